package net.zenvalix.coil.callback;

import com.prirator.base.response.BaseResponse;

/**
 * Two-way outcome listener that gets a response on success or a Volley error.
 */
public interface SimpleResultCallback {
    void onSuccess(BaseResponse result);
    void onError(com.android.volley.VolleyError error);
}
