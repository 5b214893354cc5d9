/*
 * Adds one public Captcha string to the fields inherited from BaseResponse.
 */
package net.zenvalix.coil.server.model;

import com.google.gson.annotations.Expose;
import com.prirator.base.response.BaseResponse;

public class CaptchaModel extends BaseResponse {

    @Expose
    public String Captcha;

}
