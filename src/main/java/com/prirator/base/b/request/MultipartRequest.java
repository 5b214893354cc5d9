/*
 * Builds a multipart/form-data POST from a map of fields and files, and turns the reply into an
 * instance of a given class by reflection. The constructor stores its inputs and then builds the
 * entity at once. That entity supplies both the body bytes and the content type with its boundary,
 * so the two always agree. The reply is read as text and scanned for form-data sections. Each
 * section's value goes into the public field of the same name; ErrorCode is converted through the
 * enum class and ResultCode. An optional bearer token and two fixed headers go with the request.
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
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;

public class MultipartRequest<T> extends Request<T> {

    private final Response.Listener<T> listener;

    private String token;
    protected Map<String, Object> params;
    /**
     * Enum whose constant names appear as ErrorCode values in replies; its constants are cast to
     * ResultCode.
     */
    private Class<? extends Enum> enumClass;
    private Class<T> clazz;
    /**
     * Removed from each matched section header, leaving the field name plus its closing quote.
     */
    private static String contentDispositionPrefix = "Content-Disposition: form-data; name=\"";
    private ApiServer config;
    /**
     * Built once in initRequest, then read by getBody and getBodyContentType on every send, the
     * retry included.
     */
    HttpEntity entity;
    private MultipartEntityBuilder builder;
    private int timeoutMs;

    public MultipartRequest(ApiServer config, String url, String token, Map<String, Object> params, int timeoutMs, Class<? extends Enum> enumClass, Class<T> clazz, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(Method.POST, url, errorListener);

        this.config = config;
        this.token = token;
        this.listener = listener;
        this.clazz = clazz;
        this.params = params;
        this.enumClass = enumClass;
        this.timeoutMs = timeoutMs;

        // Runs last, so params and timeoutMs are already set when the entity and the retry policy
        // are built.
        initRequest();
    }

    private T parseResponse(String response) {

        try {
            // Needs a public no-argument constructor; any failure here or below falls into the
            // catch blocks and gives null.
            T result = clazz.newInstance();
            // Dot does not match line terminators, so each match is one header line, a blank line
            // and a one-line value, e.g. name="ErrorMessage", CRLF, CRLF, ok, CRLF.
            Pattern pattern = Pattern.compile("Content-Disposition: form-data; name=\".*\r\n\r\n.*\r\n");
            Matcher matcher = pattern.matcher(response);
            while (matcher.find()) {

                // Splitting on the blank line gives header and value: the header becomes
                // ErrorMessage" and its last character is cut, while the value ok plus CRLF loses
                // its CRLF and becomes ok.
                String[] results = matcher.group().split("\r\n\r\n");
                String keyStr = results[0].replace(contentDispositionPrefix, "");
                String key = keyStr.substring(0, keyStr.length() - 1);
                String value = results[1];
                String endStr = value.substring(value.length() - 2, value.length());
                if (endStr.equals("\r\n")) {
                    value = value.substring(0, value.length() - 2);
                }
                // Finds public fields, inherited ones included, such as those of BaseResponse; a
                // name with no such field throws, and the whole parse then returns null.
                Field field = clazz.getField(key);
                if (field != null) {
                    // ErrorCode arrives as an enum constant name and is stored as that constant's
                    // ResultCode value; fields typed other than String, Integer or int are left
                    // unset.
                    if (key.equals("ErrorCode")) {
                        field.setInt(result, ((ResultCode) java.lang.Enum.valueOf(enumClass, value)).value());
                    } else if (field.getType() == String.class) {
                        field.set(result, value);
                    } else if (field.getType() == Integer.class || field.getType() == int.class || field.getType() == int.class) {
                        field.set(result, Integer.parseInt(value));
                    }
                }
            }
            return result;
        } catch (InstantiationException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (IllegalAccessException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (NoSuchFieldException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        // Reached after any exception, so the caller gets null, not a parse error.
        return null;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // Uses the charset named in the response headers, or UTF-8 if none is given.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers,
                    "utf-8"));
            Logger.error("[" + getUrl() + "]" + json);
            // Reported as success even when parseResponse returned null.
            return Response.success(parseResponse(json), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        listener.onResponse(response);
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<String, String>();
        // The bearer header is added only for a non-null, non-empty token.
        if (!StringUtils.isEmpty(token)) {
            headers.put("Authorization", "Bearer " + token);
        }
        headers.put("fromApp", "android");
        headers.put("Lang", config.getUserAgent());
        return headers;
    }

    @Override
    public String getBodyContentType() {
        // Taken from the same entity as the body, so it carries the boundary the builder
        // generated.
        return entity.getContentType().getValue();
    }

    @Override
    public byte[] getBody() {
        // Writes the whole entity, file contents included, into memory on every call.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            // If writing fails, the request fails instead of sending a partial body.
            entity.writeTo(bos);
        } catch (IOException e) {
            VolleyLog.e("IOException writing to ByteArrayOutputStream");
            throw new RuntimeException(e);
        }
        return bos.toByteArray();
    }

    /**
     * Called from the constructor, so a subclass override runs before that subclass's own field
     * initializers.
     */
    protected void initRequest() {
        buildEntity();
        entity = builder.build();
        // One retry with the same timeoutMs, since the multiplier is 1.0.
        setRetryPolicy(new DefaultRetryPolicy(timeoutMs, 1, 1.0f));
    }

    protected void buildEntity() {
        builder = MultipartEntityBuilder.create();
        Charset utf8 = Charset.forName("UTF-8");
        builder.setCharset(utf8);
        // Parts are added in the map's iteration order, with UTF-8 names and values.
        builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                if (entry.getValue() instanceof File) {
                    final File file = (File) entry.getValue();
                    // The MIME type comes from the file extension; when unknown, the part is sent
                    // as application/octet-stream, always with an empty filename.
                    String mimeType = MimeUtils.getMimeType(Uri.fromFile(file));
                    ContentType contentBody = mimeType != null ? ContentType.create(mimeType) : ContentType.DEFAULT_BINARY;
                    builder.addBinaryBody(entry.getKey(), file, contentBody, "");
                } else {
                    // Other values are sent as UTF-8 plain text from toString().
                    if (entry.getValue() != null) {
                        ContentType contentBody = ContentType.create("text/plain", Consts.UTF_8);
                        builder.addTextBody(entry.getKey(), entry.getValue().toString(), contentBody);
                    } else {
                        // A null value is still sent, as the literal text null.
                        ContentType contentBody = ContentType.create("text/plain", Consts.UTF_8);
                        builder.addTextBody(entry.getKey(), "null", contentBody);
                    }
                }
            }
        }
    }
}
