package com.mabeijianxi.smallvideorecord2;

/**
 * Stand-in for small-video-record2's JianXiCamera; only the video cache folder the app sets and
 * reads.
 */
public class JianXiCamera {
    private static String videoCachePath;

    public static void setVideoCachePath(String path) {
        videoCachePath = path;
    }

    public static String getVideoCachePath() {
        return videoCachePath;
    }
}
