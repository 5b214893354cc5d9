package net.zenvalix.coil.callback;

import com.prirator.base.response.BaseResponse;

/**
 * Toggle-action listener for loading state, Volley network errors and failed responses.
 */
public interface ToggleCallback {
    void showLoading(boolean loading);
    void onError(com.android.volley.VolleyError error);
    void onFailure(BaseResponse result);
}
