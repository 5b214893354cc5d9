/*
 * Pairs a PostId with an int Type behind private fields, getters and setters; both stay 0 until
 * set.
 */
package net.zenvalix.coil.server.model;

import com.google.gson.annotations.Expose;

public class EmotionAddBinding {

    @Expose
    private int PostId;
    @Expose
    private int Type;

    public int getPostId() {
        return PostId;
    }

    public int getType() {
        return Type;
    }

    public void setPostId(int PostId) {
        this.PostId = PostId;
    }

    public void setType(int Type) {
        this.Type = Type;
    }
}
