/*
 * Wraps ShareSDK's one-key share panel; initShareSdk sets up the SDK and registers the Plurk
 * platform. share and shareImage fill the panel with the same title, link, text and site fields.
 * They differ in whether the image is a URL or a local path, and share also sets dialog mode.
 * Without a caller listener, results go through HandlerActionListener to a Handler that shows only
 * errors. isPlatformAvailable asks the SDK about a platform's client.
 */
package com.prirator.base.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.plurk.Plurk;

import com.mob.MobSDK;

import java.util.HashMap;

public class ShareUtils {

    public static void initShareSdk(Context context, String appKey, String secret) {
        MobSDK.init(context, appKey, secret);
        ShareSDK.registerPlatform(Plurk.class);
    }

    public static void share(final Context context, String platform, String title, String description, String imgUrl,
                                String url, String siteName, PlatformActionListener platformActionListener,
                                ShareContentCustomizeCallback customizeCallback) {

        OnekeyShare oks = new OnekeyShare();
        // An empty platform name leaves the panel's platform unset.
        if (!StringUtils.isEmpty(platform)) {
            oks.setPlatform(platform);
        }
        // 未指定回调时，分享出错则弹出提示
        if (platformActionListener == null) {
            // Created on the calling thread, which therefore needs a Looper. What 3 is the error
            // code sent by HandlerActionListener, and its Throwable's message is toasted;
            // completion (1) and cancel (2) are ignored. Returning false lets the Handler's own
            // handleMessage run as well.
            Handler handler = new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    switch (msg.what) {
                        case 3: {
                            Throwable t = (Throwable) msg.obj;
                            Toast.makeText(context, t.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                        break;
                    }
                    return false;
                }
            });
            oks.setCallback(new HandlerActionListener(handler));
        } else {
            oks.setCallback(platformActionListener);
        }

        // Set only when given, so nothing is replaced when no callback is passed.
        if (customizeCallback != null) {
            oks.setShareContentCustomizeCallback(customizeCallback);
        }

        oks.disableSSOWhenAuthorize();

        // url serves as both the title link and the share URL, and siteName as both the site name
        // and the site URL.
        oks.setTitle(title);
        oks.setTitleUrl(url);
        oks.setText(description);
        oks.setImageUrl(imgUrl);
        oks.setUrl(url);
        oks.setComment("愛死了！");
        oks.setSite(siteName);
        oks.setSiteUrl(siteName);
        // Only share sets dialog mode; shareImage keeps the panel's default.
        oks.setDialogMode(true);
        oks.show(context);
    }

    public static boolean isPlatformAvailable(String platformName) {
        // Null for a platform the SDK does not know; otherwise the platform's own client check
        // decides.
        Platform platform = ShareSDK.getPlatform(platformName);
        return platform != null && platform.isClientValid();
    }

    public static void shareImage(final Context context, String platform, String title, String description,
                                     String imgPath, String url, String siteName, PlatformActionListener platformActionListener,
                                     ShareContentCustomizeCallback customizeCallback) {
        // Same flow as share, but the image is a local file path.
        OnekeyShare oks = new OnekeyShare();
        if (!StringUtils.isEmpty(platform)) {
            oks.setPlatform(platform);
        }
        // 未指定回调时，分享出错则弹出提示
        if (platformActionListener == null) {
            // Same error-only toast handler as in share.
            Handler handler = new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    switch (msg.what) {
                        case 3: {
                            Throwable t = (Throwable) msg.obj;
                            Toast.makeText(context, t.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                        break;
                    }
                    return false;
                }
            });
            oks.setCallback(new HandlerActionListener(handler));
        } else {
            oks.setCallback(platformActionListener);
        }

        if (customizeCallback != null) {
            oks.setShareContentCustomizeCallback(customizeCallback);
        }
        oks.disableSSOWhenAuthorize();

        oks.setTitle(title);
        oks.setTitleUrl(url);
        oks.setText(description);
        oks.setImagePath(imgPath);

        oks.setUrl(url);
        oks.setComment("愛死了！");
        oks.setSite(siteName);
        oks.setSiteUrl(siteName);

        oks.show(context);
    }

    // 将分享结果转发给Handler
    public static class HandlerActionListener implements PlatformActionListener {

        /**
         * Messages are delivered on this Handler's Looper thread, not on the thread the SDK calls
         * back on.
         */
        private Handler handler;

        public HandlerActionListener(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void onCancel(Platform platform, int action) {
            Message msg = new Message();
            // Cancel is 2, with the action as an Integer.
            msg.what = 2;
            msg.obj = action;
            handler.sendMessage(msg);
        }

        @Override
        public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
            Message msg = new Message();
            // Completion is 1, with the SDK's result map.
            msg.what = 1;
            msg.obj = hashMap;
            handler.sendMessage(msg);
        }

        @Override
        public void onError(Platform platform, int action, Throwable t) {
            Message msg = new Message();
            // Error is 3, with the Throwable; this is the case the default handler toasts.
            msg.what = 3;
            msg.obj = t;
            handler.sendMessage(msg);
        }
    }
}
