/*
 * Holds one private PostId int for Gson, with a getter, a setter and a toString.
 */
package net.zenvalix.coil.server.model;

import com.google.gson.annotations.Expose;

public class FaviritiesBinding {
    /**
     * PostId : 查询的帖子Id
     */

    @Expose
    private int PostId;

    public int getPostId() {
        return PostId;
    }

    public void setPostId(int PostId) {
        this.PostId = PostId;
    }

    @Override
    public String toString() {
        // With PostId 7 this yields FaviritiesBinding{PostId=7}, built by plain string
        // concatenation.
        return "FaviritiesBinding{" +
                "PostId=" + PostId +
                '}';
    }
}
