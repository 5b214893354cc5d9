package net.zenvalix.coil.callback;

import com.prirator.base.response.BaseResponse;

import net.zenvalix.coil.server.model.TagBestModel;
import net.zenvalix.coil.server.model.TagListModel;

/**
 * Tag-search listener for best-tag and tag-list results, failed responses and loading changes.
 */
public interface TagSearchCallback {
    /**
     * The flag is named isLoadingHide, so check its sense at each caller.
     */
    void onLoading(boolean isLoadingHide);

    void onFailure(BaseResponse response);

    void onBestTagSuccess(TagBestModel tagBestModel);

    void onTagListSuccess(TagListModel tagListModel);
}
