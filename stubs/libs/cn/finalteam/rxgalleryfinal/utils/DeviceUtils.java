package cn.finalteam.rxgalleryfinal.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Stand-in for RxGalleryFinal's DeviceUtils; only the call the app makes.
 */
public class DeviceUtils {

    public static DisplayMetrics getScreenSize(Context context) {
        return context.getResources().getDisplayMetrics();
    }
}
