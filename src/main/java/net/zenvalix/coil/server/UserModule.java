/*
 * Builds and sends the user-related server calls: following, favorites, profile lookup and edit,
 * the current user's own data, user search and profile picture upload. Each public method fills a
 * binding object or a file map and hands it to the add*Request helpers inherited from
 * MyServerModule, which wrap the listeners for shared error handling. Four calls (Remove, Add, Me,
 * Edit) put their own listener in front of the caller's. On a successful response they first
 * update the session held by AppCore and only then pass the response on, so the caller's listener
 * already sees the new session values. Every call uses POST.
 */
package net.zenvalix.coil.server;

import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.prirator.base.response.BaseResponse;
import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.text.ParseException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import net.zenvalix.coil.event.FavoritesChangedEvent;
import net.zenvalix.coil.server.base.MyServerModule;
import net.zenvalix.coil.server.model.EditUserBinding;
import net.zenvalix.coil.server.model.FaviritiesBinding;
import net.zenvalix.coil.server.model.FavoritesBinding;
import net.zenvalix.coil.server.model.FavoritesListBinding;
import net.zenvalix.coil.server.model.FavoritesListModel;
import net.zenvalix.coil.server.model.GetUserPictureViewModel;
import net.zenvalix.coil.server.model.UserAddFollowBinding;
import net.zenvalix.coil.server.model.UserBinding;
import net.zenvalix.coil.server.model.UserFollowListBinding;
import net.zenvalix.coil.server.model.UserGetFollowListModel;
import net.zenvalix.coil.server.model.UserInfoModel;
import net.zenvalix.coil.server.model.UserProfileModel;
import net.zenvalix.coil.server.model.UserRemoveFollowBinding;
import net.zenvalix.coil.server.model.UserSearchBinding;
import net.zenvalix.coil.server.model.UserSearchModel;
import net.zenvalix.coil.server.type.ErrorCode;
import net.zenvalix.coil.service.AppCore;
import net.zenvalix.coil.utils.DateUtils;

public class UserModule extends MyServerModule {
    /**
     * Sends the id of the user to unfollow. Unlike the favorites calls, the BaseResponse goes
     * straight to the caller's listener with no session change.
     */
    public Request RemoveFollow(int userId, Response.Listener<BaseResponse> listener,
            Response.ErrorListener errorListener) {
        UserRemoveFollowBinding bindModel = new UserRemoveFollowBinding();
        bindModel.setUserId(userId);
        return addJsonRequest(Request.Method.POST, "RemoveFollow", bindModel, BaseResponse.class, listener,
                errorListener);

    }

    public Request Remove(int postId, Response.Listener<BaseResponse> listener,
            Response.ErrorListener errorListener) {
        FavoritesBinding bindModel = new FavoritesBinding();
        bindModel.setPostId(postId);
        // The inner listener runs on every parsed response, success or not. Only isSuccess()
        // responses touch the session, and the caller's listener is called afterwards either way,
        // guarded so a null listener is allowed.
        return addJsonRequest(Request.Method.POST, "Favorites/Remove", bindModel, BaseResponse.class,
                new Response.Listener<BaseResponse>() {
                    @Override
                    public void onResponse(BaseResponse response) {

                        if (response.isSuccess()) {
                            // Read, decrement, write back: a stored favorite count of 5 becomes 4.
                            // The FavoritesChangedEvent is posted after the new count is stored,
                            // so subscribers reading the session get 4.
                            int count = AppCore.getSession().getFavoritePostCount();
                            count = count - 1;
                            AppCore.getSession().setFavoritePostCount(count);
                            EventBus.getDefault().post(new FavoritesChangedEvent());
                        }
                        if (listener != null) {
                            listener.onResponse(response);
                        }
                    }
                }, errorListener);
    }

    public Request Add(int postId, Response.Listener<BaseResponse> listener,
            Response.ErrorListener errorListener) {
        // Mirror of Remove with the same success guard and listener order, but a different binding
        // class, and the stored count goes up by one, e.g. 5 becomes 6.
        FaviritiesBinding bindModel = new FaviritiesBinding();
        bindModel.setPostId(postId);
        Log.e("ContentValues", "Add: " + new Gson().toJson(bindModel));
        return addJsonRequest(Request.Method.POST, "Favorites/Add", bindModel, BaseResponse.class,
                new Response.Listener<BaseResponse>() {
                    @Override
                    public void onResponse(BaseResponse response) {
                        if (response.isSuccess()) {
                            int count = AppCore.getSession().getFavoritePostCount();
                            count = count + 1;
                            AppCore.getSession().setFavoritePostCount(count);
                            EventBus.getDefault().post(new FavoritesChangedEvent());
                        }
                        if (listener != null) {
                            listener.onResponse(response);
                        }

                    }
                }, errorListener);

    }

    /**
     * lastPostId is copied into the binding unchanged, and the FavoritesListModel reaches the
     * caller without touching the session.
     */
    public Request FavoritiesList(int lastPostId, Response.Listener<FavoritesListModel> listener,
            Response.ErrorListener errorListener) {
        FavoritesListBinding bindModel = new FavoritesListBinding();
        bindModel.setLastPostId(lastPostId);
        return addJsonRequest(Request.Method.POST, "Favorites/List", bindModel, FavoritesListModel.class, listener,
                errorListener);
    }

