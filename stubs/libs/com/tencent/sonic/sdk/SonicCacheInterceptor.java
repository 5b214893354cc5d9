/* Stand-in for VasSonic 3.x (com.tencent.sonic.sdk), the web page cache. */
package com.tencent.sonic.sdk;

/**
 * Stand-in for VasSonic's SonicCacheInterceptor: supplies a session's cached page, null when there
 * is none. The stand-in keeps no cache, so nothing asks it.
 */
public abstract class SonicCacheInterceptor {

    public SonicCacheInterceptor(SonicCacheInterceptor next) {
    }

    public abstract String getCacheData(SonicSession session);
}
