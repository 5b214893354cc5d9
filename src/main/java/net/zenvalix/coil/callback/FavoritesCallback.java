package net.zenvalix.coil.callback;

import net.zenvalix.coil.server.model.FavoritesListModel;

/**
 * Delivers a loaded favorites list, or the Volley error if the request failed.
 */
public interface FavoritesCallback {
    void onFavoritesSuccess(FavoritesListModel result);

    void onError(com.android.volley.VolleyError error);
}
