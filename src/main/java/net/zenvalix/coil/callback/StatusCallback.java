package net.zenvalix.coil.callback;

import com.prirator.base.response.BaseResponse;

/**
 * Minimal listener for loading-state changes and failed responses.
 */
public interface StatusCallback {
    void showLoading(boolean loading);
    void onFailure(BaseResponse result);
}
