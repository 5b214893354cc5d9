/* Stand-in for ShareSDK (share and third-party sign-in; no vendor service behind it). */
package cn.sharesdk.framework;

import android.content.Context;

import com.mob.MobSDK;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * Stand-in for ShareSDK's registry of platforms: the built-in ones plus those registered with
 * registerPlatform, each created once (with MobSDK's context) on first use, and each platform's
 * settings.
 */
public class ShareSDK {

    private static final Map<String, Class<? extends Platform>> classes = new LinkedHashMap<String, Class<? extends Platform>>();
    private static final Map<String, Platform> platforms = new HashMap<String, Platform>();
    private static final Map<String, HashMap<String, Object>> devInfos = new HashMap<String, HashMap<String, Object>>();

    static {
        classes.put(SinaWeibo.NAME, SinaWeibo.class);
        classes.put(QQ.NAME, QQ.class);
        classes.put(QZone.NAME, QZone.class);
        classes.put(Wechat.NAME, Wechat.class);
        classes.put(WechatMoments.NAME, WechatMoments.class);
    }

    public static synchronized void registerPlatform(Class<? extends CustomPlatform> platformClass) {
        try {
            classes.put((String) platformClass.getField("NAME").get(null), platformClass);
        } catch (Exception e) {
            throw new IllegalArgumentException(platformClass + " has no NAME", e);
        }
    }

    /** The platform of that name, null when none is known. */
    public static synchronized Platform getPlatform(String name) {
        Platform platform = platforms.get(name);
        Class<? extends Platform> platformClass = classes.get(name);
        if (platform == null && platformClass != null) {
            try {
                platform = platformClass.getConstructor(Context.class).newInstance(MobSDK.getContext());
            } catch (Exception e) {
                throw new IllegalStateException("cannot create " + name, e);
            }
            platforms.put(name, platform);
        }
        return platform;
    }

    public static synchronized void setPlatformDevInfo(String name, HashMap<String, Object> devInfo) {
        devInfos.put(name, devInfo);
    }

    static synchronized Object getDevinfo(String name, String key) {
        HashMap<String, Object> devInfo = devInfos.get(name);
        return devInfo == null ? null : devInfo.get(key);
    }
}
