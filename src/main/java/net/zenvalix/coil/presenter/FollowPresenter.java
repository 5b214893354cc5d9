/*
 * Presenter for another user's profile screen: loads the profile and follows or unfollows the user
 * through UserModule, each with one Volley request stored in the shared request field. Profile
 * data goes to onProfileSuccess, follow and unfollow responses to onFailure and onActionFailure,
 * and every VolleyError to onError.
 */
package net.zenvalix.coil.presenter;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import net.zenvalix.coil.callback.UserProfileActionCallback;
import net.zenvalix.coil.server.UserModule;
import net.zenvalix.coil.server.model.UserProfileModel;
import net.zenvalix.coil.service.AppCore;

import com.prirator.base.response.BaseResponse;

public class FollowPresenter extends BasePresenter {

    private UserProfileActionCallback view;

    public FollowPresenter(UserProfileActionCallback view) {
        this.view = view;
    }

    /**
     * The request field is overwritten, so once a follow starts, cancelRequest reaches only the
     * follow.
     */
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


    /**
     * The response is passed to onFailure whatever its status; userId is only sent, not echoed
     * back.
     */
    public void addFollow(final int userId) {

        request = AppCore.getUserApi().getModule(UserModule.class).AddFollow(userId, new Response.Listener<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse response) {
                view.onFailure(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                view.onError(error);
            }
        });
    }

    /**
     * Unlike addFollow, the response goes to onActionFailure.
     */
    public void removeFollow(final int userId) {
        request = AppCore.getUserApi().getModule(UserModule.class).RemoveFollow(userId, new Response.Listener<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse response) {
                view.onActionFailure(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                view.onError(error);
            }
        });
    }
}
