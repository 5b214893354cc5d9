/*
 * Serializable pairing of a video's id and URL with its cover picture's id and URL, all public and
 * all exposed to Gson.
 */
package net.zenvalix.coil.server.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class VideoInfo implements Serializable {
    @Expose
    public int CoverPictureId;
    @Expose
    public String CoverPictureUrl;
    @Expose
    public int VideoId;
    @Expose
    public String VideoUrl;
}
