/*
 * Presenter for editing the user's profile: uploads a new picture and saves edited fields through
 * UserModule, with the UserPictureStringCallback's loading indicator shown before each request and
 * hidden in both listeners, and validates the edited name. Network errors only hide the indicator.
 * Each call replaces the shared request field.
 */
package net.zenvalix.coil.presenter;

import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.prirator.base.ui.BaseApplication;

import java.io.File;
import java.util.Date;

import net.zenvalix.coil.R;
import net.zenvalix.coil.callback.UserPictureStringCallback;
import net.zenvalix.coil.server.UserModule;
import net.zenvalix.coil.server.model.GetUserPictureViewModel;
import net.zenvalix.coil.service.AppCore;
import net.zenvalix.coil.service.InputValidator;
import net.zenvalix.coil.utils.ResourceStrings;

import com.prirator.base.response.BaseResponse;

public class UserEditPresenter extends BasePresenter {

    private UserPictureStringCallback view;

    public UserEditPresenter(UserPictureStringCallback view) {
        this.view = view;
    }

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
     * The response goes to onFailure whatever its status; birthday and gender are sent without
     * conversion.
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
     * The value in phone is what gets checked, as a nickname. Null or empty sends Register_4 to
     * onMessage and returns false; otherwise the result is InputValidator's verdict with the
     * current Activity as context. password and date are not read.
     */
    public boolean validateEdit(String phone, String password, Date date) {

        boolean result;
        if (TextUtils.isEmpty(phone)) {
            view.onMessage(ResourceStrings.getString2(R.string.Register_4));
            result = false;
        } else {
            result = InputValidator.isValidNickname(BaseApplication.instance.getCurrentActivity(), InputValidator.AuthScene.Register, phone);
        }
        return result;
    }
}
