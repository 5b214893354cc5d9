package cn.finalteam.rxgalleryfinal.utils;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for RxGalleryFinal's MediaScanner: adds a file to the device's media store through
 * MediaScannerConnection and reports the scanned path on the main thread once asked (the host
 * under Robolectric records the scan but never calls back).
 */
public class MediaScanner {
    private final Context context;

    public MediaScanner(Context context) {
        this.context = context;
    }

    public void scanFile(final String path, String mimeType, final ScanCallback callback) {
        MediaScannerConnection.scanFile(context, new String[]{path}, new String[]{mimeType}, null);
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onScanCompleted(new String[]{path});
                }
            });
        }
    }

    public interface ScanCallback {
        void onScanCompleted(String[] paths);
    }
}
