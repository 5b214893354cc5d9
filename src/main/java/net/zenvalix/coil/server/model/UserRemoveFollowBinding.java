/*
 * Request body whose single exposed field, UserId, Gson serializes.
 */
package net.zenvalix.coil.server.model;

import com.google.gson.annotations.Expose;

public class UserRemoveFollowBinding {
    @Expose
    private int UserId;

    public int getUserId() {
        return UserId;
    }

    public void setUserId(int userId) {
        UserId = userId;
    }
}
