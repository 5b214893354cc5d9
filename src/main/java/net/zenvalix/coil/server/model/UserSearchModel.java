/*
 * Search response that extends BaseResponse with an exposed list of SimpleUserInfo entries.
 */
package net.zenvalix.coil.server.model;

import com.google.gson.annotations.Expose;
import com.prirator.base.response.BaseResponse;

import java.util.List;

public class UserSearchModel extends BaseResponse {
    private String TagName;
    @Expose
    private List<SimpleUserInfo> List;

    public String getTagName() {
        return TagName;
    }

    public void setTagName(String tagName) {
        TagName = tagName;
    }

    public List<SimpleUserInfo> getList() {
        return List;
    }

    public void setList(List<SimpleUserInfo> list) {
        List = list;
    }
}
