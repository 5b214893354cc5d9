package com.prirator.base.util;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar colouring. The content either stays below the status bar (setStatusBarColor with a
 * colour) or is drawn under it (setup, setTranslucent, setStatusBarColor with an offset view).
 */
public class StatusBarHelper {

    private static final int TRANSLUCENT_COLOR = 0x70000000;

    public static void setStatusBarColor(Activity activity, int color) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    /**
     * The content is drawn under a status bar of the given colour; offsetView (a toolbar over a
     * header image, may be null) is moved down by the status bar height so it stays reachable.
     */
    public static void setStatusBarColor(Activity activity, int color, View offsetView) {
        drawUnderStatusBar(activity, color);
        if (offsetView != null) {
            ViewGroup.LayoutParams params = offsetView.getLayoutParams();
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) params).topMargin += getStatusBarHeight(activity);
                offsetView.setLayoutParams(params);
            }
        }
    }

    /**
     * The content is drawn under a fully transparent status bar.
     */
    public static void setup(Activity activity) {
        drawUnderStatusBar(activity, Color.TRANSPARENT);
    }

    /**
     * The content is drawn under a half-dark status bar.
     */
    public static void setTranslucent(Activity activity) {
        drawUnderStatusBar(activity, TRANSLUCENT_COLOR);
    }

    private static int getStatusBarHeight(Activity activity) {
        int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? activity.getResources().getDimensionPixelSize(resId) : 0;
    }

    private static void drawUnderStatusBar(Activity activity, int color) {
        setStatusBarColor(activity, color);
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }
}
