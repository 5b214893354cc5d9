package cn.finalteam.rxgalleryfinal.utils;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

/**
 * Stand-in for RxGalleryFinal's MediaScanner: adds a file to the device's media store through
 * MediaScannerConnection and reports the scanned path.
 */
public class MediaScanner {
    private final Context context;

    public MediaScanner(Context context) {
        this.context = context;
    }

    public void scanFile(String path, String mimeType, final ScanCallback callback) {
        MediaScannerConnection.scanFile(context, new String[]{path}, new String[]{mimeType},
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String scannedPath, Uri uri) {
                        if (callback != null) callback.onScanCompleted(new String[]{scannedPath});
                    }
                });
    }

    public interface ScanCallback {
        void onScanCompleted(String[] paths);
    }
}
