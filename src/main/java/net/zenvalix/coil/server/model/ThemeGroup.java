/*
 * One group pairs a ThemeName with its SimpleTagInfo list and a ThemeId. Gson maps each of them
 * from a key named like the field.
 */
package net.zenvalix.coil.server.model;

import com.google.gson.annotations.Expose;

import java.util.List;

public class ThemeGroup {
    @Expose
    private String ThemeName;

    @Expose
    private List<SimpleTagInfo> TagList;

    @Expose
    private int ThemeId;

    /**
     * Sets only the name and the tag list; ThemeId stays 0 until setThemeId is called.
     */
    public ThemeGroup(String themeName, List<SimpleTagInfo> tagList) {
        ThemeName = themeName;
        TagList = tagList;
    }

    public List<SimpleTagInfo> getTagList() {
        return TagList;
    }

    public int getThemeId() {
        return ThemeId;
    }

    public String getThemeName() {
        return ThemeName;
    }

    public void setTagList(List<SimpleTagInfo> tagList) {
        TagList = tagList;
    }

    public void setThemeId(int themeId) {
        ThemeId = themeId;
    }

    public void setThemeName(String themeName) {
        ThemeName = themeName;
    }
}
