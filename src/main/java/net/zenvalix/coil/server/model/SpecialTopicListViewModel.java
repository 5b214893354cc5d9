/*
 * Response wrapper that adds a list of topic entries to the fields of BaseResponse, read by Gson
 * from the key SpecialTopicList.
 */
package net.zenvalix.coil.server.model;

import com.google.gson.annotations.Expose;
import com.prirator.base.response.BaseResponse;

import java.util.List;

public class SpecialTopicListViewModel extends BaseResponse {
    /**
     * Stays null, not empty, when the JSON has no SpecialTopicList key.
     */
    @Expose
    public List<SpecialTopicInfo> SpecialTopicList;

    public List<SpecialTopicInfo> getSpecialTopicList() {
        return SpecialTopicList;
    }

    public void setSpecialTopicList(List<SpecialTopicInfo> specialTopicList) {
        SpecialTopicList = specialTopicList;
    }
}
