/*
 * Subscribes to a tag by name and reports the result to a ResultCallback view, showing loading
 * through EventBus ShowLoadingMessage events.
 */
package net.zenvalix.coil.presenter;

import org.greenrobot.eventbus.EventBus;

import net.zenvalix.coil.callback.ResultCallback;
import net.zenvalix.coil.entity.ShowLoadingMessage;
import net.zenvalix.coil.server.TagModule;
import net.zenvalix.coil.server.model.SimpleTagInfo;
import net.zenvalix.coil.service.AppCore;

/**
 * 追踪话题
 */
public class TagSubscribePresenter extends BasePresenter {

    private ResultCallback view;

    public TagSubscribePresenter(ResultCallback view) {
        this.view = view;
    }

    public void subscribeTag(SimpleTagInfo tag) {
        EventBus.getDefault()
                .post(new ShowLoadingMessage(true));
        request = AppCore.getUserApi()
                .getModule(TagModule.class)
                .Subscribe(tag.Name, result -> {
                    EventBus.getDefault()
                            .post(new ShowLoadingMessage(false));
                    if (result.isSuccess()) {
                        // The tag is added to the session only when the server reports success,
                        // and before onResult, so the view already sees the updated session list;
                        // TagListPresenter checks that list to choose its loading path.
                        AppCore.getSession().addSubscribedTag(tag);
                    }
                    view.onResult(result);
                }, error -> {
                    EventBus.getDefault()
                            .post(new ShowLoadingMessage(false));
                });
    }
}
