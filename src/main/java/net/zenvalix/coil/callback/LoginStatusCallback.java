/*
 * Login listener that keeps network failure, delivered as a VolleyError, apart from a failed
 * response delivered through onFailure, besides loading, login and user-info events.
 */
package net.zenvalix.coil.callback;

import com.prirator.base.response.BaseResponse;

import net.zenvalix.coil.server.model.LoginModel;
import net.zenvalix.coil.server.model.UserInfoModel;

public interface LoginStatusCallback {
    void showLoading(boolean loading);

    void onLoginSuccess(LoginModel loginModel);

    void onUserInfoSuccess(UserInfoModel userModel);

    void onError(com.android.volley.VolleyError error);

    void onFailure(BaseResponse result);
}
