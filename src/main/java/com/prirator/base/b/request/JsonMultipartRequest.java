/*
 * Volley POST that uploads text parameters and files as one multipart form and parses the JSON
 * reply with Gson. The constructor builds the multipart entity once. getBodyContentType and
 * getBody both read that entity, so they rely on the constructor having finished buildMultipart.
 * The headers match the other requests: an optional bearer token, a fixed app marker, and a
 * language value from the server config.
 */
package com.prirator.base.b.request;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.prirator.base.net.ApiServer;
import com.prirator.base.util.GsonFactory;
import com.prirator.base.util.Logger;
import com.prirator.base.util.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.HttpMultipartMode;

/**
 * 多部分请求，响应按json解析
 */
public class JsonMultipartRequest<T> extends Request<T> {

  private ApiServer config;
  private String token;
  private final Response.Listener<T> listener;
  private final List<File> files;
  private Map<String, Object> params;
  private String fieldName;
  /**
   * When false, buildMultipart adds no file parts at all, and only the text parameters are sent.
   */
  private boolean attachImages = false;
  HttpEntity entity;
  private MultipartEntityBuilder builder;
  private Type type;
  private Class<T> responseClass;

  public JsonMultipartRequest(ApiServer config, String url, String token, Map<String, Object> params, String filefieldName,
                              List<File> files, boolean attach, int timeout, Class<T> cls, Response.Listener<T> listener,
                              Response.ErrorListener errorListener) {
    super(Method.POST, url, errorListener);
    this.config = config;
    this.token = token;
    this.listener = listener;
    this.files = files;
    this.params = params;
    this.attachImages = attach;
    this.fieldName = filefieldName;
    this.responseClass = cls;
    // Must run before the build call: buildMultipart creates the builder that build() uses.
    buildMultipart();
    entity = builder.build();
    // 设置请求响应超时重试策略
    setRetryPolicy(new DefaultRetryPolicy(
        timeout,
        DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
  }

  /**
   * Returns the text after the last dot, or "" when there is no dot or the only dot is the first
   * character. For example, "photo.JPG" gives "JPG" and ".profile" gives "".
   */
  private String getFileExtension(File file) {
    String name = file.getName();
    // 从文件名中得到文件扩展名
    String fileExtensions = null;
    if (name.lastIndexOf(".") != -1 && name.lastIndexOf(".") != 0)
      fileExtensions = name.substring(name.lastIndexOf(".") + 1);
    else
      fileExtensions = "";
    return fileExtensions;
  }

  private void buildMultipart() {
    builder = MultipartEntityBuilder.create();
    Charset chars = Charset.forName("UTF-8");
    // 设置浏览器兼容模式
    builder.setCharset(chars);
    builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
    // 设置请求的其他参数
    if (params != null) {
      for (Map.Entry<String, Object> p : params.entrySet()) {
        // Entries with null values are skipped rather than sent.
        if (p.getValue() != null) {
          builder.addTextBody(p.getKey(), p.getValue().toString());
        }
      }
    }
    // files must not be null; an empty list adds no file parts.
    for (int i = 0; i < files.size(); i++) {
      File f = files.get(i);
      ContentType contentType = null;
      String extension = getFileExtension(f);
      // A single file uses the plain field name. Three files under "images" become "images[0]",
      // "images[1]" and "images[2]".
      String parameterName = files.size() == 1 ? fieldName : fieldName + "[" + i + "]";
      if (attachImages) {
        contentType = ContentType.DEFAULT_BINARY;
        // The comparison is case-sensitive, so "JPG" or "PNG" falls back to the generic binary
        // type.
        if (extension.equals("jpg") || extension.equals("jpeg")) {
          contentType = ContentType.create("image/jpeg");
        } else if (extension.equals("png")) {
          contentType = ContentType.create("image/png");
        }
        // Each part is sent with an empty filename.
        builder.addBinaryBody(parameterName, f, contentType, "");
      }
    }
  }

  @Override
  protected Response<T> parseNetworkResponse(NetworkResponse response) {
    Response<T> result;
    try {
      String jsonString =
          new String(
              response.data,
              HttpHeaderParser.parseCharset(
                  response.headers,
                  "utf-8"));
      Logger.error("[" + getUrl() + "]" + jsonString);
      Object sObject;
      Gson gson = GsonFactory.newGson();
      // Uses the Class when one was given, otherwise the Type field.
      if (responseClass != null)
        sObject = gson.fromJson(jsonString, responseClass);
      else
        sObject = gson.fromJson(jsonString, type);
      result = (Response<T>) Response.success(sObject, HttpHeaderParser.parseCacheHeaders(response));
    } catch (UnsupportedEncodingException e) {
      result = Response.error(new ParseError(e));
    }
    return result;
  }

  @Override
  protected void deliverResponse(T response) {
    // listener is not null-checked, unlike FileDownloadRequest.
    listener.onResponse(response);
  }

  @Override
  public Map<String, String> getHeaders() {
    Map<String, String> headers = new HashMap<>();
    if (!StringUtils.isEmpty(token))
      headers.put("Authorization", "Bearer " + token);
    headers.put("fromApp", "android");
    headers.put("Lang", config.getUserAgent());
    return headers;
  }

  @Override
  public String getBodyContentType() {
    // 设置请求的Content-Type，需要加上生成的boundary串
    return entity.getContentType().getValue();
  }

  @Override
  public byte[] getBody() {
    ByteArrayOutputStream bos = new ByteArrayOutputStream();
    try {
      // The whole body, files included, is serialized into memory. An IOException fails the
      // request instead of sending a partial body.
      entity.writeTo(bos);
    } catch (IOException e) {
      VolleyLog.e("IOException writing to ByteArrayOutputStream");
      throw new RuntimeException(e);
    }
    return bos.toByteArray();
  }
}
