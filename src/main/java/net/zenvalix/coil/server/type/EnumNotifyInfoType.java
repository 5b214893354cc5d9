/*
 * Notification info kinds coded 1 to 9, with getByValue turning a stored int back into a constant.
 */
package net.zenvalix.coil.server.type;

public enum EnumNotifyInfoType {
    Announce(1),
    PostFavorite(2),
    PostEmotion(3),
    Message(4),
    MessageLike(5),
    MessageReply(6),
    Other(7),
    Feedback(8),
    ToSingleUser(9);

    private int mValue;

    EnumNotifyInfoType(int value) {
        mValue = value;
    }

    /**
     * Linear scan of values(); an unmatched code such as 0 or 10 returns Announce, never null.
     */
    public static EnumNotifyInfoType getByValue(int value) {
        for (int i = 0; i < values().length; i++) {
            if (values()[i].value() == value) {
                return values()[i];
            }
        }
        return Announce;
    }

    public int value() {
        return mValue;
    }
}
