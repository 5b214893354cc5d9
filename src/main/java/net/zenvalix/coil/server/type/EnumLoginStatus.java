/*
 * Login states coded 0 to 4, from Expired at 0 to Abort at 4, read through value().
 */
package net.zenvalix.coil.server.type;

// 登录状态
public enum EnumLoginStatus {
    Expired(0), //过期
    NotReady(1), //未就绪
    Ready(2), //就绪
    Success(3), //扫码成功
    Abort(4);  //放弃登录

    private int mValue;

    private EnumLoginStatus(int value) {
        this.mValue = value;
    }

    public int value() {
        return mValue;
    }
}
