/*
 * Holds a SortType code, a LastPostId and a TagName for Gson in private fields that other code
 * fills through setters and Gson reads by reflection.
 */
package net.zenvalix.coil.server.model;

import com.google.gson.annotations.Expose;

public class PostListByTagBinding {
    @Expose
    private int SortType;
    @Expose
    private int LastPostId; // 最近一条的id
    @Expose
    private String TagName; // tag的名称

    public int getLastPostId() {
        return LastPostId;
    }

    public int getSortType() {
        return SortType;
    }

    public String getTagName() {
        return TagName;
    }

    public void setLastPostId(int LastPostId) {
        this.LastPostId = LastPostId;
    }

    public void setSortType(int SortType) {
        this.SortType = SortType;
    }

    /**
     * TagName is stored as given, with no trimming or null check; a null name is left out of Gson
     * output by default rather than written as null.
     */
    public void setTagName(String TagName) {
        this.TagName = TagName;
    }
}
