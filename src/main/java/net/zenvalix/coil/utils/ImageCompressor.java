/*
 * Compresses a list of image files one by one on a background thread. The results go to a listener
 * on the UI thread, in input order. Each file is recompressed by a third-party helper into the
 * activity's external cache, and JPEG output drops quality in steps of 5 until it fits the
 * configured byte limit. A running flag makes compress ignore new requests until finish clears it.
 */
package net.zenvalix.coil.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.SparseArray;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import com.prirator.base.util.Logger;
import com.prirator.base.util.MimeUtils;

public class ImageCompressor {
    private Thread thread;
    private OnCompressListener listener;
    /**
     * Set by compress and cleared by finish. While it is true, further compress calls are silently
     * dropped.
     */
    private boolean running;
    private CompressConfig config;
    private List<File> files;
    /**
     * Keyed by input index so the results can be read back in order.
     */
    private SparseArray<File> compressedFiles;
    private Activity activity;

    public ImageCompressor(Activity activity) {
        this(activity, null);
    }

    public ImageCompressor(Activity activity, CompressConfig config) {

        this.activity = activity;
        this.config = config;
        if (this.config == null) {
            this.config = new CompressConfig();
        }
        this.running = false;
    }

    private File compressFile(File file, int quality) {
        // Quality 0 ends the retry chain by returning the source file unchanged. Starting from the
        // default 95, this happens after 19 attempts that did not meet the limit.
        if (quality == 0) return file;

        int maxWidth = config.maxWidth;
        int maxHeight = config.maxHeight;

        String extension = MimeUtils.getFileExtension(Uri.fromFile(file));

        // jpg, jpeg, gif and any other extension are written as JPEG; only png stays PNG.
        Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;

        if (extension.equals("jpg") || extension.equals("jpeg")) {
            format = Bitmap.CompressFormat.JPEG;
        } else if (extension.equals("png")) {
            format = Bitmap.CompressFormat.PNG;
        } else if (extension.equals("gif")) {
            format = Bitmap.CompressFormat.JPEG;
        }

        String fileName = "IMG_TEMP_" + System.currentTimeMillis() + '.' + extension;

        File compressed = new com.nanchen.compresshelper.CompressHelper.Builder(activity)
                .setMaxWidth((float) maxWidth)
                .setMaxHeight(maxHeight)
                .setQuality(quality)
                .setFileName(fileName)
                .setCompressFormat(format)
                .setDestinationDirectoryPath(activity.getExternalCacheDir().getAbsolutePath())
                .build()
                .compressToFile(file);

        Logger.error(file.getName() + ":(" + quality + ")" + file.length() + "=>" + compressed.length());

        // PNG output is kept at any size. JPEG output is kept once it fits maxSizeBytes, or when
        // its length equals the source's. Otherwise it is retried at quality minus 5, e.g. 95,
        // then 90, then 85.
        if (format == Bitmap.CompressFormat.PNG) {
            return compressed;
        } else if (compressed.length() <= this.config.maxSizeBytes) {
            return compressed;
        } else if (compressed.length() == file.length()) {
            return compressed;
        } else if (compressed.length() > this.config.maxSizeBytes) {
            return compressFile(file, quality - 5);
        } else if (compressed.length() > file.length()) {
            return compressFile(file, quality - 5);
        }

        return compressed;
    }

    private void startWorker() {
        this.thread = new Thread(new Runnable() {
            @Override
            public void run() {
                compressFrom(0);
            }
        });
        this.thread.start();
    }

    private void compressFrom(int index) {
        File file = this.files.get(index);
        try {
            if (false) {
                throw (IOException) null;
            }
            File compressFile = compressFile(file, this.config.quality);
            // Files are processed in sequence by recursion on the worker thread, with one call per
            // index.
            this.compressedFiles.put(index, compressFile);

            // The map fills in index order, so its size matches the list size exactly after the
            // last file.
            if (this.files.size() == this.compressedFiles.size()) {
                final List<File> result = new ArrayList<>();

                if (this.compressedFiles != null) {
                    for (int j = 0; j < this.compressedFiles.size(); j++) {
                        result.add(this.compressedFiles.get(j));
                    }
                }

                // The listener is reached on the UI thread through finish.
                this.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        finish(result);
                    }
                });
            } else {
                compressFrom(index + 1);
            }
        } catch (IOException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }

    private void finish(List<File> files) {
        this.running = false;
        if (this.thread != null) {
            this.thread.interrupt();
        }
        if (this.listener != null) {
            this.listener.onCompressed(files);
        }
    }

    /**
     * A null or empty list finishes at once on the calling thread, with an empty result.
     */
    public void compress(List<File> files, OnCompressListener listener) {
        if (!this.running) {
            this.listener = listener;
            this.files = files;
            this.running = true;
            this.compressedFiles = new SparseArray<File>();
            if (this.files == null || this.files.size() == 0) {
                finish(new ArrayList<File>());
            } else {
                startWorker();
            }
        }
    }

    public interface OnCompressListener {
        void onCompressed(List<File> compressedFiles);
    }

    /**
     * Defaults are 1024 px limits, quality 95 and a 500 KB (512000-byte) size cap.
     */
    public class CompressConfig {
        public int maxWidth = 1024;
        public int maxHeight = 1024;
        public Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
        public int quality = 95;
        public int maxSizeBytes = 500 * 1024;
    }

}
