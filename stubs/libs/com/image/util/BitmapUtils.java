package com.image.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Stand-in for the image helper library's BitmapUtils; only the call the app makes.
 */
public class BitmapUtils {

    /**
     * Decodes encoded image bytes (PNG, JPEG ...); null for null or empty input.
     */
    public static Bitmap bytesToBitmap(byte[] bytes) {
        if (bytes == null || bytes.length == 0) return null;
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
