/* Stand-in for VasSonic 3.x (com.tencent.sonic.sdk), the web page cache. */
package com.tencent.sonic.sdk;

/**
 * Stand-in for VasSonic's SonicSession: one page load of a URL with its bound client. There is no
 * preloading or cache behind it.
 */
public class SonicSession {

    SonicSession(String url) {
    }

    public boolean bindClient(SonicSessionClient client) {
        return true;
    }

    public void destroy() {
    }
}
