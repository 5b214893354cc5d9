/*
 * Response that extends BaseResponse with a nested profile and a follow flag, both marked @Expose
 * so Gson fills them from the payload.
 */
package net.zenvalix.coil.server.model;

import com.google.gson.annotations.Expose;
import com.prirator.base.response.BaseResponse;

public class UserProfileModel extends BaseResponse {
    @Expose
    private net.zenvalix.coil.server.model.UserProfileInfo User;
    @Expose
    private boolean IsFollow;

    public net.zenvalix.coil.server.model.UserProfileInfo getUser() {
        return User;
    }

    public void setUser(net.zenvalix.coil.server.model.UserProfileInfo user) {
        User = user;
    }

    public boolean isIsFollow() {
        return IsFollow;
    }

    public void setIsFollow(boolean isFollow) {
        IsFollow = isFollow;
    }
}
