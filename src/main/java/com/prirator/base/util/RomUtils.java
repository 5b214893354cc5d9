/*
 * Checks for vendor ROM features. One check matches the manufacturer and also needs two build.prop
 * keys; the other looks for a method on Build by reflection.
 */
package com.prirator.base.util;

import android.os.Build;

import java.io.IOException;
import java.lang.reflect.Method;

public class RomUtils {

    /**
     * 是否是小米手机
     */
    public static boolean isXiaomi() {
        return Build.MANUFACTURER.equals("Xiaomi") && hasProperties("ro.miui.ui.version.code", "ro.miui.ui.version.name");
    }

    /**
     * 判断build.prop中是否存在某些属性
     */
    private static boolean hasProperties(String... names) {
        // False if any named key is absent or build.prop cannot be read; with no names and a
        // readable file it returns true.
        try {
            BuildPropReader buildPropReader = BuildPropReader.getInstance();
            for (String name : names) {
                String lineInFile = buildPropReader.getProperty(name);

                if (lineInFile == null) {
                    return false;
                }
            }
        } catch (IOException e) {
            return false;
        }
        return true;
    }

    /**
     * 是否存在于魅族的底部导航栏
     */
    public static boolean hasSmartBar() {
        try {
            // 反射查找Build.hasSmartBar()
            Method method = Build.class.getMethod("hasSmartBar");
            // getMethod throws instead of returning null when the method is absent, so reaching
            // here means it exists; it is never invoked.
            return method != null;
        } catch (Exception e) {
            return false;
        }
    }
}
