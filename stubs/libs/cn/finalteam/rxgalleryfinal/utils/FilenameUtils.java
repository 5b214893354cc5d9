package cn.finalteam.rxgalleryfinal.utils;

/**
 * Stand-in for RxGalleryFinal's FilenameUtils; only the calls the app makes.
 */
public class FilenameUtils {

    /**
     * The part after the last path separator, for example "a.mp4" for "/v/a.mp4".
     */
    public static String getName(String path) {
        return path == null ? null : path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * The part of the name after its last dot, without the dot; "" when there is none.
     */
    public static String getExtension(String path) {
        String name = getName(path);
        if (name == null) return null;
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }
}
