/*
 * Extends BaseResponse with one AccessToken string, null when the response omits it.
 */
package net.zenvalix.coil.server.model;

import com.google.gson.annotations.Expose;
import com.prirator.base.response.BaseResponse;

public class RegisterModel extends BaseResponse {
    @Expose
    public String AccessToken;
}
