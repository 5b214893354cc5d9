/* Stand-in for VasSonic 3.x (com.tencent.sonic.sdk), the web page cache. */
package com.tencent.sonic.sdk;

import android.content.Context;

/**
 * Stand-in for VasSonic's SonicRuntime: what the engine needs from the host app (here only its
 * context).
 */
public abstract class SonicRuntime {

    public SonicRuntime(Context context) {
    }
}
