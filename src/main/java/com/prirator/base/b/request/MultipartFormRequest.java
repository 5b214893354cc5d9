/*
 * Volley POST that sends a map of values as a multipart form and reports upload progress through a
 * wrapping entity. File values become binary parts, and every other value becomes UTF-8 text. The
 * reply is not parsed as JSON. It is read as multipart form-data text: each simple part's name and
 * value are assigned by reflection to a public field of a new response object. A part named
 * ErrorCode is looked up as a constant of the given enum, cast to ResultCode, and stored as its
 * int value.
 */
package com.prirator.base.b.request;

import android.net.Uri;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.prirator.base.net.ApiServer;
import com.prirator.base.b.progress.ProgressHttpEntity;
import com.prirator.base.b.progress.ProgressListener;
import com.prirator.base.response.ResultCode;
import com.prirator.base.util.Logger;
import com.prirator.base.util.MimeUtils;
import com.prirator.base.util.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Consts;
import org.apache.http.HttpEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.HttpMultipartMode;

/**
 * 多部分POST请求实现，带进度回调
 */
public class MultipartFormRequest<T> extends Request<T> implements ProgressListener {

  private ApiServer config;
  private String token;
  private final Response.Listener<T> responseListener;
  private Class<T> responseClass;
  /**
   * Enum used only to map an ErrorCode part to a number.
   */
  private Class<? extends Enum> enumClass;
  protected Map<String, Object> params;
  private int timeoutMs;
  /**
   * Used both to build the matching regex and to strip the text before each part name.
   */
  private static String FORM_DATA_PREFIX = "Content-Disposition: form-data; name=\"";
  HttpEntity entity;
  private MultipartEntityBuilder builder;
  private ProgressListener progressListener;

  public MultipartFormRequest(ApiServer config, String url, String token, Map<String, Object> params, int timeout,
                              Class<? extends Enum> enumClass, Class<T> cls, ProgressListener progressListener,
                              Response.Listener<T> responseListener, Response.ErrorListener errorListener) {
    super(Method.POST, url, errorListener);
    this.config = config;
    this.token = token;
    this.responseListener = responseListener;
    this.responseClass = cls;
    this.params = params;
    this.enumClass = enumClass;
    this.timeoutMs = timeout;
    this.progressListener = progressListener;
    init();
  }

  /**
   * responseClass needs an accessible no-argument constructor. Any exception during parsing
   * discards the partly filled object and returns null, so the listener can receive null.
   */
  private T parseFormData(String result) {
    try {
      T instance = (T) responseClass.newInstance();
      // "." does not match line breaks, so only parts whose value is on one line, with no header
      // other than Content-Disposition, are matched. For example, the part text
      // "...name=\"Message\"\r\n\r\nOK\r\n" yields the name Message and the value OK.
      Pattern p = Pattern.compile(FORM_DATA_PREFIX + ".*" + "\r\n" + "\r\n" + ".*" + "\r\n");
      Matcher m = p.matcher(result);
      while (m.find()) {
        String str = m.group();
        String[] line = str.split("\r\n" + "\r\n");
        String fieldName = line[0].replace(FORM_DATA_PREFIX, "");
        // Removes the closing quote left after the prefix is stripped.
        fieldName = fieldName.substring(0, fieldName.length() - 1);
        String fieldValue = line[1];
        // The regex match always ends in CRLF, which is trimmed here.
        if (fieldValue.substring(fieldValue.length() - 2, fieldValue.length()).equals("\r\n")) {
          fieldValue = fieldValue.substring(0, fieldValue.length() - 2);
        }
        // getField sees only public fields. An unknown part name throws NoSuchFieldException,
        // which ends the whole parse with null rather than skipping that part.
        Field field = responseClass.getField(fieldName);
        if (field != null) {
          // The value must be an exact constant name of enumClass, and the field must be an int;
          // otherwise the parse fails and returns null.
          if (fieldName.equals("ErrorCode")) {
            field.setInt(instance, ((ResultCode) Enum.valueOf(enumClass, fieldValue)).value());
          } else if (field.getType() == String.class) {
            field.set(instance, fieldValue);
          } else if (field.getType() == Integer.class || field.getType() == int.class || field.getType() == Integer.TYPE) {
            field.set(instance, Integer.parseInt(fieldValue));
          }
        }
      }
      return instance;
    } catch (InstantiationException e) {
      ThrowableExtension.printStackTrace(e);
    } catch (IllegalAccessException e) {
      ThrowableExtension.printStackTrace(e);
    } catch (NoSuchFieldException e) {
      ThrowableExtension.printStackTrace(e);
    } catch (Exception e) {
      ThrowableExtension.printStackTrace(e);
    }
    return null;
  }

  private void init() {
    buildFormEntity();
    // The builder must exist first. The entity gets progressListener directly, not this request.
    entity = new ProgressHttpEntity(builder.build(), progressListener);
    setRetryPolicy(new DefaultRetryPolicy(
        timeoutMs,
        DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
  }

  private void buildFormEntity() {
    builder = MultipartEntityBuilder.create();
    Charset chars = Charset.forName("UTF-8");
    builder.setCharset(chars);
    builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
    if (params != null)
      for (Map.Entry<String, Object> p : params.entrySet()) {
        ContentType contentType = null;
        Object obj = p.getValue();
        if (obj instanceof File) {
          File fi = (File) obj;
          String mimeType = MimeUtils.getMimeType(Uri.fromFile(fi));
          // When no MIME type is found, the part is sent as application/octet-stream.
          contentType = mimeType != null ? ContentType.create(mimeType) : ContentType.DEFAULT_BINARY;
          builder.addBinaryBody(p.getKey(), fi, contentType, "");
        } else if (p.getValue() != null) {
          contentType = ContentType.create("text/plain", Consts.UTF_8);
          builder.addTextBody(p.getKey(), p.getValue().toString(), contentType);
        } else {
          contentType = ContentType.create("text/plain", Consts.UTF_8);
          builder.addTextBody(p.getKey(), "null", contentType);
        }
      }
  }

  @Override
  protected Response<T> parseNetworkResponse(NetworkResponse response) {
    Response<T> result;

    try {
      String jsonString =
          new String(response.data,
              HttpHeaderParser.parseCharset(
                  response.headers,
                  "utf-8"));
      Logger.error("[" + getUrl() + "]" + jsonString);
      // This can be null when parseFormData failed, and it is still delivered as a success.
      Object sObject = parseFormData(jsonString);
      result = Response.success((T) sObject, HttpHeaderParser.parseCacheHeaders(response));
    } catch (UnsupportedEncodingException e) {
      result = Response.error(new ParseError(e));
    }
    return result;
  }

  @Override
  public void onProgress(long progress, int percent) {
    if (progressListener != null)
      progressListener.onProgress(progress, percent);
  }

  @Override
  protected void deliverResponse(T response) {
    // responseListener is not null-checked.
    responseListener.onResponse(response);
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
    // The whole body, files included, is buffered in memory. On IOException, the request fails
    // rather than sending a partial body.
    ByteArrayOutputStream bos = new ByteArrayOutputStream();
    try {
      entity.writeTo(bos);
    } catch (IOException e) {
      VolleyLog.e("IOException writing to ByteArrayOutputStream");
      throw new RuntimeException(e);
    }
    return bos.toByteArray();
  }

  /**
   * Returns the progress-reporting wrapper, not the raw multipart entity.
   */
  public HttpEntity getEntity() {
    return entity;
  }
}
