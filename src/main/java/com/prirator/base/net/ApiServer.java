/*
 * Holds the settings shared by all request modules (base URL, auth token, client id, timeouts,
 * user agent) and hands out module instances bound to itself. getModule creates a module class
 * once through its no-argument constructor, caches it per class and re-binds it to this server on
 * each lookup. Modules then read the token, URL and timeouts from here and queue requests through
 * enqueue, which forwards them to the NetworkManager.
 */
package com.prirator.base.net;

import android.content.Context;

import com.android.volley.Request;

import java.util.HashMap;
import java.util.Map;

/**
 * Api服务器，通过此类可以获取模块
 */
public class ApiServer {
    
    /**
     * Filled only by getModule, and only with ApiModule instances; no locking guards it.
     */
    private Map<Class, Object> moduleCache = new HashMap<>();
    private String authToken;
    private String baseUrl;
    private Context context;
    private String clientId;
    private int connectTimeout;
    private int readTimeout;
    private String userAgent;
    private NetworkManager networkManager;
    
    public ApiServer(Context context, String baseUrl, NetworkManager networkManager, String clientId, int connectTimeout, int readTimeout, String userAgent) {
        this.baseUrl = baseUrl;
        this.context = context;
        this.clientId = clientId;
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
        this.userAgent = userAgent;
        this.networkManager = networkManager;
    }
    
    public Context getContext() {
        return context;
    }
    
    /**
     * Returns the cached instance if present, or else builds one. A class that is not an ApiModule
     * yields null and is not cached. Construction failures are printed and also yield null.
     */
    public <T> T getModule(Class<T> clazz) {
        try {
            T inst = null;
            if (moduleCache.containsKey(clazz) && moduleCache.get(clazz) != null) {
                inst = (T) moduleCache.get(clazz);
            }
            if (inst == null) {
                inst = (T) clazz.newInstance();
            }
            
            if (inst instanceof ApiModule) {
                ((ApiModule) inst).setBaseServer(this);
                moduleCache.put(clazz, inst);
            } else {
                inst = null;
            }
            return inst;
        } catch (InstantiationException | IllegalAccessException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
        return null;
    }
    
    public void enqueue(Request request) {
        networkManager.addRequest(request);
    }
    
    /**
     * Modules read this each time they build a request, so a change applies to requests created
     * afterwards.
     */
    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }
    
    public void release() {
    }
    
    public int getConnectTimeout() {
        return this.connectTimeout;
    }
    
    public void setBaseUrl(String url) {
        this.baseUrl = url;
    }
    
    public int getReadTimeout() {
        return this.readTimeout;
    }
    
    public String getAuthToken() {
        return authToken;
    }
    
    public String getBaseUrl() {
        return baseUrl;
    }
    
    /**
     * False for both a null and an empty token.
     */
    public boolean hasAuthToken() {
        return this.authToken != null && !authToken.isEmpty();
    }
    
    public String getUserAgent() {
        return userAgent;
    }
}
