/*
 * Holds a UserId and a LastPostId for Gson in private fields. Setters are the only way in from
 * other code, and neither value is checked, so zero or negative ids pass through unchanged.
 */
package net.zenvalix.coil.server.model;

import com.google.gson.annotations.Expose;

public class PostListByUserBinding {
    @Expose
    private int UserId;
    @Expose
    private int LastPostId;

    public int getLastPostId () {
        return LastPostId;
    }

    public int getUserId () {
        return UserId;
    }

    public void setLastPostId (int LastPostId) {
        this.LastPostId = LastPostId;
    }

    public void setUserId (int UserId) {
        this.UserId = UserId;
    }
}
