/*
 * Attention categories coded 0 to 4; value() returns the code, which here equals each constant's
 * ordinal.
 */
package net.zenvalix.coil.server.type;

public enum EnumAttentionType {
    None(0),
    RecommendedPosts(1), //推荐的贴
    OwnPost(2), //自己的贴
    SubscribeAndInterested(3), //订阅的贴和感兴趣的贴
    NonSubscribeAndNonInterested(4);//非订阅和非感兴趣的贴


    private int mValue;

    private EnumAttentionType(int value) {
        this.mValue = value;
    }

    public int value() {
        return mValue;
    }
}
