/*
 * Removes a user through UserModule.Remove and reports the outcome to a SimpleResultCallback.
 */
package net.zenvalix.coil.presenter;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import net.zenvalix.coil.callback.SimpleResultCallback;
import net.zenvalix.coil.server.UserModule;
import net.zenvalix.coil.service.AppCore;

import com.prirator.base.response.BaseResponse;

public class UserRemovePresenter extends BasePresenter {

    private SimpleResultCallback view;

    public UserRemovePresenter(SimpleResultCallback view) {
        this.view = view;
    }

    public void removeUser(int userId) {

        request = AppCore.getUserApi().getModule(UserModule.class).Remove(userId, new Response.Listener<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse response) {
                // Both listeners check view for null, so a presenter built with a null callback
                // still sends the request but reports nothing.
                if (view != null) {
                    view.onSuccess(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                if (view != null) {
                    view.onError(error);
                }
            }
        });
    }
}
