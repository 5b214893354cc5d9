/*
 * Banner kinds coded 1 to 4, so no constant has code 0.
 */
package net.zenvalix.coil.server.type;

public enum EnumBannerType {
    URL(1),
    Posts(2),
    SpecialTopic(3),
    Max(4);

    private int mValue;

    EnumBannerType(int value) {
        mValue = value;
    }

    public int value() {
        return mValue;
    }
}
