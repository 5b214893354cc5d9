/*
 * Response wrapper that adds a list of ThemeGroup entries and an IsEnd flag to BaseResponse, both
 * mapped by Gson from keys spelled like the fields.
 */
package net.zenvalix.coil.server.model;

import com.google.gson.annotations.Expose;
import com.prirator.base.response.BaseResponse;

import java.util.List;

public class TagBestModel extends BaseResponse {
    @Expose
    private List<ThemeGroup> ThemeGroupList;

    @Expose
    private boolean IsEnd;

    public List<ThemeGroup> getThemeGroupList() {
        return ThemeGroupList;
    }

    /**
     * Named isIsEnd because the field itself starts with Is; returns false when the key was
     * missing.
     */
    public boolean isIsEnd() {
        return IsEnd;
    }

    public void setIsEnd(boolean isEnd) {
        IsEnd = isEnd;
    }

    public void setThemeGroupList(List<ThemeGroup> themeGroupList) {
        ThemeGroupList = themeGroupList;
    }
}
