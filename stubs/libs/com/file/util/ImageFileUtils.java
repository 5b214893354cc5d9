package com.file.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stand-in for the unidentified file helper library (obfuscated in the app): saves a bitmap as a
 * JPEG file.
 */
public class ImageFileUtils {

    /**
     * Writes bitmap to a new "IMG_<time>.jpg" in dir and returns its path. With compress, the
     * quality is lowered in steps of 5 until the file fits in maxSize KB (or quality 5 is
     * reached); otherwise it is written at quality 100.
     */
    public static String saveBitmap(String dir, boolean compress, Bitmap bitmap, int maxSize) throws IOException {
        int quality = 100;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        while (compress && bytes.size() > maxSize * 1024L && quality > 5) {
            quality -= 5;
            bytes.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        }
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bytes.writeTo(out);
        }
        return file.getPath();
    }
}
