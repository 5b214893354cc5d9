/*
 * Adds public AccessToken and Captcha strings to the fields inherited from BaseResponse.
 */
package net.zenvalix.coil.server.model;

import com.google.gson.annotations.Expose;
import com.prirator.base.response.BaseResponse;

public class LoginModel extends BaseResponse {

    @Expose
    public String AccessToken;
    @Expose
    public String Captcha;

}
