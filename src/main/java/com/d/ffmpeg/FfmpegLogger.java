/*
 * Keeps one process-wide log directory, null until first set. Setting it creates the directory,
 * and a temp_ffmpeg.log file inside it, when either is missing. A failure to create the file is
 * only printed.
 */
package com.d.ffmpeg;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.File;
import java.io.IOException;

public class FfmpegLogger {
    private static String logDir;

    public static String getLogDir() {
        return logDir;
    }

    public static void setLogDir(String logDir) {
        File f = new File(logDir);
        if (!f.exists()) f.mkdirs();
        FfmpegLogger.logDir = logDir;

        f = new File(getLogDir(), "temp_ffmpeg.log");
        if (!f.exists()) {
            try {
                f.createNewFile();
            } catch (IOException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }
}
