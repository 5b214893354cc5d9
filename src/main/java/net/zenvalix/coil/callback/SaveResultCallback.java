package net.zenvalix.coil.callback;

import com.prirator.base.response.BaseResponse;

/**
 * Save listener reporting loading state, a failed response, or a success flag with a message.
 */
public interface SaveResultCallback {
    void showLoading(boolean loading);
    void onFailure(BaseResponse result);
    void onResultWithMessage(boolean isSuccess, String message);
}
