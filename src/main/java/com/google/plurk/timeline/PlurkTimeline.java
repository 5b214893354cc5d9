/*
 * Timeline calls under /APP/Timeline. addPlurk sends content with a qualifier through the shared
 * send path, and the reply reaches the given callback.
 */
package com.google.plurk.timeline;

import com.google.plurk.PlurkQualifier;
import com.google.plurk.api.HttpMethod;
import com.google.plurk.api.ParamBuilder;
import com.google.plurk.api.PlurkApiBase;
import com.google.plurk.api.PlurkApiBase.Callback;
import com.google.plurk.api.PlurkRequest;

public class PlurkTimeline extends PlurkApiBase {
  @Override
  protected String getApiPath() {
    return "/APP/Timeline";
  }

  public void addPlurk(String content, PlurkQualifier qualifier, Callback callback) {
    addPlurk(content, qualifier, null, callback);
  }

  public void addPlurk(String content, PlurkQualifier qualifier, ParamBuilder params,
      Callback callback) {
    // content and qualifier are added first and params merged after, so a params entry with the
    // same key overrides them. Null params adds nothing.
    PlurkRequest req = newRequest("plurkAdd")
        .setArgs(new ParamBuilder().add("content", content).add("qualifier", qualifier.toString())
            .merge(params)).setMethod(HttpMethod.GET);
    send(req, callback);
  }

}
