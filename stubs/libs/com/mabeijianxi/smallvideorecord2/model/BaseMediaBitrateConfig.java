package com.mabeijianxi.smallvideorecord2.model;

/**
 * Stand-in for small-video-record2's BaseMediaBitrateConfig: the encoder's bitrate settings.
 */
public class BaseMediaBitrateConfig {

    /**
     * The x264 preset, for example "ultrafast".
     */
    public BaseMediaBitrateConfig setVelocity(String velocity) {
        return this;
    }
}
