package com.file.util;

import android.os.Environment;

import java.io.File;

/**
 * Stand-in for the unidentified file helper library (obfuscated in the app): the folder where
 * edited pictures are saved, and file deletion.
 */
public class FileManager {
    private static final FileManager instance = new FileManager();

    public static FileManager getInstance() {
        return instance;
    }

    /**
     * The device's public Pictures folder, created when missing.
     */
    public String getImageDir() {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        return dir.getPath();
    }

    public boolean deleteFile(File file) {
        return file.delete();
    }
}
