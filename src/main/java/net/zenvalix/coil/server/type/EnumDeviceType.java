/*
 * Two device kinds, coded 0 for Android and 1 for iOS.
 */
package net.zenvalix.coil.server.type;

public enum EnumDeviceType {
    Android(0),
    iOS(1);

    private int mValue;

    private EnumDeviceType(int value) {
        this.mValue = value;
    }

    public int value() {
        return mValue;
    }
}
