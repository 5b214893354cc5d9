/*
 * Visibility states coded 0 to 3, with Remove at 10 even though its ordinal is 4.
 */
package net.zenvalix.coil.server.type;

public enum EnumVisibleStatus {
    None(0),
    Visible(1),
    Invisible(2),
    Off(3),//作品已下架
    Remove(10);//作者删除

    private int mValue;

    private EnumVisibleStatus(int value) {
        this.mValue = value;
    }

    public int value() {
        return mValue;
    }
}
