/*
 * Request body carrying a ThemeId and a TagNum, sent as JSON under keys spelled exactly like the
 * fields; both are 0 until set.
 */
package net.zenvalix.coil.server.model;

import com.google.gson.annotations.Expose;

public class TagPopularBinding {
    @Expose
    private int ThemeId;

    @Expose
    private int TagNum;

    public int getTagNum() {
        return TagNum;
    }

    public int getThemeId() {
        return ThemeId;
    }

    public void setTagNum(int tagNum) {
        TagNum = tagNum;
    }

    public void setThemeId(int themeId) {
        ThemeId = themeId;
    }
}
