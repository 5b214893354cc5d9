package net.zenvalix.coil.presenter;

import net.zenvalix.coil.callback.FavoritesCallback;
import net.zenvalix.coil.server.UserModule;
import net.zenvalix.coil.service.AppCore;

/**
 * 收藏
 */
public class FavoritesPresenter extends BasePresenter{
    private FavoritesCallback view;

    public FavoritesPresenter(FavoritesCallback view) {
        this.view = view;
    }

    /**
     * lastPostId is forwarded unchecked. Success and error go straight to the view, and no loading
     * state is shown.
     */
    public void  loadFavorites(int lastPostId) {
        request = AppCore.getUserApi()
                .getModule(UserModule.class)
                .FavoritiesList(lastPostId,
                        result -> {
                            view.onFavoritesSuccess(result);
                        }, error -> {
                            view.onError(error);
                        });
    }
}
