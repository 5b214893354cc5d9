/*
 * Registration fields for Gson; ConfirmPassword is stored beside Password and nothing here checks
 * that they match, while Gender defaults to 0.
 */
package net.zenvalix.coil.server.model;

import com.google.gson.annotations.Expose;

public class RegisterBinding {
    @Expose
    public String Email;
    @Expose
    public String Password;
    @Expose
    public String Nickname;
    @Expose
    public String ConfirmPassword;
    @Expose
    public String DeviceToken;
    @Expose
    public int Gender;
}
