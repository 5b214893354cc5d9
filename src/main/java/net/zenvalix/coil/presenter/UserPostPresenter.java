package net.zenvalix.coil.presenter;

import net.zenvalix.coil.callback.PostListCallback;
import net.zenvalix.coil.server.PostModule;
import net.zenvalix.coil.service.AppCore;

/**
 * 用户主页下相关请求
 */
public class UserPostPresenter extends BasePresenter {

    private PostListCallback view;

    public UserPostPresenter(PostListCallback view) {
        this.view = view;
    }

    // 获取用户动态列表
    public void loadPostsByUser(int userId, int lastPostId) {
        // userId and lastPostId go straight to ListByUser. Success and error are both handed to
        // the view.
        request = AppCore.getUserApi()
                .getModule(PostModule.class)
                .ListByUser(userId, lastPostId, result -> {
                    view.onPostListSuccess(result);
                }, error -> {
                    view.onError(error);
                });
    }
}
