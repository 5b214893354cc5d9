/*
 * Fetches one special topic's detail by id from PostModule and passes the result to a
 * SpecialTopicCallback view, storing the call in the inherited request field.
 */
package net.zenvalix.coil.presenter;

import net.zenvalix.coil.callback.SpecialTopicCallback;
import net.zenvalix.coil.server.PostModule;
import net.zenvalix.coil.service.AppCore;

/**
 * 获取单个专题详情
 */

public class SpecialTopicDetailPresenter extends BasePresenter {
    private SpecialTopicCallback view;

    public SpecialTopicDetailPresenter(SpecialTopicCallback view) {
        this.view = view;
    }

    public void loadSpecialTopicDetail(int topicId) {
        request = AppCore.getUserApi()
                .getModule(PostModule.class)
                .GetSpecialTopicDetail(topicId, result -> {
                    view.onTopicSuccess(result);
                }, error -> {
                    // An error reaches the view only as onFinish; the error itself is not passed
                    // on.
                    view.onFinish();
                });
    }
}
