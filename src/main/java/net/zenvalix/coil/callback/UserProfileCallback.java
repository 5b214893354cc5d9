/*
 * Delivers a loaded user profile, or the Volley error if loading failed.
 */
package net.zenvalix.coil.callback;

import net.zenvalix.coil.server.model.UserProfileModel;

public interface UserProfileCallback {
    void onProfileSuccess(UserProfileModel result);

    void onError(com.android.volley.VolleyError error);
}
