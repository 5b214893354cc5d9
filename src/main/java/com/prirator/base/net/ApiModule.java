/*
 * Base for request modules: each subclass supplies a path, and the helpers build a URL from the
 * server's base URL, that path and an optional segment. They wrap the call in one of the request
 * classes, together with the server's auth token and a timeout, tag it with the module path and
 * queue it through the server. The server reference has to be set through setBaseServer, as
 * ApiServer.getModule does, before any helper runs, because every helper reads it. Each helper
 * returns the queued request so the caller can keep or cancel it.
 */
package com.prirator.base.net;

import com.android.volley.Request;
import com.android.volley.Response;
import com.prirator.base.b.progress.ProgressListener;
import com.prirator.base.b.request.FileDownloadRequest;
import com.prirator.base.b.request.FormBodyRequest;
import com.prirator.base.b.request.GsonRequest;
import com.prirator.base.b.request.JsonMultipartRequest;
import com.prirator.base.b.request.MultipartFormRequest;
import com.prirator.base.b.request.MultipartRequest;
import com.prirator.base.util.GsonFactory;
import com.prirator.base.util.Logger;
import com.prirator.base.util.TimeLogger;

import java.io.File;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 请求模块基类，由此类生成各个模块
 */
public abstract class ApiModule {
    /**
     * Assigned through setBaseServer; getURL, the helpers and addRequest all read it.
     */
    protected ApiServer mBaseServer;
    ThreadPoolExecutor executor;
    
    public ApiModule() {
        LinkedBlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<>();
        executor = new ThreadPoolExecutor(0, 2,
                1, TimeUnit.SECONDS,
                workQueue);
    }
    
    /**
     * Used both as the second part of every URL built by getURL and as the tag on each queued
     * request.
     */
    protected abstract String getModulePath();
    
    protected String getServerBaseURL() {
        return mBaseServer.getBaseUrl();
    }
    
    /**
     * Joins the parts with slashes: base "B", path "user" and segment "login" give "B/user/login",
     * while a null or empty segment gives "B/user" with no trailing slash.
     */
    protected String getURL(String segment) {
        StringBuilder sb = new StringBuilder();
        sb.append(getServerBaseURL());
        sb.append("/");
        sb.append(getModulePath());
        if (segment != null && !segment.isEmpty()) {
            sb.append("/");
            sb.append(segment);
        }
        return sb.toString();
    }
    
    /**
     * Package-private, so the assignment comes from this package; ApiServer.getModule calls it on
     * every lookup.
     */
    void setBaseServer(ApiServer baseServer) {
        mBaseServer = baseServer;
    }
    
    /**
     * The tag equals the module path, so every request from one module shares a Volley tag and can
     * be cancelled together by it.
     */
    private Request addRequest(Request req) {
        req.setTag(this.getModulePath());
        mBaseServer.enqueue(req);
        return req;
    }
    
    /**
     * The url is used as given rather than passed through getURL, and no auth token or server
     * timeout is handed to this request's constructor.
     */
    protected <T> Request addDownloadRequest(int method, String url, final String destDirectory, final String fileName, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        Request request = new FileDownloadRequest<T>(method, url, destDirectory, fileName, listener, errorListener);
        return addRequest(request);
    }
    
    /**
     * Variant taking a reflective Type, for generic response types such as lists. Non-null params
     * are turned into a JSON body by a fresh Gson; null params send an empty string body instead.
     * The token is read when the request is built, so a token set later on the server only affects
     * requests built after it.
     */
    protected <T> Request addJsonRequest(int method, String segment, Object params, Type typeToken, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        String URL = getURL(segment);
        Request request = null;
        if (params != null) {
            // The timer brackets only the JSON serialization.
            TimeLogger.start("addJsonRequest");
            String paramsString = GsonFactory.newGson().toJson(params);
            TimeLogger.stop("addJsonRequest");
            Logger.debug("[" + URL + "]");
            request = addRequest(new GsonRequest<T>(mBaseServer, method, URL,
                    mBaseServer.getAuthToken(), paramsString, typeToken,
                    mBaseServer.getConnectTimeout(), listener, errorListener));
        } else {
            request = addRequest(new GsonRequest<T>(mBaseServer, method, URL,
                    mBaseServer.getAuthToken(), "", typeToken, mBaseServer.getConnectTimeout(),
                    listener, errorListener));
        }
        return request;
    }
    
