/*
 * Presenter for the user's own profile: loads it, uploads a new picture and saves edited fields
 * through UserModule, each with the UserPictureCallback's loading indicator shown before the
 * request and hidden in both listeners. Each call replaces the shared request field, so
 * cancelRequest reaches only the latest. Network errors only hide the indicator; they are not
 * passed to the view.
 */
package net.zenvalix.coil.presenter;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.prirator.base.ui.BaseApplication;

import java.io.File;
import java.util.Date;

import net.zenvalix.coil.callback.UserPictureCallback;
import net.zenvalix.coil.server.UserModule;
import net.zenvalix.coil.server.model.GetUserPictureViewModel;
import net.zenvalix.coil.server.model.UserInfoModel;
import net.zenvalix.coil.service.AppCore;
import net.zenvalix.coil.service.InputValidator;

import com.prirator.base.response.BaseResponse;

public class ProfilePresenter extends BasePresenter {

    private UserPictureCallback view;
    private Context context;

    public ProfilePresenter(Context context, UserPictureCallback view) {
        this.view = view;
        this.context = context;
    }

    public void loadProfile() {
        view.showLoading(true);
        request = AppCore.getUserApi().getModule(UserModule.class).Me(new Response.Listener<UserInfoModel>() {
            @Override
            public void onResponse(UserInfoModel response) {
                view.showLoading(false);
                view.onUserInfoSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                view.showLoading(false);
            }
        });
    }

    /**
     * The file is handed to UserModule.UploadPicture as is; the returned picture model goes to
     * onPictureSuccess.
     */
    public void uploadPicture(File file) {
        view.showLoading(true);
        request = AppCore.getUserApi().getModule(UserModule.class).UploadPicture(file, new Response.Listener<GetUserPictureViewModel>() {
            @Override
            public void onResponse(GetUserPictureViewModel response) {
                view.showLoading(false);
                view.onPictureSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                view.showLoading(false);
            }
        });
    }

    /**
     * birthday is sent as the caller's string and gender as an int, with no conversion here; the
     * response goes to onFailure whatever its status.
     */
    public void editProfile(String nickName, String signature, String birthday, int gender) {
        view.showLoading(true);
        request = AppCore.getUserApi().getModule(UserModule.class).Edit(nickName, signature, birthday, gender, new Response.Listener<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse response) {
                view.showLoading(false);
                view.onFailure(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                view.showLoading(false);
            }
        });
    }

    /**
     * Only nickname is checked, with isValidNickname under AuthScene.Register. password and date are
     * not read. The context comes from the current Activity, not the context field.
     */
    public boolean validateRegister(String nickname, String password, Date date) {

        // The result is exactly InputValidator's verdict; no message is sent to the view from
        // here.
        return InputValidator.isValidNickname(BaseApplication.instance.getCurrentActivity(), InputValidator.AuthScene.Register, nickname);

    }
}
