/*
 * Single-method listener that receives one response object from a request.
 */
package net.zenvalix.coil.callback;

import com.prirator.base.response.BaseResponse;

public interface ResultCallback {
    void onResult(BaseResponse result);
}
