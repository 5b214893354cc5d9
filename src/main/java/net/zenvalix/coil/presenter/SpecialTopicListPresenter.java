/*
 * Loads the theme list and pages of special topics for a SpecialTopicListCallback view. Both calls
 * share the inherited request field, so starting one replaces the stored reference to the other.
 */
package net.zenvalix.coil.presenter;

import net.zenvalix.coil.callback.SpecialTopicListCallback;
import net.zenvalix.coil.server.PostModule;
import net.zenvalix.coil.server.ThemeModuel;
import net.zenvalix.coil.service.AppCore;

/**
 * 专题列表
 */

public class SpecialTopicListPresenter extends BasePresenter {

    private SpecialTopicListCallback view;
    public SpecialTopicListPresenter(SpecialTopicListCallback view) {
        this.view = view;
    }

    public void loadThemes() {
        request = AppCore.getUserApi()
                .getModule(ThemeModuel.class)
                .getThemeList(result -> {
                    view.onThemeListSuccess(result);
                }, error -> {
                    view.onFinish();
                });
    }

    /**
     * startIndex, limit and categoryId are forwarded as given; on error the view only hears
     * onFinish, as in loadThemes.
     */
    public void loadSpecialTopics(int startIndex, int limit, int categoryId) {
        request = AppCore.getUserApi()
                .getModule(PostModule.class)
                .GetSpecialTopicList(startIndex, limit, categoryId, result -> {
                    view.onTopicListSuccess(result);
                }, error -> {
                    view.onFinish();
                });
    }
}
