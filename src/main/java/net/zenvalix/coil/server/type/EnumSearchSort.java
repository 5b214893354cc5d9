/*
 * Three search sort orders, coded 0, 1 and 2 and returned by value().
 */
package net.zenvalix.coil.server.type;

public enum EnumSearchSort {

    //新上传
    New(0),
    //读的最多
    ReadCount(1),
    //点赞最多
    LikeCount(2);

    private int mValue;

    private EnumSearchSort(int value) {
        this.mValue = value;
    }

    public int value() {
        return mValue;
    }
}
