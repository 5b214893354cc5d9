/*
 * Private Gson-exposed strings for captcha, device token, password and phone number, each set
 * through its own setter.
 */
package net.zenvalix.coil.server.model;

import com.google.gson.annotations.Expose;

public class LoginByPhoneNumberBinding {

    @Expose
    private String Captcha;
    /**
     * Has a setter but no getter, so within Java only setDeviceToken touches it; reading it back
     * takes Gson or reflection.
     */
    @Expose
    private String DeviceToken;
    @Expose
    private String Password;
    @Expose
    private String PhoneNumber;

    public String getCaptcha() {
        return Captcha;
    }

    public String getPassword() {
        return Password;
    }

    public String getPhoneNumber() {
        return PhoneNumber;
    }

    public void setCaptcha(String Captcha) {
        this.Captcha = Captcha;
    }

    public void setDeviceToken(String DeviceToken) {
        this.DeviceToken = DeviceToken;
    }

    public void setPassword(String Password) {
        this.Password = Password;
    }

    public void setPhoneNumber(String PhoneNumber) {
        this.PhoneNumber = PhoneNumber;
    }
}
