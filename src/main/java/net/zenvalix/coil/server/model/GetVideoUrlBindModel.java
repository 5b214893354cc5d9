/*
 * Holds a private VideoId int for Gson behind a getter and setter; it reads 0 until set.
 */
package net.zenvalix.coil.server.model;

import com.google.gson.annotations.Expose;

public class GetVideoUrlBindModel {

    /**
     * VideoId : 视频id
     */

    @Expose
    private int VideoId;

    public int getVideoId() {
        return VideoId;
    }

    public void setVideoId(int VideoId) {
        this.VideoId = VideoId;
    }
}
