/*
 * Loads another user's profile from UserModule and passes the model to onProfileSuccess or the
 * VolleyError to onError on the UserProfileCallback. The request is kept in the shared field so
 * cancelRequest can stop it.
 */
package net.zenvalix.coil.presenter;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import net.zenvalix.coil.callback.UserProfileCallback;
import net.zenvalix.coil.server.UserModule;
import net.zenvalix.coil.server.model.UserProfileModel;
import net.zenvalix.coil.service.AppCore;

public class UserProfilePresenter extends BasePresenter {

    private UserProfileCallback view;

    public UserProfilePresenter(UserProfileCallback view) {
        this.view = view;
    }

    public void loadProfile(int userId) {

        request = AppCore.getUserApi().getModule(UserModule.class).Profile(userId, new Response.Listener<UserProfileModel>() {
            @Override
            public void onResponse(UserProfileModel response) {
                view.onProfileSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                view.onError(error);
            }
        });
    }
}
