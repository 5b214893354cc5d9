/*
 * Holds a SendValidateCodeType int and a PhoneNumber string in private fields for Gson. The type
 * code's meaning is not defined in this class; an unset type stays 0 and an unset number stays
 * null.
 */
package net.zenvalix.coil.server.model;

import com.google.gson.annotations.Expose;

public class SendValidateCodeBinding {
    @Expose
    private int SendValidateCodeType;
    @Expose
    private String PhoneNumber;
    public String getPhoneNumber () {
        return PhoneNumber;
    }

    public int getSendValidateCodeType () {
        return SendValidateCodeType;
    }

    public void setPhoneNumber (String PhoneNumber) {
        this.PhoneNumber = PhoneNumber;
    }

    public void setSendValidateCodeType (int SendValidateCodeType) {
        this.SendValidateCodeType = SendValidateCodeType;
    }
}
