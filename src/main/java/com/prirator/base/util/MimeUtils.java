/*
 * Finds a MIME type from a URI's file extension. It asks the platform MimeTypeMap first, then
 * falls back to a small built-in table of video and stream types.
 */
package com.prirator.base.util;

import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class MimeUtils {
    private static Map<String, String> mimeMap = new HashMap<String, String>();

    public static String getMimeType(Uri uri) {
        // The table is filled on the first call, while it is still empty.
        if (mimeMap.size() == 0) {
            mimeMap.put("flv", "video/x-flv");
            mimeMap.put("m3u8", "application/x-mpegURL");
            mimeMap.put("ts", "video/MP2T");
            mimeMap.put("3gp", "video/3gpp");
            mimeMap.put("mov", "video/quicktime");
            mimeMap.put("avi", "video/x-msvideo");
            mimeMap.put("wmv", "video/x-ms-wmv");
        }
        String type = null;
        String extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
        if (extension != null) {
            extension = extension.toLowerCase();
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            // Example: clip.FLV is lower-cased to flv, and if the platform has no type for it,
            // video/x-flv is returned; an extension found in neither place gives null.
            if (type==null && mimeMap.containsKey(extension)){
                type = mimeMap.get(extension);
            }
        }
        return type;
    }

    public static String getMimeType(String filePath){
        return (!filePath.contains("http://") && !filePath.contains("https://")) ? getMimeType(Uri.fromFile(new File(filePath))) : getMimeType(Uri.parse(filePath));
    }

    public static String getFileExtension(Uri uri) {
        return MimeTypeMap.getFileExtensionFromUrl(uri.toString()).toLowerCase();
    }
}
