/*
 * Request body with two ints, UserId and LastUserId, sent under keys named like the fields; both
 * stay 0 until their setters run.
 */
package net.zenvalix.coil.server.model;

import com.google.gson.annotations.Expose;

public class UserFollowListBinding {
    @Expose
    private int UserId;

    @Expose
    private int LastUserId;

    public int getLastUserId() {
        return LastUserId;
    }

    public int getUserId() {
        return UserId;
    }

    public void setLastUserId(int lastUserId) {
        LastUserId = lastUserId;
    }

    public void setUserId(int userId) {
        UserId = userId;
    }
}
