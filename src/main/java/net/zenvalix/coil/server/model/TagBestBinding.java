/*
 * Request body with one value, LastThemeId, sent as JSON under that exact key; it is 0 until set.
 */
package net.zenvalix.coil.server.model;

import com.google.gson.annotations.Expose;

public class TagBestBinding {
    @Expose
    private int LastThemeId;

    public int getLastThemeId() {
        return LastThemeId;
    }

    public void setLastThemeId(int lastThemeId) {
        LastThemeId = lastThemeId;
    }
}
