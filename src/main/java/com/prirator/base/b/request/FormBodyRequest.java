/*
 * Sends a caller-built, already encoded form string as the body of a Volley request and leaves
 * response parsing to the GsonRequest superclass. The string is kept here and sent as UTF-8 bytes
 * under the form-urlencoded content type, with two fixed headers.
 */
package com.prirator.base.b.request;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.prirator.base.net.ApiServer;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class FormBodyRequest<T> extends GsonRequest<T> {

    private String body;

    public FormBodyRequest(ApiServer config, int method, String url, String body,
                           Type type, int timeoutMs, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(config, method, url, "", body, type, timeoutMs, listener, errorListener);
        this.body = body;
        // Each attempt waits timeoutMs, and one retry is allowed; the multiplier 1.0 gives the
        // retry the same timeout, e.g. 10000 ms both times.
        setRetryPolicy(new DefaultRetryPolicy(timeoutMs, 1, 1.0f));
    }

    @Override
    public Map<String, String> getHeaders() {
        // A fresh map is built on each call, so superclass headers are not merged in and no
        // Authorization header is sent.
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("fromApp", "android");
        headers.put("Lang", config.getUserAgent());
        return headers;
    }

    @Override
    public String getBodyContentType() {
        return "application/x-www-form-urlencoded";
    }

    @Override
    public byte[] getBody() {
        // Stays null if encoding throws, and the request then goes out with no body.
        byte[] postBodyBytes = null;
        try {
            postBodyBytes = body.getBytes("UTF-8");
        } catch (IOException e) {
            VolleyLog.d("Error upload Picture! " + e.getMessage());
        }
        return postBodyBytes;
    }
}
