package com.media.ffmpeg.util;

import java.io.File;

/**
 * Stand-in for the ffmpeg helper library's FileUtils; only the calls the app makes.
 */
public class FileUtils {

    /**
     * Deletes a folder with everything in it.
     */
    public static boolean deleteDir(File dir) {
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) deleteDir(child);
                else deleteFile(child);
            }
        }
        return dir.delete();
    }

    public static boolean deleteFile(File file) {
        return file.delete();
    }
}
