/*
 * Sends video upload, replacement and URL lookup calls through the MyServerModule helpers under
 * the module path "Video". The two file-sending calls build a multipart map and use the counting
 * variant, which also takes a ProgressListener; the URL lookup sends a JSON binding.
 */
package net.zenvalix.coil.server;

import com.android.volley.Request;
import com.android.volley.Response;
import com.prirator.base.b.progress.ProgressListener;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import net.zenvalix.coil.server.base.MyServerModule;
import net.zenvalix.coil.server.model.ChangeVideoViewModel;
import net.zenvalix.coil.server.model.GetVideoUrlBindModel;
import net.zenvalix.coil.server.model.SettingDetailModel;
import net.zenvalix.coil.server.model.UploadVideoViewModel;
import net.zenvalix.coil.server.type.ErrorCode;

public class VideoModule extends MyServerModule {

    public Request UploadVideo(File VideoFile, File Cover, ProgressListener progressListener,
            Response.Listener<UploadVideoViewModel> listener, Response.ErrorListener errorListener) {
        // Each File is added only when non-null, so an upload with only a cover sends just the
        // "CoverPicture" entry.
        Map<String, Object> data = new HashMap<String, Object>();
        if (VideoFile != null) {
            data.put("VideoFile", VideoFile);
        }
        if (Cover != null) {
            data.put("CoverPicture", Cover);
        }
        return addCountingMultipartRequest(Request.Method.POST, "UploadVideo", data, ErrorCode.class,
                UploadVideoViewModel.class, progressListener, listener, errorListener);
    }

    public Request RetrieveVideoUrl(int videoId, Response.Listener<SettingDetailModel> listener,
            Response.ErrorListener errorListener) {
        // The reply is parsed as SettingDetailModel and forwarded unchanged.
        GetVideoUrlBindModel getVideoUrlBindModel = new GetVideoUrlBindModel();
        getVideoUrlBindModel.setVideoId(videoId);
        return addJsonRequest(Request.Method.POST, "RetrieveVideoUrl", getVideoUrlBindModel, SettingDetailModel.class,
                listener, errorListener);
    }

    public Request ChangeVideo(int videoId, File VideoFile, File Cover, ProgressListener progressListener,
            Response.Listener<ChangeVideoViewModel> listener, Response.ErrorListener errorListener) {
        Map<String, Object> data = new HashMap<String, Object>();
        // The id is boxed into the map as an Integer next to the files. Unlike UploadVideo, both
        // file entries are put even when a File is null.
        data.put("VideoId", videoId);
        data.put("VideoFile", VideoFile);
        data.put("CoverPicture", Cover);
        return addCountingMultipartRequest(Request.Method.POST, "ChangeVideo", data, ErrorCode.class,
                ChangeVideoViewModel.class, progressListener, listener, errorListener);
    }

    @Override
    protected String getModulePath() {
        return "Video";
    }

}
