/*
 * Extends BaseResponse and groups a UserProfileInfo, a list of SimplePostInfo and an IsFollow
 * flag. GetThemeTalentdListModel holds a list of these.
 */
package net.zenvalix.coil.server.model;

import com.google.gson.annotations.Expose;
import com.prirator.base.response.BaseResponse;

import java.util.List;

public class GetThemeTalentdModel extends BaseResponse {

    /**
     * Public, with isFollow and setFollow as its accessors. setFollow assigns without a this
     * prefix because the parameter name differs in case.
     */
    @Expose
    public boolean IsFollow;
    /**
     * Null until set, and the getter returns this same list rather than a copy.
     */
    @Expose
    public List<SimplePostInfo> PostServiceModelList;
    @Expose
    public UserProfileInfo User;

    public List<SimplePostInfo> getPostServiceModelList() {
        return PostServiceModelList;
    }

    public UserProfileInfo getUser() {
        return User;
    }

    public boolean isFollow() {
        return IsFollow;
    }

    public void setFollow(boolean follow) {
        IsFollow = follow;
    }

    public void setPostServiceModelList(List<SimplePostInfo> PostServiceModelList) {
        this.PostServiceModelList = PostServiceModelList;
    }

    public void setUser(UserProfileInfo User) {
        this.User = User;
    }
}
