/*
 * Holds a ThemeId and a LastPostId for Gson in private fields set through setters. Both stay 0
 * when unset, and a 0 is still written out, unlike a null object field.
 */
package net.zenvalix.coil.server.model;

import com.google.gson.annotations.Expose;

public class PostListByThemeBinding {
    @Expose
    private int LastPostId;
    @Expose
    private int ThemeId;

    public int getLastPostId () {
        return LastPostId;
    }

    public int getThemeId () {
        return ThemeId;
    }

    public void setLastPostId (int LastPostId) {
        this.LastPostId = LastPostId;
    }

    public void setThemeId (int ThemeId) {
        this.ThemeId = ThemeId;
    }
}
