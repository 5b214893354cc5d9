/*
 * Response wrapper that adds a list of UserFollowListModel entries, read from the JSON key User,
 * to BaseResponse; the list is null if that key is missing.
 */
package net.zenvalix.coil.server.model;

import com.google.gson.annotations.Expose;
import com.prirator.base.response.BaseResponse;

import java.util.List;

public class UserGetFollowListModel extends BaseResponse {
    @Expose private List<UserFollowListModel> User;

    public List<UserFollowListModel> getUser() {
        return User;
    }

    public void setUser(List<UserFollowListModel> user) {
        User = user;
    }
}
