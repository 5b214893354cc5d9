/*
 * Static holder around JPush: init starts the SDK, and getRegistrationId asks JPush for the
 * device's id. getToken returns the token cached via setToken, which is null until the first set.
 */
package net.zenvalix.coil.notification;

import android.app.Application;
import android.content.Context;

import cn.jpush.android.api.JPushInterface;

public class PushHelper
{
    private static String token;
    private static String defaultTopic = "/topics/news";

    public static String getToken()
    {
        return token;
    }

    public static String getRegistrationId(Context context)
    {
        return JPushInterface.getRegistrationID(context);
    }

    public static void init(Application application)
    {
        JPushInterface.init(application);
    }

    public static void setToken(String token)
    {
        PushHelper.token = token;
    }
}
