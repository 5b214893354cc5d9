package net.zenvalix.coil.callback;

import net.zenvalix.coil.server.model.SpecialTopicListViewModel;
import net.zenvalix.coil.server.model.ThemeListModel;

/**
 * Receives the special topic list and the theme list through separate methods, with a single
 * onFinish hook.
 */
public interface SpecialTopicListCallback {
    void onTopicListSuccess(SpecialTopicListViewModel result);

    void onThemeListSuccess(ThemeListModel themeListModel);

    void onFinish();
}
