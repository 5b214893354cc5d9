package net.zenvalix.coil.utils;

import com.mabeijianxi.smallvideorecord2.jniinterface.FFmpegBridge;

import java.io.File;
import java.io.IOException;

/**
 * Cuts a range out of a video with ffmpeg. The codec is the FFmpegBridge stand-in, which copies
 * the whole file.
 */
public class VideoCutUtils {

    /**
     * start and end are in seconds. Throws when the cut file could not be written.
     */
    public static void cutVideo(String srcPath, int start, int end, String outPath) throws IOException {
        new File(outPath).getParentFile().mkdirs();
        String cmd = String.format("ffmpeg -ss %d -i %s -t %d -c copy %s", start, srcPath, end - start, outPath);
        if (FFmpegBridge.jxFFmpegCMDRun(cmd) != 0) {
            throw new IOException("cut failed: " + srcPath);
        }
    }
}
