/*
 * Notification kinds coded 1 to 6, with getByValue mapping an int back to its constant.
 */
package net.zenvalix.coil.server.type;

public enum EnumNotifyType {

    //xxx发布了新的贴
    Post(1),

    //xxx发布了新的消息
    Message(2),

    Announce(3),

    //xxx给你的消息点了一个表情
    Emoticon(4),

    //反馈
    Feedback(5),

    AnnounceToSingleUser(6);

    private int mValue;

    EnumNotifyType(int value) {
        mValue = value;
    }

    /**
     * Scans values() in declaration order; codes outside 1 to 6, such as 0, return Post, never
     * null.
     */
    public static EnumNotifyType getByValue(int value) {
        for (int i = 0; i < values().length; i++) {
            if (values()[i].value() == value) {
                return values()[i];
            }
        }
        return Post;
    }

    public int value() {
        return mValue;
    }
}
