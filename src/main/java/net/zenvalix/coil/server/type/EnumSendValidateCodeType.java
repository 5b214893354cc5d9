/*
 * Two validation code purposes, Register at 0 and FindPwd at 1, read through value().
 */
package net.zenvalix.coil.server.type;

public enum EnumSendValidateCodeType {
    Register(0),//用户注册验证码
    FindPwd(1);//找回密码验证码

    private int mValue;
    private EnumSendValidateCodeType(int value) {
        mValue = value;
    }

    public int value() {
        return mValue;
    }
}
