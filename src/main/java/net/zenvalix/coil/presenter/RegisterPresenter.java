/*
 * Presenter for phone registration: validatePhone and validateRegister check input,
 * sendValidateCode requests a verification code, register creates the account and loadProfile
 * loads the new user, all reporting to a RegisterUserCallback. Every server call replaces the
 * shared request field. register and loadProfile show loading before the request and hide it in
 * both listeners; sendValidateCode does not touch the indicator.
 */
package net.zenvalix.coil.presenter;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import net.zenvalix.coil.callback.RegisterUserCallback;
import net.zenvalix.coil.server.AccountModule;
import net.zenvalix.coil.server.UserModule;
import net.zenvalix.coil.server.model.RegisterModel;
import net.zenvalix.coil.server.model.UserInfoModel;
import net.zenvalix.coil.service.AppCore;
import net.zenvalix.coil.service.InputValidator;

import com.prirator.base.response.BaseResponse;

public class RegisterPresenter extends BasePresenter {

    private Context context;
    private RegisterUserCallback view;

    public RegisterPresenter(Context context, RegisterUserCallback view) {
        this.context = context;
        this.view = view;
    }

    /**
     * Errors go to onRetryError rather than onError, unlike register.
     */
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
                view.onRetryError(error);
            }
        });
    }

    /**
     * The response goes to onFailure whatever its status, and a network error calls onFinish
     * instead of onError; validateCodeType is sent unchanged.
     */
    public void sendValidateCode(String phone, int validateCodeType) {

        request = AppCore.getUserApi().getModule(AccountModule.class).SendValidateCode(phone, validateCodeType, new Response.Listener<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse response) {
                view.onFailure(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                view.onFinish();

            }
        });
    }

    /**
     * Uses the same Register scene as validateRegister's phone step.
     */
    public boolean validatePhone(String phone) {
        return InputValidator.isValidPhone(context, InputValidator.AuthScene.Register, phone);
    }

    public boolean validateRegister(String phone, String password, String code) {

        // Checks run phone, password, code, and && stops at the first failure. For example an
        // invalid phone returns false without the password or code reaching InputValidator.
        return InputValidator.isValidPhone(context, InputValidator.AuthScene.Register, phone) &&
                InputValidator.isValidPassword(context, InputValidator.AuthScene.Register, password) &&
                InputValidator.isValidVerificationCode(context, InputValidator.AuthScene.Register, code);
    }


    /**
     * Does not call validateRegister, so callers validate first. Loading is hidden on both
     * outcomes; errors go to onError.
     */
    public void register(String phone, String password, String code) {
        view.showLoading(true);
        request = AppCore.getUserApi().getModule(AccountModule.class).RegisterByPhoneNumber(phone, password, code, new Response.Listener<RegisterModel>() {
            @Override
            public void onResponse(RegisterModel response) {
                view.showLoading(false);
                view.onRegisterSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                view.showLoading(false);
                view.onError(error);

            }
        });
    }
}
