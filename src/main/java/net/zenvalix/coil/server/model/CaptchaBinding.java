/*
 * Wraps one public, Gson-exposed UserName string and nothing else.
 */
package net.zenvalix.coil.server.model;

import com.google.gson.annotations.Expose;

public class CaptchaBinding {

    @Expose
    public String UserName;

}
