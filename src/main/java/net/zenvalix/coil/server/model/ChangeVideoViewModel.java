/*
 * Extends BaseResponse with one VideoId int that is public yet also wrapped by a getter and
 * setter, so callers may use either path.
 */
package net.zenvalix.coil.server.model;

import com.google.gson.annotations.Expose;
import com.prirator.base.response.BaseResponse;

public class ChangeVideoViewModel extends BaseResponse {

    @Expose
    public int VideoId;

    public int getVideoId() {
        return VideoId;
    }

    public void setVideoId(int VideoId) {
        this.VideoId = VideoId;
    }
}
