/*
 * Holds a validate code, a phone number and a password in private fields that Gson reads by
 * reflection and other code fills through setters. All three are Strings kept exactly as set, with
 * no trimming or format check, and any left unset stay null.
 */
package net.zenvalix.coil.server.model;

import com.google.gson.annotations.Expose;

public class RegisterByPhoneNumberBinding {
    @Expose
    private String ValidateCode;
    @Expose
    private String PhoneNumber;
    @Expose
    private String Password;

    public String getPassword () {
        return Password;
    }

    public String getPhoneNumber () {
        return PhoneNumber;
    }

    public String getValidateCode () {
        return ValidateCode;
    }

    public void setPassword (String Password) {
        this.Password = Password;
    }

    public void setPhoneNumber (String PhoneNumber) {
        this.PhoneNumber = PhoneNumber;
    }

    public void setValidateCode (String ValidateCode) {
        this.ValidateCode = ValidateCode;
    }
}
