/*
 * Listener for the login flow, receiving loading-state changes, captcha, login and user-info
 * results, and Volley network errors.
 */
package net.zenvalix.coil.callback;

import net.zenvalix.coil.server.model.CaptchaModel;
import net.zenvalix.coil.server.model.LoginModel;
import net.zenvalix.coil.server.model.UserInfoModel;

public interface LoginCallback {
    void showLoading(boolean loading);
    void onCaptchaSuccess(CaptchaModel result, int viewType);
    void onLoginSuccess(LoginModel loginModel);

    void onError(com.android.volley.VolleyError error);

    void onUserInfoSuccess(UserInfoModel userModel);
}
