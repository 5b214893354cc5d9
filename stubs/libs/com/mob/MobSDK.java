/* Stand-in for MobSDK (com.mob), the vendor SDK under ShareSDK. */
package com.mob;

import android.content.Context;

/**
 * Stand-in for MobSDK's entry point: keeps the application context that ShareSDK's platforms are
 * created with. There is no vendor service behind it, so the app key and secret are not used.
 */
public class MobSDK {

    private static Context context;

    public static void init(Context context, String appKey, String appSecret) {
        MobSDK.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
