package net.zenvalix.coil.utils.compressor;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import com.mabeijianxi.smallvideorecord2.JianXiCamera;
import com.mabeijianxi.smallvideorecord2.jniinterface.FFmpegBridge;
import com.mabeijianxi.smallvideorecord2.model.OnlyCompressOverBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Compresses a local video into the JianXiCamera cache folder, in the shape of
 * small-video-record2's LocalMediaCompress, and takes a thumbnail at the configured second. The
 * codec is the FFmpegBridge stand-in, so the video is written unchanged.
 */
public class LocalVideoCompressor {
    private final MyLocalMediaConfig config;

    public LocalVideoCompressor(MyLocalMediaConfig config) {
        this.config = config;
    }

    /**
     * Runs on the calling thread. The result is succeed only when the video was written.
     */
    public OnlyCompressOverBean compress() {
        OnlyCompressOverBean result = new OnlyCompressOverBean();
        String base = JianXiCamera.getVideoCachePath() + "/" + System.currentTimeMillis();
        new File(base).getParentFile().mkdirs();
        String videoPath = base + ".mp4";
        result.setVideoPath(videoPath);
        int status = FFmpegBridge.jxFFmpegCMDRun(String.format("ffmpeg -i %s -c:v libx264 %s", config.getVideoPath(), videoPath));
        result.setSucceed(status == 0);
        if (status == 0) {
            String picPath = base + ".jpg";
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(videoPath);
                Bitmap frame = retriever.getFrameAtTime(config.getThumbnailTime() * 1000000L);
                if (frame != null) {
                    try (FileOutputStream out = new FileOutputStream(picPath)) {
                        frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
                        result.setPicPath(picPath);
                    }
                }
            } catch (RuntimeException | IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    retriever.release();
                } catch (Exception ignored) {
                }
            }
        }
        return result;
    }
}
