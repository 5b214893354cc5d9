/*
 * App platforms coded 0 to 4, with None at 0 and Unknown at 4.
 */
package net.zenvalix.coil.server.type;

public enum EnumAppPlatform {
    None(0),
    Android(1),
    IOS(2),
    Web(3),
    Unknown(4);

    private int mValue;

    private EnumAppPlatform(int value) {
        this.mValue = value;
    }

    public int value() {
        return mValue;
    }
}