    /**
     *
     * @param method           请求方式
     * @param segment          路由
     * @param params           参数json
     * @param responseClazz    返回的响应类型
     * @param listener         成功回调
     * @param errorListener    错误回调
     * @param <T>
     * @return
     */
    protected <T> Request addJsonRequest(int method, String segment, Object params, Class<T> responseClazz, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        // Same flow as the Type overload, with the response bound to a plain class.
        String URL = getURL(segment);
        Request request = null;
        if (params != null) {
            String paramsString = GsonFactory.newGson().toJson(params);
            
            Logger.error("[" + URL + "]");
            request = addRequest(new GsonRequest<T>(mBaseServer, method, URL,
                    mBaseServer.getAuthToken(), paramsString, responseClazz,
                    mBaseServer.getConnectTimeout(), listener, errorListener));
        } else {
            
            request = addRequest(new GsonRequest<T>(mBaseServer, method, URL,
                    mBaseServer.getAuthToken(), "", responseClazz, mBaseServer.getConnectTimeout(),
                    listener, errorListener));
        }
        
        return request;
    }
    
    /**
     * Form-body variant: params go through as the body string unchanged, and no auth token
     * argument is passed, though the server object itself is.
     */
    protected <T> Request addStringRequest(int method, String segement, String params, Type t, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        String url = getURL(segement);
        
        Request request = addRequest(new FormBodyRequest<T>(mBaseServer, method, url, params, t, mBaseServer.getConnectTimeout(), listener, errorListener));
        return request;
    }
    
    /**
     * Uses the server's read timeout rather than the connect timeout, and hands the field map and
     * enum class straight to MultipartRequest.
     */
    protected <T> Request addMultipartRequest(int method, String segment, Map<String, Object> fileParams, Class<? extends Enum> clazz, Class<T> typeClass, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        String URL = getURL(segment);
        Request request = addRequest(new MultipartRequest<T>(mBaseServer, URL, mBaseServer.getAuthToken(), fileParams, mBaseServer.getReadTimeout(), clazz, typeClass, listener, errorListener));
        return request;
    }
    
    /**
     * Sends the files under fileParamName next to fileParams, forwarding isCompress; this one uses
     * the connect timeout.
     */
    protected <T> Request addFileRequest(int method, String segment, Map<String, Object> fileParams, String fileParamName, List<File> files, boolean isCompress, Class<T> typeClass, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        String URL = getURL(segment);
        Request request = addRequest(new JsonMultipartRequest<T>(mBaseServer, URL, mBaseServer.getAuthToken(), fileParams, fileParamName, files, isCompress, mBaseServer.getConnectTimeout(), typeClass, listener, errorListener));
        return request;
    }
    
    /**
     * 提供进度功能
     *
     * @param method
     * @param segment
     * @param fileParams
     * @param clazz
     * @param typeClass
     * @param listener
     * @param errorListener
     * @param <T>
     * @return
     */
    protected <T> Request addCountingMultipartRequest(int method, String segment, Map<String, Object> fileParams, Class<? extends Enum> clazz, Class<T> typeClass, ProgressListener progressListener, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        // Same inputs as addMultipartRequest plus a progress listener, built on
        // MultipartFormRequest with the read timeout.
        String URL = getURL(segment);
        Request request = addRequest(new MultipartFormRequest<T>(mBaseServer, URL, mBaseServer.getAuthToken(), fileParams, mBaseServer.getReadTimeout(), clazz, typeClass, progressListener, listener, errorListener));
        return request;
    }
    
    
}
