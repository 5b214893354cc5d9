/*
 * Compresses a local video on a background thread and reports to a callback on the UI thread.
 * Small files with no rotation are returned as they are. Otherwise, a rotated video is first
 * remuxed with FFmpeg into a copy with its rotation tag cleared. The video is then re-encoded with
 * a variable bitrate tier picked from the frame area, 25 fps, and a scale taken from the longer
 * side. MediaMetadataRetriever supplies size, rotation and bitrate, and each retriever is released
 * after its reads.
 */
package net.zenvalix.coil.utils;

import android.app.Activity;
import android.media.MediaMetadataRetriever;

import com.mabeijianxi.smallvideorecord2.jniinterface.FFmpegBridge;
import com.mabeijianxi.smallvideorecord2.model.BaseMediaBitrateConfig;
import com.mabeijianxi.smallvideorecord2.model.VBRMode;
import com.mabeijianxi.smallvideorecord2.model.OnlyCompressOverBean;

import java.io.File;

import net.zenvalix.coil.R;
import net.zenvalix.coil.utils.compressor.LocalVideoCompressor;
import net.zenvalix.coil.utils.compressor.MyLocalMediaConfig;
import com.prirator.base.util.Logger;

public class VideoCompressHelper {
    /**
     * 压缩回调，ui线程
     */
    public interface VideoCompressCallback {
        void onSuccess(OnlyCompressOverBean result);

        void onError(String message);
    }

