/*
 * Extends BaseResponse with a post id and a SelectedType int, both private behind getters and
 * setters.
 */
package net.zenvalix.coil.server.model;

import com.google.gson.annotations.Expose;
import com.prirator.base.response.BaseResponse;

public class EmotionModel extends BaseResponse {
    /**
     * PostId : 微记的Id
     */

    @Expose
    private int PostId;
    /**
     * Stays 0 when absent or unset, and this class gives no meaning to its values.
     */
    @Expose
    private int SelectedType;

    public int getPostId() {
        return PostId;
    }

    public int getSelectedType() {
        return SelectedType;
    }

    public void setPostId(int PostId) {
        this.PostId = PostId;
    }

    public void setSelectedType(int SelectedType) {
        this.SelectedType = SelectedType;
    }
}
