package com.mabeijianxi.smallvideorecord2.jniinterface;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for small-video-record2's native FFmpeg bridge. The codec is not rebuilt: a command
 * "ffmpeg ... -i SOURCE ... DESTINATION" copies SOURCE to DESTINATION unchanged.
 */
public class FFmpegBridge {

    /**
     * Returns 0 on success, like ffmpeg's exit status.
     */
    public static int jxFFmpegCMDRun(String cmd) {
        String[] args = cmd.trim().split("\\s+");
        String source = null;
        for (int i = 0; i < args.length - 1; i++) {
            if (args[i].equals("-i")) source = args[i + 1];
        }
        if (source == null) return 1;
        File destination = new File(args[args.length - 1]);
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(destination)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return 0;
        } catch (IOException e) {
            e.printStackTrace();
            return 1;
        }
    }
}
