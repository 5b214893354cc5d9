/*
 * Registration listener offering success, failed-response and Volley-error outcomes, plus a
 * separate onComplete hook.
 */
package net.zenvalix.coil.callback;

import com.prirator.base.response.BaseResponse;

import net.zenvalix.coil.server.model.RegisterModel;

public interface RegisterCallback {
    void onRegisterSuccess(RegisterModel result);
    void onFailure(BaseResponse result);
    void onError(com.android.volley.VolleyError error);
    void onComplete();
}
