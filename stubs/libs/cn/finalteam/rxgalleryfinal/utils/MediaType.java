package cn.finalteam.rxgalleryfinal.utils;

/**
 * Stand-in for the app's RxGalleryFinal fork: which media the gallery and the camera offer. The
 * gallery takes the ordinal.
 */
public enum MediaType {
    All, Image, Video
}
