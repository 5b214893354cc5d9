/*
 * Extends BaseResponse with a list of SimplePostInfo entries.
 */
package net.zenvalix.coil.server.model;

import com.google.gson.annotations.Expose;
import com.prirator.base.response.BaseResponse;

import java.util.List;

public class GetSpecialTopicPostsByIdModel extends BaseResponse {

    /**
     * Public and also wrapped by a getter and setter, so it can be read either way. Null until
     * set.
     */
    @Expose
    public List<SimplePostInfo> PostServiceModelList;

    public List<SimplePostInfo> getPostServiceModelList() {
        return PostServiceModelList;
    }

    public void setPostServiceModelList(List<SimplePostInfo> PostServiceModelList) {
        this.PostServiceModelList = PostServiceModelList;
    }

}
