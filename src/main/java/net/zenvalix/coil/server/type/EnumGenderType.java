/*
 * Gender codes 0 to 2, with Unknown at 0, read through value().
 */
package net.zenvalix.coil.server.type;

public enum EnumGenderType {
    Unknown(0),
    Male(1),
    Female(2);

    private int mValue;

    private EnumGenderType(int value) {
        this.mValue = value;
    }

    public int value() {
        return mValue;
    }
}
