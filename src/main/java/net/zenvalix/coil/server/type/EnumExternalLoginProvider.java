/*
 * External login providers coded 1 to 6; no constant uses 0, so each code is its ordinal plus one.
 */
package net.zenvalix.coil.server.type;

public enum EnumExternalLoginProvider {
    Facebook(1),
    Google(2),
    WeiBo(3),
    QQConnect(4),
    Twitter(5),
    Wechat(6);

    private int mValue;

    private EnumExternalLoginProvider(int value) {
        this.mValue = value;
    }

    public int value() {
        return mValue;
    }
}
