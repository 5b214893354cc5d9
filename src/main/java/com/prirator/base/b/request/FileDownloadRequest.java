/*
 * Volley request that saves the whole response body to a file and delivers that File to the
 * listener. Caching is turned off so the body is always fetched from the network. The target is
 * destDir plus fileName.
 */
package com.prirator.base.b.request;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;

/**
 * 文件下载 不保存到缓存
 */
public class FileDownloadRequest<T> extends Request<T> {

  private final Response.Listener<T> responseListener;
  private String destDir;
  private String fileName;

  public FileDownloadRequest(int method, String url, String destDir, String fileName, Response.Listener<T> listener,
                             Response.ErrorListener errorListener) {
    super(method, url, errorListener);
    // no cache
    setShouldCache(false);
    responseListener = listener;
    this.destDir = destDir;
    this.fileName = fileName;
  }

  @Override
  protected Response<T> parseNetworkResponse(NetworkResponse response) {
    Response<T> result;
    try {
      URL url = new URL(getUrl());
      // firstly get fileName from fileName field. if null then get filename from url
      if (fileName == null || fileName.isEmpty()) {
        String path = url.getPath();
        File file = new File(path);
        fileName = file.getName();
      }
      // Plain string joining, so a fileName that contains slashes lands in subdirectories, which
      // the mkdirs call below creates.
      File f = new File(destDir + "/" + fileName);
      File dir = f.getParentFile();
      if (!dir.exists()) {
        dir.mkdirs();
      }
      // An existing file with the same name is overwritten.
      FileOutputStream fos = new FileOutputStream(f);
      try {
        // write to file
        fos.write(response.data);
      } finally {
        fos.close();
      }
      // result file's full path
      result = (Response<T>) Response.success(f, HttpHeaderParser.parseCacheHeaders(response));
    } catch (IOException e) {
      ThrowableExtension.printStackTrace(e);
      result = Response.error(new ParseError(e));
    }
    return result;
  }

  @Override
  protected void deliverResponse(T response) {
    // With no listener, the parsed File is silently dropped.
    if (responseListener != null) {
      responseListener.onResponse(response);
    }
  }
}
