/*
 * Response wrapper that adds one SpecialTopicDetailModel, read from the JSON key SpecialTopic, to
 * the fields of BaseResponse; it is null if that key is absent.
 */
package net.zenvalix.coil.server.model;

import com.google.gson.annotations.Expose;
import com.prirator.base.response.BaseResponse;

public class SpecialTopicViewModel extends BaseResponse {
    @Expose
    public SpecialTopicDetailModel SpecialTopic;

    public SpecialTopicDetailModel getSpecialTopic() {
        return SpecialTopic;
    }

    public void setSpecialTopic(SpecialTopicDetailModel specialTopic) {
        SpecialTopic = specialTopic;
    }
}
