package com.mabeijianxi.smallvideorecord2.model;

/**
 * Stand-in for small-video-record2's VBRMode: variable bitrate with a ceiling (bits per second).
 */
public class VBRMode extends BaseMediaBitrateConfig {

    public VBRMode(int maxBitrate, int bitrate) {
    }
}
