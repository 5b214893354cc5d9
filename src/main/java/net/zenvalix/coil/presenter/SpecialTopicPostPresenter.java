/*
 * Handles emotion changes and paged post lists inside a special topic for a
 * SpecialTopicPostsCallback view. Each method calls PostModule through AppCore's user API, keeps
 * the latest call in the inherited request field and sends errors to view.onError.
 */
package net.zenvalix.coil.presenter;

import net.zenvalix.coil.callback.SpecialTopicPostsCallback;
import net.zenvalix.coil.server.PostModule;
import net.zenvalix.coil.service.AppCore;

/**
 * 专题下的动态列表
 */

public class SpecialTopicPostPresenter extends BasePresenter {
    private SpecialTopicPostsCallback view;

    public SpecialTopicPostPresenter(SpecialTopicPostsCallback view) {
        this.view = view;
    }

    /**
     * position is not sent to the server. It is only handed back with the result.
     */
    public void removeEmotion(int postId, final int position) {
        request = AppCore.getUserApi()
                .getModule(PostModule.class)
                .RemoveEmotion(postId,
                        result -> view.onItemResultAt(result, position),
                        error -> view.onError(error));
    }

    /**
     * position is returned with the result to onEmotionSuccess and is not sent; the server gets
     * postId and type.
     */
    public void addEmotion(int postId, int type, int position) {
        request = AppCore.getUserApi()
                .getModule(PostModule.class)
                .AddEmotion(postId, type,
                    result -> view.onEmotionSuccess(result, position),
                    error -> view.onError(error));
    }

    /**
     * topicId, startIndex, limit and type go to the server unchanged, and the whole result goes to
     * onPostsSuccess.
     */
    public void loadSpecialTopicPosts(int topicId, int startIndex, int limit, int type) {
        request = AppCore.getUserApi()
                .getModule(PostModule.class)
                .GetSpecialTopicPostsById(topicId, startIndex, limit, type, result -> {
                            view.onPostsSuccess(result);
                        },
                        error -> view.onError(error));
    }
}
