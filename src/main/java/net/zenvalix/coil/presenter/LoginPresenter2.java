/*
 * Drives login-related server calls for a LoginStatusCallback view: looking up the current user,
 * logging in by phone and resetting a password, plus a local password check. Each network call
 * goes through AppCore's user API, stores the pending call in the inherited request field and
 * reports back through view callbacks. requestPasswordReset sends nothing; it only validates
 * input, and it is the one method that uses the stored context.
 */
package net.zenvalix.coil.presenter;

import android.content.Context;


import net.zenvalix.coil.callback.LoginStatusCallback;
import net.zenvalix.coil.notification.PushHelper;
import net.zenvalix.coil.server.AccountModule;
import net.zenvalix.coil.server.UserModule;
import net.zenvalix.coil.service.AppCore;
import net.zenvalix.coil.service.InputValidator;

public class LoginPresenter2 extends BasePresenter {

    private Context context;
    private LoginStatusCallback view;

    public LoginPresenter2(Context context, LoginStatusCallback view) {
        this.context = context;
        this.view = view;
    }

    // 获取当前登录用户信息

    public void loadCurrentUser() {
        // Both outcomes clear the loading indicator, but this method never turns it on, so any
        // loading shown comes from whatever the caller set beforehand.
        request = AppCore.getUserApi().getModule(UserModule.class).Me(
                response -> {
                    view.showLoading(false);
                    view.onUserInfoSuccess(response);
                },
                error->{
                    view.showLoading(false);
                    view.onError(error);
                });
    }

    // 手机登录返回类型

    public void loginByPhone(String phone, String pwd, String captcha) {
        view.showLoading(true);
        // The device push token is read at call time and sent along with phone, password and
        // captcha.
        request = AppCore.getUserApi()
                .getModule(AccountModule.class)
                .LoginByPhoneNumber(phone, pwd, captcha,
                        PushHelper.getToken(), result -> {
                    view.onLoginSuccess(result);
                }, error -> {
                    view.showLoading(false);
                    view.onError(error);
                });
    }

    // 找回密码 类型返回值

    public boolean requestPasswordReset(String password) {
        // No server call happens here: the answer comes from InputValidator under the
        // ForgotPassword scene, with the stored context passed through.
        InputValidator.AuthScene scene = InputValidator.AuthScene.ForgotPassword;
        return InputValidator.isValidPassword(context, scene, password);
    }

    public void resetPassword(String password) {
        view.showLoading(true);
        // Both paths clear the loading state. On success the result is handed to the view.
        request = AppCore.getUserApi()
                .getModule(AccountModule.class)
                .RestPassWord(password, result -> {
                    view.showLoading(false);
                    view.onFailure(result);
                }, error -> {
                    view.showLoading(false);
                    view.onError(error);
                });
    }
}
