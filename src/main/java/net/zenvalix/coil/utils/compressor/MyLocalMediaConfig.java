/*
 * Holds the video path and thumbnail second for compressing one local video. A Builder collects
 * the values through chained setters, and build hands the builder to the private constructor. The
 * constructor copies the values out once, and callers then read them through the getters.
 */
package net.zenvalix.coil.utils.compressor;

import com.mabeijianxi.smallvideorecord2.model.BaseMediaBitrateConfig;

/**
 * Settings for compressing one local video, in the shape of small-video-record2's
 * LocalMediaConfig. thumbnailTime is the second the thumbnail is taken at; scale is the longer
 * side divided by 1920; rotation is in degrees.
 */
public class MyLocalMediaConfig {
    private String videoPath;
    private int thumbnailTime;

    /**
     * Private, so a config can only come from Builder.build. The values are copied here, so setter
     * calls made on the builder afterwards do not change a config that is already built.
     */
    private MyLocalMediaConfig(Builder builder) {
        videoPath = builder.videoPath;
        thumbnailTime = builder.thumbnailTime;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public int getThumbnailTime() {
        return thumbnailTime;
    }

    public static class Builder {
        private String videoPath;
        private int thumbnailTime;
        private BaseMediaBitrateConfig bitrateConfig;
        private int frameRate;
        private float scale;
        private int rotation;

        public Builder setVideoPath(String videoPath) {
            this.videoPath = videoPath;
            return this;
        }

        public Builder setThumbnailTime(int thumbnailTime) {
            this.thumbnailTime = thumbnailTime;
            return this;
        }

        public Builder setBitrateConfig(BaseMediaBitrateConfig bitrateConfig) {
            this.bitrateConfig = bitrateConfig;
            return this;
        }

        public Builder setFrameRate(int frameRate) {
            this.frameRate = frameRate;
            return this;
        }

        public Builder setScale(float scale) {
            this.scale = scale;
            return this;
        }

        public Builder setRotation(int rotation) {
            this.rotation = rotation;
            return this;
        }

        /**
         * Each call makes a new config from the builder's current values, so one builder can
         * produce several configs. A value that was never set keeps its Java default: a null path
         * and a thumbnail second of 0.
         */
        public MyLocalMediaConfig build() {
            return new MyLocalMediaConfig(this);
        }
    }
}
