package net.zenvalix.coil.callback;

import com.prirator.base.response.BaseResponse;

import net.zenvalix.coil.server.model.TagListModel;

/**
 * Delivers a tag list, per-item results identified by list index, or a Volley network error.
 */
public interface TagListLoadCallback {
    void onTagListSuccess(TagListModel result);
    void onItemResultAt(BaseResponse response, int index);
    void onError(com.android.volley.VolleyError error);
}
