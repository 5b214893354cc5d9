/* Stand-in for ShareSDK (share and third-party sign-in; no vendor service behind it). */
package cn.sharesdk.tencent.qzone;

import android.content.Context;

import cn.sharesdk.framework.Platform;

/**
 * Stand-in for ShareSDK's QZone platform (see Platform).
 */
public class QZone extends Platform {

    public static final String NAME = "QZone";

    public QZone(Context context) {
    }

    @Override
    public String getName() {
        return NAME;
    }
}
