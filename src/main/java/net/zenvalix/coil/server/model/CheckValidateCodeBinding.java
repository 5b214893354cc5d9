/*
 * Gson-mapped holder for a phone number, a validation code and an int SendValidateCodeType, all
 * private behind getters and setters.
 */
package net.zenvalix.coil.server.model;

import com.google.gson.annotations.Expose;

public class CheckValidateCodeBinding {

    /**
     * PhoneNumber : 手机号码
     * ValidateCode : 用户输入的验证码
     */

    @Expose
    private String PhoneNumber;
    /**
     * The comment above does not cover this field. It stays 0 until set, and this class defines
     * none of its values.
     */
    @Expose
    private int SendValidateCodeType;
    /**
     * Kept as a String rather than a number, so a code such as 0042 keeps its leading zeros.
     */
    @Expose
    private String ValidateCode;

    public String getPhoneNumber() {
        return PhoneNumber;
    }

    public int getSendValidateCodeType() {
        return SendValidateCodeType;
    }

    public String getValidateCode() {
        return ValidateCode;
    }

    public void setPhoneNumber(String PhoneNumber) {
        this.PhoneNumber = PhoneNumber;
    }

    public void setSendValidateCodeType(int SendValidateCodeType) {
        this.SendValidateCodeType = SendValidateCodeType;
    }

    public void setValidateCode(String ValidateCode) {
        this.ValidateCode = ValidateCode;
    }
}
