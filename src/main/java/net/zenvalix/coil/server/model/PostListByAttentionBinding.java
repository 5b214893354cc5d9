/*
 * Gson-mapped pair of a Type code and a LastPostId. The fields are private, so other code sets
 * them through the setters, while Gson reads the fields directly by reflection.
 */
package net.zenvalix.coil.server.model;

import com.google.gson.annotations.Expose;

public class PostListByAttentionBinding {
    @Expose
    private int Type;
    @Expose
    private int LastPostId;

    public int getLastPostId () {
        return LastPostId;
    }

    public int getType () {
        return Type;
    }

    public void setLastPostId (int LastPostId) {
        this.LastPostId = LastPostId;
    }

    public void setType (int Type) {
        this.Type = Type;
    }
}
