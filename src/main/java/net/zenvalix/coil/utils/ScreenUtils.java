/*
 * Converts dp to pixels and reads the screen size from the display metrics of a lazily stored
 * application context.
 */
package net.zenvalix.coil.utils;

import android.content.Context;

import com.prirator.base.ui.BaseApplication;

public class ScreenUtils {
    private static Context appContext;

    private static int screenWidth;

    private static int screenHeight;

    /**
     * 将dp单位数字转换为像素数字
     */
    public static int dpToPx(float dp) {
        initContext();
        float density = appContext.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5
        // + 0.5, which becomes 28 px.
        return (int) (dp * density + 0.5f);
    }


    public static void initContext() {
        if (appContext == null) appContext = BaseApplication.instance;
    }

    public static int getScreenWidth() {
        initContext();
        // Read fresh on each call, so size changes are picked up; the field only keeps the last
        // value read.
        screenWidth = appContext.getResources().getDisplayMetrics().widthPixels;

        return screenWidth;
    }

    public static int getScreenHeight() {
        initContext();
        screenHeight = appContext.getResources().getDisplayMetrics().heightPixels;

        return screenHeight;
    }
}
