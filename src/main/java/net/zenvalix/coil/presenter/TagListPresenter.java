/*
 * Loads subscribed and most popular tags and unsubscribes tags for a TagSearchCallback view.
 * loadBestTagsAfterCheck reads the session's subscribed tags to decide whether a subscribed-list
 * request must succeed before the popular list is fetched. Unsubscribing reports loading through
 * EventBus ShowLoadingMessage events rather than through the view. Every call replaces the
 * inherited request field.
 */
package net.zenvalix.coil.presenter;

import org.greenrobot.eventbus.EventBus;

import net.zenvalix.coil.callback.TagSearchCallback;
import net.zenvalix.coil.entity.ShowLoadingMessage;
import net.zenvalix.coil.server.TagModule;
import net.zenvalix.coil.server.base.ServerErrorMessage;
import net.zenvalix.coil.server.model.SimpleTagInfo;
import net.zenvalix.coil.service.AppCore;

/**
 * 标签列表，搜索加载等
 */
public class TagListPresenter extends BasePresenter {

    private TagSearchCallback view;

    public TagListPresenter(TagSearchCallback view) {
        this.view = view;
    }

    // 最热话题
    private void loadBestTags(int themeId) {
        // This method is private and is reached through loadBestTagsAfterCheck; an error reaches
        // the view only as onLoading(false).
        request = AppCore.getUserApi()
                .getModule(TagModule.class)
                .Best(themeId, result -> {
                    view.onBestTagSuccess(result);
                }, error -> {
                    view.onLoading(false);
                });
    }

    public void loadSubscribedTags() {
        // 获取已订阅标签
        request = AppCore.getUserApi()
                .getModule(TagModule.class)
                .SubscribedList(result -> {
                    view.onTagListSuccess(result);
                }, error -> {
                    view.onLoading(true);
                });
    }

    // 最热列表
    public void loadBestTagsAfterCheck(int themeId) {
        // The null check runs first so that a missing session list is never dereferenced; an empty
        // list takes the same path as null.
        if (AppCore.getSession().getSubscribedTags() != null && AppCore.getSession().getSubscribedTags().size() > 0) {
            loadBestTags(themeId);
        } else {
            request = AppCore.getUserApi()
                    .getModule(TagModule.class)
                    .SubscribedList(result -> {
                        // The fetched subscribed list serves only as a gate here. On success the
                        // popular tags load; otherwise ServerErrorMessage shows the server's error
                        // and no popular list is requested.
                        if (result.isSuccess()) {
                            loadBestTags(themeId);
                        } else {
                            ServerErrorMessage.showError(result);
                        }
                    }, error -> {
                        view.onLoading(false);
                    });
        }
    }

    public void unsubscribeTag(SimpleTagInfo tag){
        EventBus.getDefault()
                .post(new ShowLoadingMessage(true));
        request = AppCore.getUserApi()
                .getModule(TagModule.class)
                .Unsubscribe(tag.Name, result -> {
                    view.onFailure(result);
                    EventBus.getDefault()
                            .post(new ShowLoadingMessage(false));
                }, error -> {
                    EventBus.getDefault()
                            .post(new ShowLoadingMessage(false));
                });
    }
}
