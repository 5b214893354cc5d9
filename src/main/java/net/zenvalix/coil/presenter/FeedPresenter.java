/*
 * Presenter for a feed of posts from followed users: it loads the feed page by page, adds or
 * removes emotions on posts, follows users and loads subscribed tags. Each method starts one
 * Volley request through AppCore's user API, stores it in the shared request field, and reports
 * the result or the VolleyError to the PostAttentionCallback. Because every call overwrites
 * request, cancelRequest only reaches the latest one. The emotion calls also post
 * ShowLoadingMessage(true) on the EventBus before sending.
 */
package net.zenvalix.coil.presenter;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import org.greenrobot.eventbus.EventBus;

import net.zenvalix.coil.callback.PostAttentionCallback;
import net.zenvalix.coil.entity.ShowLoadingMessage;
import net.zenvalix.coil.server.PostModule;
import net.zenvalix.coil.server.TagModule;
import net.zenvalix.coil.server.UserModule;
import net.zenvalix.coil.server.model.EmotionModel;
import net.zenvalix.coil.server.model.PostAttentionListModel;
import net.zenvalix.coil.server.model.TagListModel;
import net.zenvalix.coil.service.AppCore;

import com.prirator.base.response.BaseResponse;

public class FeedPresenter extends BasePresenter {

    /**
     * Receives every result and error; set once in the constructor.
     */
    private PostAttentionCallback view;

    public FeedPresenter(PostAttentionCallback view) {
        this.view = view;
    }

    public void loadSubscribedTags() {
        request = AppCore.getUserApi().getModule(TagModule.class).SubscribedList(new Response.Listener<TagListModel>() {
            @Override
            public void onResponse(TagListModel response) {

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                view.onError(error);
            }
        });
    }

    /**
     * page and pageSize are passed to ListByAttention unchanged, and the response model reaches
     * onAttentionListSuccess as is.
     */
    public void loadAttentionPosts(int page, int pageSize) {

        request = AppCore.getUserApi().getModule(PostModule.class).ListByAttention(page, pageSize, new Response.Listener<PostAttentionListModel>() {
            @Override
            public void onResponse(PostAttentionListModel response) {
                view.onAttentionListSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                view.onError(error);
            }
        });
    }

    /**
     * position is not sent to the server; it is captured by the listener and echoed back unchanged
     * to onEmotionSuccess.
     */
    public void addEmotion(int postId, int emotion, final int position) {
        // Loading is signalled on the EventBus rather than through the view, so whatever
        // subscribes to ShowLoadingMessage displays it.
        EventBus.getDefault().post(new ShowLoadingMessage(true));
        request = AppCore.getUserApi().getModule(PostModule.class).AddEmotion(postId, emotion, new Response.Listener<EmotionModel>() {
            @Override
            public void onResponse(EmotionModel response) {
                view.onEmotionSuccess(response, position);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                view.onError(error);
            }
        });
    }

    /**
     * Sends the follow through UserModule.Add and passes position back with the response to
     * onPostSuccess.
     */
    public void followUser(int userId, final int position) {
        request = AppCore.getUserApi().getModule(UserModule.class).Add(userId, new Response.Listener<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse response) {
                view.onPostSuccess(response, position);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                view.onError(error);
            }
        });
    }

    /**
     * Same shape as addEmotion, including the ShowLoadingMessage post; the response and position
     * are passed to onPostFailure.
     */
    public void removeEmotion(int postId, final int position) {

        EventBus.getDefault().post(new ShowLoadingMessage(true));
        request = AppCore.getUserApi().getModule(PostModule.class).RemoveEmotion(postId, new Response.Listener<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse response) {
                view.onPostFailure(response, position);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                view.onError(error);
            }
        });
    }

}
