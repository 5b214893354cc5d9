/*
 * Sends emotion changes and tag-based post list requests for a PostListEmotionCallback view. Each
 * method fetches PostModule from AppCore's user API, overwrites the inherited request field with
 * the new call and routes success and error straight to the view, with no loading state.
 */
package net.zenvalix.coil.presenter;

import net.zenvalix.coil.callback.PostListEmotionCallback;
import net.zenvalix.coil.server.PostModule;
import net.zenvalix.coil.service.AppCore;

/**
 * 动态类
 */
public class PostPresenter extends BasePresenter {
    private PostListEmotionCallback view;

    public PostPresenter(PostListEmotionCallback view) {
        this.view = view;
    }

    /**
     * position is not sent to the server. It only travels back with the result.
     */
    public void removeEmotion(int postId, final int position) {
        request = AppCore.getUserApi()
                .getModule(PostModule.class)
                .RemoveEmotion(postId,
                        result -> view.onPostSuccess(result, position),
                        error -> view.onError(error));
    }

    /**
     * As in removeEmotion, position only rides along to onEmotionSuccess; postId and type are what
     * is sent.
     */
    public void addEmotion(int postId, int type, int position) {
        request = AppCore.getUserApi()
                .getModule(PostModule.class)
                .AddEmotion(postId, type,
                        result -> view.onEmotionSuccess(result, position),
                        error -> view.onError(error));
    }

    // 话题下的动态列表

    public void loadPostsByTag(String tag, int stamp, int count) {
        // tag, stamp and count are passed through unchecked, so an empty tag or a zero count
        // reaches the server as given.
        request = AppCore.getUserApi()
                .getModule(PostModule.class)
                .ListByTag(tag, stamp, count, result -> {
                            view.onPostListSuccess(result);
                        },
                        error -> view.onError(error));
    }
}
