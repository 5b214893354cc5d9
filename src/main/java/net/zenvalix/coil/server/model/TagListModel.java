/*
 * Response wrapper holding a SimpleTagInfo list read from the JSON key List, plus a tagName the
 * app sets itself.
 */
package net.zenvalix.coil.server.model;

import com.google.gson.annotations.Expose;
import com.prirator.base.response.BaseResponse;

import java.util.List;

public class TagListModel extends BaseResponse {

    private String tagName;

    @Expose
    private List<SimpleTagInfo> List;

    public List<SimpleTagInfo> getList() {
        return List;
    }

    public String getTagName() {
        return tagName;
    }

    public void setList(List<SimpleTagInfo> list) {
        List = list;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

}
