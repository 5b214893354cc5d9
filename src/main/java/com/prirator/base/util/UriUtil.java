package com.prirator.base.util;

import android.app.Activity;
import android.net.Uri;

import java.io.File;

public class UriUtil {

    /**
     * A file:// uri for handing the file to another activity.
     */
    public static Uri fromFile(Activity activity, File file) {
        return Uri.fromFile(file);
    }
}
