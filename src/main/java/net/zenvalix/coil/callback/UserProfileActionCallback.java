/*
 * Profile listener with two failure paths, onFailure and onActionFailure, each taking a response,
 * besides the profile result and Volley errors.
 */
package net.zenvalix.coil.callback;

import com.prirator.base.response.BaseResponse;

import net.zenvalix.coil.server.model.UserProfileModel;

public interface UserProfileActionCallback {
    void onProfileSuccess(UserProfileModel result);
    void onFailure(BaseResponse result);
    void onActionFailure(BaseResponse response);
    void onError(com.android.volley.VolleyError error);
}
