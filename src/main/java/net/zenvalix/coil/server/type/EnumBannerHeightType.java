/*
 * Two banner height layouts, coded 0 and 1 and read through value().
 */
package net.zenvalix.coil.server.type;

public enum EnumBannerHeightType {

    //两栏高度和一栏单个
    HomeRecommend(0),

    //一栏多个
    SpecialActivity(1);


    private int mValue;

    EnumBannerHeightType(int value) {
        mValue = value;
    }

    public int value() {
        return mValue;
    }
}
