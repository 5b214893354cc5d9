/*
 * Presenter for the login screen: validateLogin checks input, login signs in by phone with the
 * push token, refreshCaptcha2 fetches a new captcha and loadProfile loads the signed-in user, all
 * reporting to a LoginCallback. Each server call replaces the shared request field. login shows
 * the loading indicator and hides it only on error; loadProfile hides it on both outcomes without
 * showing it first.
 */
package net.zenvalix.coil.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import org.greenrobot.eventbus.EventBus;

import net.zenvalix.coil.R;
import net.zenvalix.coil.callback.LoginCallback;
import net.zenvalix.coil.event.Message2;
import net.zenvalix.coil.notification.PushHelper;
import net.zenvalix.coil.server.AccountModule;
import net.zenvalix.coil.server.UserModule;
import net.zenvalix.coil.server.model.CaptchaModel;
import net.zenvalix.coil.server.model.LoginModel;
import net.zenvalix.coil.server.model.UserInfoModel;
import net.zenvalix.coil.service.AppCore;
import net.zenvalix.coil.service.InputValidator;

public class LoginPresenter extends BasePresenter {

    private Context context;
    private LoginCallback view;

    public LoginPresenter(Context context, LoginCallback view) {
        this.context = context;
        this.view = view;
    }

    public void loadProfile() {

        request = AppCore.getUserApi().getModule(UserModule.class).Me(new Response.Listener<UserInfoModel>() {
            @Override
            public void onResponse(UserInfoModel response) {
                view.showLoading(false);
                view.onUserInfoSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                view.showLoading(false);
                view.onError(error);
            }
        });
    }

    /**
     * captchaType is not sent; it is only handed back with the CaptchaModel to onCaptchaSuccess.
     */
    public void refreshCaptcha2(String userLoginName, final int captchaType) {

        request = AppCore.getUserApi().getModule(AccountModule.class).refreshCaptcha(userLoginName, new Response.Listener<CaptchaModel>() {
            @Override
            public void onResponse(CaptchaModel response) {
                view.onCaptchaSuccess(response, captchaType);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                view.onError(error);
            }
        });

    }

    public void login(String phone, String password, String captcha) {

        view.showLoading(true);
        // PushHelper.getToken() is read when the request is built and sent with the credentials.
        request = AppCore.getUserApi().getModule(AccountModule.class).LoginByPhoneNumber(phone, password, captcha, PushHelper.getToken(), new Response.Listener<LoginModel>() {
            @Override
            public void onResponse(LoginModel response) {
                view.onLoginSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                view.showLoading(false);
                view.onError(error);
            }
        });
    }

    /**
     * Returns true only when phone and password pass InputValidator and, if showCaptcha is set,
     * the captcha is non-empty. A phone or password failure returns false with no message from
     * this method; an empty required captcha posts a Message2 alert. For example showCaptcha false
     * with an empty code passes, and showCaptcha true with an empty code fails with the Login_26
     * alert.
     */
    public boolean validateLogin(String phone, String password, String validationCode, boolean showCaptcha) {

        boolean result = false;


        if (!InputValidator.isValidPhone(context, InputValidator.AuthScene.Login, phone) || !InputValidator.isValidPassword(context, InputValidator.AuthScene.Login, password)) {

        } else if (showCaptcha && TextUtils.isEmpty(validationCode)) {

            EventBus.getDefault().post(new Message2(Message2.MessageType.Alert, context.getString(R.string.Login_26)));

        } else {
            result = true;
        }

        return result;
    }
}
