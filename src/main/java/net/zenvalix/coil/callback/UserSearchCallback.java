/*
 * User-search listener for user results, tag-list results, loading state and Volley network
 * errors.
 */
package net.zenvalix.coil.callback;

import net.zenvalix.coil.server.model.TagListModel;
import net.zenvalix.coil.server.model.UserSearchModel;

public interface UserSearchCallback {
    void showLoading(boolean loading);

    void onUserSearchSuccess(UserSearchModel result);

    void onTagListSuccess(TagListModel result);

    void onError(com.android.volley.VolleyError error);
}
