/*
 * Presenter for the forgot-password flow: validate the phone, send a verification code, then
 * validate and check the code, with results reported to a RegisterCallback. The stored context is
 * handed to InputValidator for each check, and each server call replaces the shared request field.
 */
package net.zenvalix.coil.presenter;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import net.zenvalix.coil.callback.RegisterCallback;
import net.zenvalix.coil.server.AccountModule;
import net.zenvalix.coil.server.model.RegisterModel;
import net.zenvalix.coil.service.AppCore;
import net.zenvalix.coil.service.InputValidator;

import com.prirator.base.response.BaseResponse;

public class ForgotPasswordPresenter extends BasePresenter {

    private Context context;
    private RegisterCallback view;

    public ForgotPasswordPresenter(Context context, RegisterCallback view) {
        this.context = context;
        this.view = view;
    }

    /**
     * validateCodeType is passed to the server unchanged. The response goes to onFailure; a
     * network error calls onComplete instead of onError.
     */
    public void sendValidateCode(String mobilePhoneNumber, int validateCodeType) {

        request = AppCore.getUserApi().getModule(AccountModule.class).SendValidateCode(mobilePhoneNumber, validateCodeType, new Response.Listener<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse response) {
                view.onFailure(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                view.onComplete();

            }
        });
    }

    /**
     * Checks the phone with the Register scene, while validateCodeInput uses the ForgotPassword
     * scene.
     */
    public boolean validatePhone(String phone) {
        return InputValidator.isValidPhone(context, InputValidator.AuthScene.Register, phone);
    }

    public boolean validateCodeInput(String phone, String code) {
        // && short-circuits, so the code is not checked when the phone fails.
        return InputValidator.isValidPhone(context, InputValidator.AuthScene.ForgotPassword, phone) &&
                InputValidator.isValidVerificationCode(context, InputValidator.AuthScene.ForgotPassword, code);
    }

    public void checkValidateCode(String phone, String code) {

        request = AppCore.getUserApi().getModule(AccountModule.class).CheckValidateCode(phone, code, new Response.Listener<RegisterModel>() {
            @Override
            public void onResponse(RegisterModel response) {
                // A successful check is reported through onRegisterSuccess with the RegisterModel.
                view.onRegisterSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                view.onError(error);

            }
        });
    }
}
