/*
 * Response wrapper that adds a UserInfo and two post counts, FavoritePostCount and
 * PublishPostCount, to BaseResponse.
 */
package net.zenvalix.coil.server.model;

import com.google.gson.annotations.Expose;
import com.prirator.base.response.BaseResponse;

public class UserInfoModel extends BaseResponse {
    @Expose
    public UserInfo User;

    @Expose
    public int FavoritePostCount;

    @Expose
    public int PublishPostCount;
}