    public Request Profile(int userId, Response.Listener<UserProfileModel> listener,
            Response.ErrorListener errorListener) {
        UserBinding bindModel = new UserBinding();
        // UserBinding is filled through its public field, not through a setter as the other
        // bindings are.
        bindModel.UserId = userId;
        return addJsonRequest(Request.Method.POST, "Profile", bindModel, UserProfileModel.class, listener, errorListener);
    }

    public Request Me(Response.Listener<UserInfoModel> listener, Response.ErrorListener errorListener) {
        // No binding is sent (data is null). On success the returned User, published post count
        // and favorite post count overwrite the session, which resets the favorite count that Add
        // and Remove adjust locally.
        return addJsonRequest(Request.Method.POST, "Me", null, UserInfoModel.class,
                new Response.Listener<UserInfoModel>() {
                    @Override
                    public void onResponse(UserInfoModel response) {
                        if (response.isSuccess()) {
                            AppCore.getSession().setUser(response.User);
                            AppCore.getSession().setPostCount(response.PublishPostCount);
                            AppCore.getSession().setFavoritePostCount(response.FavoritePostCount);
                        }
                        if (listener != null) {
                            listener.onResponse(response);
                        }
                    }
                }, errorListener);
    }

    /**
     * GetFollowersList and GetFollowList below build the same UserFollowListBinding from the same
     * two ids and differ only in the relative path.
     */
    public Request GetFollowersList(int userId, int lastUserId, Response.Listener<UserGetFollowListModel> listener,
            Response.ErrorListener errorListener) {
        UserFollowListBinding bindModel = new UserFollowListBinding();
        bindModel.setUserId(userId);
        bindModel.setLastUserId(lastUserId);
        return addJsonRequest(Request.Method.POST, "GetFollowersList", bindModel, UserGetFollowListModel.class,
                listener, errorListener);
    }

    public Request GetFollowList(int userId, int lastUserId, Response.Listener<UserGetFollowListModel> listener,
            Response.ErrorListener errorListener) {
        UserFollowListBinding bindModel = new UserFollowListBinding();
        bindModel.setUserId(userId);
        bindModel.setLastUserId(lastUserId);
        return addJsonRequest(Request.Method.POST, "GetFollowList", bindModel, UserGetFollowListModel.class, listener,
                errorListener);
    }

    /**
     * 用戶搜索
     * 
     * @param queryString 查詢字符串
     * @param listener listen
     * @param errorListener errorListen
     * @return Request
     */
    public Request Search(String queryString, Response.Listener<UserSearchModel> listener,
            Response.ErrorListener errorListener) {
        UserSearchBinding bindModel = new UserSearchBinding();
        // queryString becomes the binding's keyword as is; no trimming or empty check is done
        // here, so an empty string is sent too.
        bindModel.setKeyword(queryString);
        return addJsonRequest(Request.Method.POST, "Search", bindModel, UserSearchModel.class, listener, errorListener);
    }

    /**
     * Counterpart of RemoveFollow; the response is forwarded with no session change.
     */
    public Request AddFollow(int userId, Response.Listener<BaseResponse> listener,
            Response.ErrorListener errorListener) {
        UserAddFollowBinding bindModel = new UserAddFollowBinding();
        bindModel.setUserId(userId);
        return addJsonRequest(Request.Method.POST, "AddFollow", bindModel, BaseResponse.class, listener, errorListener);

    }

    /**
     * Sends the new nickname, profile text, birthday string and gender. The reply is parsed as
     * UserProfileModel, which must be a BaseResponse subtype for the caller's BaseResponse
     * listener to receive it.
     */
    public Request Edit(final String nickName, final String Profile, final String birthday, final int genderType,
            Response.Listener<BaseResponse> listener, Response.ErrorListener errorListener) {
        EditUserBinding editUserData = new EditUserBinding();
        editUserData.Profile = Profile;
        editUserData.Birthday = birthday;
        editUserData.NickName = nickName;
        editUserData.Gender = genderType;
        return addJsonRequest(Request.Method.POST, "Edit", editUserData, UserProfileModel.class,
                new Response.Listener<UserProfileModel>() {
                    @Override
                    public void onResponse(UserProfileModel response) {
                        if (response.isSuccess()) {
                            // If birthday does not parse as "yyyy-MM-dd" (for example "1990-05-21"
                            // parses), the stack trace is printed. birthdayDate then stays null,
                            // and that value is stored.
                            Date birthdayDate = null;
                            try {
                                birthdayDate = DateUtils.parseDate(birthday, "yyyy-MM-dd");
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            // The session gets the values passed in to Edit, not values read from
                            // the reply, and only after the server reports success.
                            AppCore.getSession().updateProfile(nickName, birthdayDate, Profile, genderType);
                        }
                        if (listener != null) {
                            listener.onResponse(response);
                        }
                    }
                }, errorListener);
    }

    public Request UploadPicture(File img, Response.Listener<GetUserPictureViewModel> listener,
            Response.ErrorListener errorListener) {
        // The picture goes in a multipart map under the key "Photo"; ErrorCode.class is given as
        // the error code enum type for the multipart helper.
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("Photo", img);
        return addMultipartRequest(Request.Method.POST, "UploadPicture", data, ErrorCode.class,
                GetUserPictureViewModel.class, listener, errorListener);
    }

    /**
     * Supplies "User" as this module's path to ApiModule; the strings passed to the add*Request
     * calls above are relative paths.
     */
    @Override
    protected String getModulePath() {
        return "User";
    }
}
