package net.zenvalix.coil.callback;

import com.prirator.base.response.BaseResponse;

import net.zenvalix.coil.server.model.GetUserPictureViewModel;

/**
 * Picture-result listener with loading-state, failed-response and plain text-message callbacks,
 * and the picture view model on success.
 */
public interface UserPictureStringCallback {
    void showLoading(boolean loading);
    void onFailure(BaseResponse result);
    void onMessage(String message);
    void onPictureSuccess(GetUserPictureViewModel result);
}
