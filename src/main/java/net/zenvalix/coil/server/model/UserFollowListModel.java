/*
 * One entry pairs a UserProfileInfo with an IsFollow flag, both read by Gson from keys named like
 * the fields. The flag's getter is isIsFollow.
 */
package net.zenvalix.coil.server.model;

import com.google.gson.annotations.Expose;

public class UserFollowListModel {
    @Expose
    private boolean IsFollow;

    @Expose
    private UserProfileInfo User;

    public UserProfileInfo getUser() {
        return User;
    }

    public boolean isIsFollow() {
        return IsFollow;
    }

    public void setIsFollow(boolean isFollow) {
        IsFollow = isFollow;
    }

    public void setUser(UserProfileInfo user) {
        User = user;
    }
}
