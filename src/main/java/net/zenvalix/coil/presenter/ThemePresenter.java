/*
 * Requests the theme list from ThemeModuel for a ThemeListCallback view, turning loading on before
 * the call and off on both outcomes.
 */
package net.zenvalix.coil.presenter;

import net.zenvalix.coil.callback.ThemeListCallback;
import net.zenvalix.coil.server.ThemeModuel;
import net.zenvalix.coil.service.AppCore;

/**
 * 话题相关请求
 */
public class ThemePresenter extends BasePresenter {

    private ThemeListCallback view;

    public ThemePresenter(ThemeListCallback view) {
        this.view = view;
    }


    /**
     * A failure only clears the loading state, and the
     * view gets no error.
     */
    public void loadThemes() {
        view.showLoading(true);
        request = AppCore.getUserApi()
                .getModule(ThemeModuel.class)
                .getThemeList(result -> {
                        // Loading is cleared before the result is delivered, so the view handles
                        // the list with the indicator already off.
                        view.showLoading(false);
                        view.onThemeListSuccess(result);
                }, error -> {
                        view.showLoading(false);
                });
    }

}
