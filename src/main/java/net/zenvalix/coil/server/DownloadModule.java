/*
 * Queues GET file downloads through the inherited addDownloadRequest, saving either into a
 * caller-chosen folder or into the app cache; listener receives the resulting File.
 */
package net.zenvalix.coil.server;

import com.android.volley.Request;
import com.android.volley.Response;

import java.io.File;

import net.zenvalix.coil.server.base.MyServerModule;

/**
 * 下载
 */
public class DownloadModule extends MyServerModule {

    @Override
    protected String getModulePath() {
        return "";
    }

    public Request downloadFile(String Url, String destinationFolder, String fileName, Response.Listener<File> listener,
                             Response.ErrorListener errorListener) {
        return addDownloadRequest(Request.Method.GET, Url, destinationFolder, fileName, listener, errorListener);
    }

    public Request downloadTempFile(String Url, String fileName, Response.Listener<File> listener,
                             Response.ErrorListener errorListener) {
        // Android may clear the cache directory when storage runs low, so files saved here
        // shouldn't be expected to persist.
        return addDownloadRequest(Request.Method.GET, Url, mBaseServer.getContext()
                .getCacheDir().getAbsolutePath(), fileName, listener, errorListener);
    }
}
