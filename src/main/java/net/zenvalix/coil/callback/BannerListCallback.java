/*
 * Receives the results of a banner list request and a best-tag request, or the Volley error if a
 * request fails.
 */
package net.zenvalix.coil.callback;

import net.zenvalix.coil.server.model.GetBannerListModel;
import net.zenvalix.coil.server.model.TagBestModel;

public interface BannerListCallback {
    void onBannerListSuccess(GetBannerListModel result);

    void onBestTagSuccess(TagBestModel tagBestModel);

    void onError(com.android.volley.VolleyError error);
}
