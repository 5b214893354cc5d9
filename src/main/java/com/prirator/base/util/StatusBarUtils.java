/*
 * Switches the status bar between dark and light icons, trying a vendor-specific reflection path
 * before the standard system UI flags. setLightStatusBar picks the path from RomUtils: one
 * vendor's window extra flags, another's hidden layout-param flag, or else
 * SYSTEM_UI_FLAG_LIGHT_STATUS_BAR on the decor view. The reflective setters return whether the
 * hidden API was found and applied, and they return false when reflection fails.
 */
package com.prirator.base.util;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class StatusBarUtils {
    public static void setLightStatusBar(Activity activity) {
        setLightStatusBar(activity, true);
    }

    public static void setLightStatusBar(Activity activity, boolean show) {
        String manufacturer = Build.MANUFACTURER;
        // The first matching check wins, so a device that passes isXiaomi never reaches the other
        // branches.
        if (RomUtils.isXiaomi()) {
            setMiuiLightStatusBar(activity, show);
        } else if (RomUtils.hasSmartBar()) {
            setMeizuLightStatusBar(activity.getWindow(), show);
        } else {
            // setSystemUiVisibility replaces all flags, so both branches clear any other flags and
            // keep only LAYOUT_FULLSCREEN.
            if (show)
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            else
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    public static boolean setMeizuLightStatusBar(Window window, boolean show) {
        boolean result = false;
        if (window != null) {
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                // Both fields are hidden and exist only on some builds; a missing one throws, and
                // the method returns false with the window unchanged.
                Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                // The static flag bit is read with a null receiver, then set or cleared in the
                // window's own flags and written back through setAttributes.
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (show) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                window.setAttributes(lp);
                result = true;
            } catch (Exception e) {
            }
        }
        return result;
    }

    public static boolean setMiuiLightStatusBar(Activity activity, boolean darkmode) {
        boolean result = false;
        Window window = activity.getWindow();
        if (window != null) {
            Class clazz = window.getClass();
            try {
                int darkModeFlag = 0;
                // A missing class, field or setExtraFlags ends in false here, before the system UI
                // flags are touched.
                Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                darkModeFlag = field.getInt(layoutParams);
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                // setExtraFlags takes a value and a mask: passing the flag as both sets it, and
                // passing 0 with it as the mask clears it.
                if (darkmode) {
                    extraFlagField.invoke(window, darkModeFlag, darkModeFlag);
                } else {
                    extraFlagField.invoke(window, 0, darkModeFlag);//清除黑色字体
                }
                result = true;
            } catch (Exception e) {
                return false;
            }

            try {
                // On API 23 and above, the standard light-status-bar flag is also kept in step;
                // turning dark mode off clears only that flag and leaves the other bit from the
                // dark branch set.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    int oldVis = activity.getWindow().getDecorView().getSystemUiVisibility();
                    int newVis = oldVis;
                    if (darkmode) {
                        newVis = oldVis | 0x00000400 | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                    } else {
                        newVis = oldVis & (~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    }
                    activity.getWindow().getDecorView().setSystemUiVisibility(newVis);
                }
            } catch (Exception ignored) {
            }
        }
        return result;
    }

}
