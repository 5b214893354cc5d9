/*
 * Registration listener that also receives user info and splits network errors between onError and
 * onRetryError, with onFinish as a separate end hook and loading-state changes.
 */
package net.zenvalix.coil.callback;

import com.prirator.base.response.BaseResponse;

import net.zenvalix.coil.server.model.RegisterModel;
import net.zenvalix.coil.server.model.UserInfoModel;

public interface RegisterUserCallback {
    void showLoading(boolean loading);

    void onRegisterSuccess(RegisterModel registerModel);

    void onFailure(BaseResponse response);

    void onUserInfoSuccess(UserInfoModel userModel);

    void onError(com.android.volley.VolleyError error);

    void onRetryError(com.android.volley.VolleyError error);

    void onFinish();
}
