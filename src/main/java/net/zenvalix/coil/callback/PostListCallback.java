/*
 * Delivers a loaded post list, or the Volley error that stopped it.
 */
package net.zenvalix.coil.callback;

import net.zenvalix.coil.server.model.PostListModel;

public interface PostListCallback {
    void onPostListSuccess(PostListModel result);
    void onError(com.android.volley.VolleyError error);
}
