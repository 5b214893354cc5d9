/*
 * Request body that sends a single UserId under that key; it is 0 until setUserId is called.
 */
package net.zenvalix.coil.server.model;

import com.google.gson.annotations.Expose;

public class UserAddFollowBinding {
    @Expose
    private int UserId;

    public int getUserId() {
        return UserId;
    }

    public void setUserId(int userId) {
        UserId = userId;
    }
}
