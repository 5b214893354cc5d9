/*
 * Holds a private LastPostId int for Gson. It is left at 0 until set, and this class treats 0 like
 * any other value.
 */
package net.zenvalix.coil.server.model;

import com.google.gson.annotations.Expose;

public class FavoritesListBinding {
    /**
     * LastPostId : 上一次获取的最后一条收藏的微记的Id
     */

    @Expose
    private int LastPostId;

    public int getLastPostId() {
        return LastPostId;
    }

    public void setLastPostId(int LastPostId) {
        this.LastPostId = LastPostId;
    }
}
