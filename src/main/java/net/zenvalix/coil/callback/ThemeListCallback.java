package net.zenvalix.coil.callback;

import net.zenvalix.coil.server.model.ThemeListModel;

/**
 * Delivers a loaded theme list and loading-state changes.
 */
public interface ThemeListCallback {
    void onThemeListSuccess(ThemeListModel result);
    void showLoading(boolean loading);
}