    public static void compress(final Activity activity, final String path, final int maxSize, final VideoCompressCallback callback) {
        final File file = new File(path);
        // A missing file reports an error at once on the calling thread, and no thread is started.
        if (!file.exists()) {
            if (callback != null) callback.onError(activity.getString(R.string.coil_compressor_file_not_exists));
        } else {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    final int rotation = getRotation(path);
                    // maxSize is compared with the file length in bytes. Both conditions must hold
                    // to skip compression and pass the original path back unchanged.
                    if (file.length() < maxSize && rotation == 0) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                OnlyCompressOverBean mediaResult = new OnlyCompressOverBean();
                                mediaResult.setSucceed(true);
                                mediaResult.setVideoPath(path);
                                if (callback != null) callback.onSuccess(mediaResult);
                            }
                        });
                    } else {
                        // The remux target sits in the video cache directory; for example,
                        // clip.mp4 becomes clip_meta.mp4. A leftover file there is only marked for
                        // deletion at exit, and remuxMetadata removes it before writing.
                        String metaPath = buildMetaPath(path, "meta");
                        File metaFile = new File(metaPath);
                        if (metaFile.exists()) metaFile.deleteOnExit();
                        if (rotation != 0) {
                            // If FFmpeg fails, the error is posted and the thread ends without
                            // compressing.
                            if (!remuxMetadata(path, metaPath)) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (callback != null) callback.onError(activity.getString(R.string.coil_compressor_file_error));
                                    }
                                });
                                return;
                            }
                        } else {
                            // Input with no rotation is compressed straight from its own path.
                            metaPath = path;
                        }
                        File sourceFile = new File(metaPath);

                        // Tiers go by pixel count. 1920x1080 is 2073600 and takes the highest
                        // pair, 1280x720 is 921600 and takes the second, and 640x480 is 307200 and
                        // takes the third; anything smaller takes the lowest. Every tier uses the
                        // ultrafast velocity setting.
                        int area = getVideoArea(metaPath);
                        BaseMediaBitrateConfig config;
                        if (area >= 1920 * 1080) {
                            config = new VBRMode(1843200, 921600);
                            config.setVelocity("ultrafast");
                        } else if (area >= 1280 * 720) {
                            config = new VBRMode(1048576, 524288);
                            config.setVelocity("ultrafast");
                        } else if (area >= 640 * 480) {
                            config = new VBRMode(759808, 262144);
                            config.setVelocity("ultrafast");
                        } else {
                            config = new VBRMode(223232, 76800);
                            config.setVelocity("ultrafast");
                        }

                        // The scale is the longer side divided by 1920, e.g. about 0.667 for a
                        // 1280x720 source.
                        float scale = getScaleRatio(metaPath);
                        MyLocalMediaConfig.Builder builder = new MyLocalMediaConfig.Builder();
                        final MyLocalMediaConfig config1 = builder
                                .setVideoPath(metaPath)
                                .setThumbnailTime(1)
                                .setBitrateConfig(config)
                                .setFrameRate(25)
                                .setScale(scale)
                                .setRotation(rotation)
                                .build();

                        logVideoInfo("source", sourceFile);
                        LocalVideoCompressor onlyCompressOverBean = new LocalVideoCompressor(config1);
                        final OnlyCompressOverBean result = onlyCompressOverBean.compress();
                        // For rotated input, sourceFile is the remuxed copy, so the copy is marked
                        // for deletion at exit, not the user's file.
                        if (rotation != 0 && sourceFile.exists()) sourceFile.deleteOnExit();
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Success is taken from result.isSucceed(); a failed result is
                                // turned into the generic file error message.
                                logVideoInfo("compressor", new File(result.getVideoPath()));
                                if (callback != null) {
                                    if (result.isSucceed()) {
                                        callback.onSuccess(result);
                                    } else {
                                        callback.onError(activity.getString(R.string.coil_compressor_file_error));
                                    }
                                }
                            }
                        });
                    }
                }
            });
            thread.start();
        }

    }

    /**
     * Sets the video cache path in the recording library, which buildMetaPath reads to place
     * remuxed copies.
     */
    public static void setOutputDir(String dir) {
        com.mabeijianxi.smallvideorecord2.JianXiCamera.setVideoCachePath(dir);
    }

    private static void logVideoInfo(String name, File file) {
        // Missing files are skipped silently, since the method only logs.
        if (file == null || !file.exists()) return;

        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        mmr.setDataSource(file.getPath());
        String width = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
        String height = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
        String bitrate = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);
        releaseRetriever(mmr);

        Logger.error("[" + name + "]size=" + file.length() + ";bitrate=" + bitrate + ";size = " + width + "X" + height);
    }

    private static boolean remuxMetadata(String source, String destination) {
        boolean result = true;
        File file = new File(destination);
        if (file.exists()) {
            com.file.util.FileManager.getInstance().deleteFile(file);
        }

        // -c copy copies the streams without re-encoding and only rewrites the rotate tag of the
        // first video stream to 0.
        String cmd = String.format("ffmpeg -i %s -c copy -metadata:s:v:0 rotate=0 %s ", source, destination);
        int status = FFmpegBridge.jxFFmpegCMDRun(cmd);
        Logger.error("ori = " + getRotation(source) + "; meta=" + getRotation(destination));
        // A status of 0 from the FFmpeg bridge counts as success; any other status returns false.
        return status != 0 ? false : result;
    }

    /**
     * The name is getName(path) with ".<ext>" replaced by "_<suffix>", then ".<ext>" appended, and
     * it is placed in the JianXiCamera video cache directory.
     */
    private static String buildMetaPath(String path, String suffix) {
        String parent = com.mabeijianxi.smallvideorecord2.JianXiCamera.getVideoCachePath();
        String ext = cn.finalteam.rxgalleryfinal.utils.FilenameUtils.getExtension(path);
        // String.replace changes every ".<ext>" in the name, so a.mp4.mp4 becomes a_meta_meta.mp4.
        String name = cn.finalteam.rxgalleryfinal.utils.FilenameUtils.getName(path).replace("." + ext, "_" + suffix) + "." + ext;
        String metaPath = parent + "/" + name;
        return metaPath;
    }

    private static int getVideoArea(String path) {
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            mmr.setDataSource(path);
            String widthS = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String heightS = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            // Width and height metadata come back as decimal strings and are parsed here. The
            // area, e.g. 921600 for 1280x720, selects the bitrate tier.
            int width = Integer.valueOf(widthS);
            int height = Integer.valueOf(heightS);
            return width * height;
        } finally {
            releaseRetriever(mmr);
        }
    }

    private static float getScaleRatio(String path) {
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        float width;
        float height;
        try {
            mmr.setDataSource(path);
            String widthS = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String heightS = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            width = Float.valueOf(widthS);
            height = Float.valueOf(heightS);
        } finally {
            releaseRetriever(mmr);
        }
        float scale = 0f;
        // Landscape uses the width and portrait or square uses the height, so the longer side is
        // the one divided by 1920.
        if (width > height) {
            scale = width / 1920f;
        } else {
            scale = height / 1920f;
        }

        return scale;
    }

    private static int getRotation(String path) {
        int rotation = 0;
        File file = new File(path);
        // A path that does not exist yields rotation 0, which compress treats as no rotation.
        if (file.exists()) {
            MediaMetadataRetriever metadataRetriever = new MediaMetadataRetriever();
            try {
                metadataRetriever.setDataSource(path);
                rotation = Integer.valueOf(metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
            } finally {
                releaseRetriever(metadataRetriever);
            }
        }

        return rotation;

    }

    /**
     * Exceptions from release are swallowed, so cleanup in a finally block does not replace the
     * caller's result or exception.
     */
    private static void releaseRetriever(MediaMetadataRetriever retriever) {
        try {
            retriever.release();
        } catch (Exception ignored) {
        }
    }

}
