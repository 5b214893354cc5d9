/*
 * Measures and clears the app's internal cache directory, and also its external cache directory
 * when external storage is mounted. Sizes are summed recursively over every file, then turned into
 * a readable string with two decimals and a K, M, G or T unit.
 */
package net.zenvalix.coil.utils;

import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

import net.zenvalix.coil.CoilApplication;

public class CacheUtils {
    /**
     * 取得文件夹大小
     */
    public static long getFolderSize(File f) {
        long size = 0;

        // If listFiles fails or returns null, the exception is caught and the size counted up to
        // that point is returned, so one unreadable folder does not abort the whole total.
        try {
            File[] flist = f.listFiles();
            for (int i = 0; i < flist.length; i++) {
                if (flist[i].isDirectory()) {
                    // Subdirectories recurse, so the total covers the whole tree.
                    size = size + getFolderSize(flist[i]);
                } else {
                    size = size + flist[i].length();
                }
            }
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
        return size;
    }

    /**
     * 获取总的缓存文件大小
     */
    public static String getTotalCacheSize() {
        long totalSize = getFolderSize(CoilApplication.getAppContext().getCacheDir());

        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            totalSize += getFolderSize(CoilApplication.getAppContext().getExternalCacheDir());
        }

        return formatSize(totalSize);
    }

    /**
     * 格式化单位
     */
    public static String formatSize(double size) {
        // Units step by 1024, and anything below 1024 bytes is shown as "0 K". For example, 1536
        // bytes is 1.5 kilobytes and shows as "1.50 K", and 5242880 bytes shows as "5.00 M".
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return "0 K";
        }

        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            // Going through Double.toString gives BigDecimal the short decimal form of the double
            // rather than its exact binary expansion, before rounding half up to two places.
            BigDecimal result1 = new BigDecimal(Double.toString(kiloByte));
            return result1.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + " K";
        }

        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            BigDecimal result2 = new BigDecimal(Double.toString(megaByte));
            return result2.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + " M";
        }

        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            BigDecimal result3 = new BigDecimal(Double.toString(gigaByte));
            return result3.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + " G";
        }
        BigDecimal result4 = new BigDecimal(teraBytes);
        return result4.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()
                + " T";
    }

    /**
     * 清空缓存
     */
    public static void clearCache() {
        deleteRecursive(CoilApplication.getAppContext().getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            deleteRecursive(CoilApplication.getAppContext().getExternalCacheDir());
        }
    }

    /**
     * 递归删除目录和文件
     */
    private static boolean deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory == null) return false;

        // Children are deleted first because File.delete fails on a non-empty directory. The first
        // failure stops the walk and returns false.
        if (fileOrDirectory != null && fileOrDirectory.isDirectory()) {
            String[] children = fileOrDirectory.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteRecursive(new File(fileOrDirectory, children[i]));
                if (!success) {
                    return false;
                }
            }
        }

        return fileOrDirectory.delete();
    }
}
