/*
 * Emotion reactions coded 0 to 6, with a reverse lookup from a code to its constant.
 */
package net.zenvalix.coil.server.type;

public enum EnumEmotionType {
    None(0),
    Like(1),
    Love(2),
    Flower(3),
    Smile(4),
    Laugh(5),
    Sad(6);

    /**
     * Scans values() in declaration order; an unmatched code such as 7 returns None.
     */
    public static EnumEmotionType getByValue(int value) {
        for(int j = 0; j < values().length; j++)
            if(values()[j].value() == value) return values()[j];
        return None;
    }

    private int mValue;

    private EnumEmotionType(int value) {
        this.mValue = value;
    }

    public int value() {
        return mValue;
    }
}
