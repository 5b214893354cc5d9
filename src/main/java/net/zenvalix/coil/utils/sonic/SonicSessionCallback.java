package net.zenvalix.coil.utils.sonic;

import com.tencent.sonic.sdk.SonicSessionClient;

/**
 * The web page's client of a sonic session. WebActivity loads the page through its WebView itself,
 * so the client adds nothing to the session.
 */
public class SonicSessionCallback extends SonicSessionClient {
}
