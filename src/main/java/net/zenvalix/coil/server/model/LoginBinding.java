/*
 * Public Gson-exposed strings for captcha, device token, email and password, with no accessors.
 */
package net.zenvalix.coil.server.model;

import com.google.gson.annotations.Expose;

public class LoginBinding {

    @Expose
    public String Captcha;
    @Expose
    public String DeviceToken;
    @Expose
    public String Email;
    @Expose
    public String Password;
}
