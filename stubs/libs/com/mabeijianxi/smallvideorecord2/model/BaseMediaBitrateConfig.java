package com.mabeijianxi.smallvideorecord2.model;

/**
 * Stand-in for small-video-record2's BaseMediaBitrateConfig: the encoder's bitrate settings.
 */
public class BaseMediaBitrateConfig {
    protected int maxBitrate;
    protected int bitrate;
    protected String velocity;

    /**
     * The x264 preset, for example "ultrafast".
     */
    public BaseMediaBitrateConfig setVelocity(String velocity) {
        this.velocity = velocity;
        return this;
    }
}
