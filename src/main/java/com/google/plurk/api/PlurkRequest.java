/*
 * One API call: it holds credentials, the full URL, an HTTP method and parameters, and passes them
 * to the OAuth client. The caller gets the raw reply or the reply parsed as a JSON object. setArgs
 * and setMethod must both be called first, since validate throws otherwise.
 */
package com.google.plurk.api;

import android.util.Log;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class PlurkRequest {
  private static String TAG = PlurkRequest.class.getSimpleName();
  private OAuthClient credentials;
  private HttpMethod method;
  private String url;
  private ParamBuilder args;
  private JsonParser parser;

  public PlurkRequest(OAuthClient creds, String url) {
    this.credentials = creds;
    this.url = url;
    parser = new JsonParser();
  }

  public PlurkRequest setArgs(ParamBuilder args) {
    this.args = args;
    return this;
  }

  public PlurkRequest setMethod(HttpMethod m) {
    this.method = m;
    return this;
  }

  protected String execute() throws PlurkException {
    validate();
    String r = credentials.sendRequest(url, args, method);
    // The full reply goes to the debug log.
    Log.d(TAG, String.format("Result: %s", r));
    return r;
  }

  public boolean validate() {
    if (url == null || args == null || method == null)
      throw new IllegalStateException("url, args, method should all have values.");
    return true;
  }

  public JsonObject executeJson() throws PlurkException {
    try {
      return parser.parse(this.execute()).getAsJsonObject();
    } catch (Exception e) {
      throw new PlurkException(e);
    }
  }

}
