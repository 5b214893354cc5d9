/*
 * Volley request that sends a string body as JSON and turns the reply into an object with Gson.
 * The target is either a Class or a generic Type, and each constructor sets only one of them.
 * Every request sends the same headers: a bearer token when one is given, a fixed app marker, and
 * a language value taken from the server config. Its timeout comes from the caller, with Volley's
 * default retry count and backoff.
 */
package com.prirator.base.b.request;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.google.gson.Gson;
import com.prirator.base.net.ApiServer;
import com.prirator.base.util.GsonFactory;
import com.prirator.base.util.Logger;
import com.prirator.base.util.StringUtils;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * post json的请求，响应用Gson解析
 */
public class GsonRequest<T> extends JsonRequest<T> {
  protected ApiServer config;
  private String token;
  private Type responseType;
  private Class<T> responseClass;
  private Object body;

  /**
   * Class-based target; responseType stays null.
   */
  public GsonRequest(ApiServer config, int method, String url, String token, String body,
                     Class<T> cls, int timeout, Response.Listener<T> responseListener, Response.ErrorListener errorListener) {
    super(method, url, body, responseListener, errorListener);
    this.body = body;
    this.token = token;
    this.responseClass = cls;
    this.config = config;
    // 设置请求响应超时重试策略
    setRetryPolicy(new DefaultRetryPolicy(
        timeout,
        DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
  }

  /**
   * Type-based target for generic results such as lists; responseClass stays null, so parsing
   * falls through to this Type.
   */
  public GsonRequest(ApiServer config, int method, String url, String token, String body,
                     Type type, int timeout, Response.Listener<T> responseListener, Response.ErrorListener errorListener) {
    super(method, url, body, responseListener, errorListener);
    this.body = body;
    this.token = token;
    this.responseType = type;
    this.config = config;
    // 设置请求响应超时重试策略
    setRetryPolicy(new DefaultRetryPolicy(
        timeout,
        DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
  }

  @Override
  protected Response<T> parseNetworkResponse(NetworkResponse response) {
    Response<T> result;
    try {
      // Decodes using the charset named in the Content-Type header, or UTF-8 when none is given.
      String jsonString =
          new String(
              response.data,
              HttpHeaderParser.parseCharset(
                  response.headers,
                  "utf-8"));
      Logger.error("[" + getUrl() + "]" + jsonString);
      Object sObject;
      Gson gson = GsonFactory.newGson();
      // The Class wins whenever it is set.
      if (responseClass != null)
        sObject = gson.fromJson(jsonString, responseClass);
      else
        sObject = gson.fromJson(jsonString, responseType);
      result = (Response<T>) Response.success(sObject, HttpHeaderParser.parseCacheHeaders(response));
    } catch (UnsupportedEncodingException e) {
      result = Response.error(new ParseError(e));
    }
    return result;
  }

  @Override
  public Map<String, String> getHeaders() {
    Map<String, String> headers = new HashMap<>();
    // A null or empty token omits the Authorization header entirely.
    if (!StringUtils.isEmpty(token))
      headers.put("Authorization", "Bearer " + token);
    headers.put("fromApp", "android");
    headers.put("Lang", config.getUserAgent());
    return headers;
  }

  @Override
  public String getBodyContentType() {
    return "application/json; charset=utf-8";
  }
}
