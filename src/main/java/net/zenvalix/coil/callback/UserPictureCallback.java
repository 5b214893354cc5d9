package net.zenvalix.coil.callback;

import com.prirator.base.response.BaseResponse;

import net.zenvalix.coil.server.model.GetUserPictureViewModel;
import net.zenvalix.coil.server.model.UserInfoModel;

/**
 * User page listener that receives user info and picture results separately, plus loading-state
 * changes and failed responses.
 */
public interface UserPictureCallback {
    void showLoading(boolean loading);
    void onFailure(BaseResponse result);
    void onUserInfoSuccess(UserInfoModel result);
    void onPictureSuccess(GetUserPictureViewModel result);
}
