/*
 * Loads a theme's post list and sends emotion and UserModule.Add changes for a
 * PostListActionCallback view. The three change methods announce loading by posting
 * ShowLoadingMessage(true) on the default EventBus before their request, and position only travels
 * back with each result. Errors go to view.onError, and every call overwrites the inherited
 * request field.
 */
package net.zenvalix.coil.presenter;

import org.greenrobot.eventbus.EventBus;

import net.zenvalix.coil.callback.PostListActionCallback;
import net.zenvalix.coil.entity.ShowLoadingMessage;
import net.zenvalix.coil.server.PostModule;
import net.zenvalix.coil.server.UserModule;
import net.zenvalix.coil.service.AppCore;

/**
 * 话题下的动态列表请求 、赞、 踩、关注/取消
 */
public class ThemePostPresenter extends BasePresenter {
    private PostListActionCallback view;

    public ThemePostPresenter(PostListActionCallback view) {
        this.view = view;
    }

    // 某个话题下参与用户的动态列表
    public void loadPostsByTheme(int themeType, int timeStamp) {
        // themeType and timeStamp are forwarded unchanged; this call posts no loading event.
        request = AppCore.getUserApi()
                .getModule(PostModule.class)
                .ListByTheme(themeType, timeStamp, result -> {
                    view.onPostListSuccess(result);
                }, error -> {
                    view.onError(error);
                });
    }

    public void addEmotion(int postId, int type, final int position) {
        EventBus.getDefault()
                .post(new ShowLoadingMessage(true));
        request = AppCore.getUserApi()
                .getModule(PostModule.class)
                .AddEmotion(postId, type, result -> {
                    // type is sent with postId; only position, not type, comes back with the
                    // result.
                    view.onEmotionSuccess(result, position);
                }, error -> {
                    view.onError(error);
                });
    }

    /**
     * Calls UserModule.Add for postId. The result is returned with position.
     */
    public void addItem(int postId, final int position) {
        EventBus.getDefault()
                .post(new ShowLoadingMessage(true));
        request = AppCore.getUserApi()
                .getModule(UserModule.class)
                .Add(postId, result -> {
                    view.onPostSuccess(result, position);
                }, error -> {
                    view.onError(error);
                });
    }

    public void removeEmotion(int postId, final int position) {
        EventBus.getDefault()
                .post(new ShowLoadingMessage(true));
        // The result of removing an emotion is handed to onPostFailure together with position.
        request = AppCore.getUserApi()
                .getModule(PostModule.class)
                .RemoveEmotion(postId, result -> {
                    view.onPostFailure(result, position);
                }, error -> {
                    view.onError(error);
                });
    }
}
