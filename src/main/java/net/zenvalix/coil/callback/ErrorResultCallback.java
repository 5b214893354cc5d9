package net.zenvalix.coil.callback;

import com.prirator.base.response.BaseResponse;

/**
 * Reports either a Volley network error or a failed server response.
 */
public interface ErrorResultCallback {
    void onError(com.android.volley.VolleyError error);
    void onFailure(BaseResponse result);
}
