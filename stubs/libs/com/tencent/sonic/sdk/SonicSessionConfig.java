/* Stand-in for VasSonic 3.x (com.tencent.sonic.sdk), the web page cache. */
package com.tencent.sonic.sdk;

/**
 * Stand-in for VasSonic's per-session configuration (the cache interceptor).
 */
public class SonicSessionConfig {

    public static class Builder {

        public Builder setCacheInterceptor(SonicCacheInterceptor interceptor) {
            return this;
        }

        public SonicSessionConfig build() {
            return new SonicSessionConfig();
        }
    }
}
