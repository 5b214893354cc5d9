/* Stand-in for VasSonic 3.x (com.tencent.sonic.sdk), the web page cache. */
package com.tencent.sonic.sdk;

/**
 * Stand-in for VasSonic's SonicSessionClient: the web view's side of a session. The stand-in
 * session preloads nothing, so the page is loaded through the web view itself.
 */
public abstract class SonicSessionClient {
}
