/*
 * Holds one private PostId int for Gson behind a getter and setter; it reads 0 until set.
 */
package net.zenvalix.coil.server.model;

import com.google.gson.annotations.Expose;

public class FavoritesBinding {
    /**
     * PostId : 收藏的帖子Id
     */

    @Expose
    private int PostId;

    public int getPostId() {
        return PostId;
    }

    public void setPostId(int PostId) {
        this.PostId = PostId;
    }
}
