/*
 * Presenter for changing the password: validatePasswords checks the three inputs locally and
 * changePassword2 sends them through AccountModule, wrapping the request in the ToggleCallback's
 * loading indicator.
 */
package net.zenvalix.coil.presenter;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import net.zenvalix.coil.R;
import net.zenvalix.coil.callback.ToggleCallback;
import net.zenvalix.coil.server.AccountModule;
import net.zenvalix.coil.service.InputValidator;
import net.zenvalix.coil.service.AppCore;
import net.zenvalix.coil.utils.UiDialogs;

import com.prirator.base.response.BaseResponse;

public class PasswordPresenter extends BasePresenter {

    private ToggleCallback view;
    private Context context;

    public PasswordPresenter(ToggleCallback view, Context context) {
        this.view = view;
        this.context = context;
    }

    public boolean validatePasswords(String oldPassword, String newPassword, String confirmPassword) {

        boolean result = false;
        // Each password goes through InputValidator in turn, and || stops at the first failure,
        // which returns false with no message from here.
        if (!InputValidator.isValidPassword(context, InputValidator.AuthScene.ChangePassword, oldPassword) || !InputValidator.isValidPassword(context, InputValidator.AuthScene.ChangePassword, newPassword) || !InputValidator.isValidPassword(context, InputValidator.AuthScene.ChangePassword, confirmPassword)) {

        } else if (!newPassword.equals(confirmPassword)) {
            // Reached only when all three pass the validator, so a mismatch toast appears only for
            // otherwise valid input.
            UiDialogs.showToast(context, R.string.Register_9);
        } else {
            result = true;
        }
        return result;
    }

    public void changePassword2(String oldPassword, String newPassword, String confirmPassword) {

        view.showLoading(true);
        // The confirmation is sent with the new password; the response goes to onFailure whatever
        // its status, and loading is hidden on both paths.
        request = AppCore.getUserApi().getModule(AccountModule.class).changePassword(oldPassword, newPassword, confirmPassword, new Response.Listener<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse response) {
                view.showLoading(false);
                view.onFailure(response);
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
