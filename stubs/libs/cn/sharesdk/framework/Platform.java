/* Stand-in for ShareSDK (share and third-party sign-in; no vendor service behind it). */
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for ShareSDK's Platform. There is no SDK behind it: showUser hands back an identity
 * built from the platform's settings (ShareSDK.setPlatformDevInfo keys userID, nickname, icon,
 * gender, token, secret, openid; missing ones get defaults made from the platform name) and a share
 * reports success through the listener.
 */
public abstract class Platform {

    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    public abstract String getName();

    public PlatformDb getDb() {
        return db;
    }

    public void removeAccount(boolean removeCookie) {
        db.removeAccount();
    }

    /** There is no client SSO to switch off. */
    public void SSOSetting(boolean disabled) {
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public PlatformActionListener getPlatformActionListener() {
        return listener;
    }

    /** The stand-in has every client "installed". */
    public boolean isClientValid() {
        return true;
    }

    public boolean isAuthValid() {
        return db.isValid();
    }

    /** Signs in (when needed) and reports the user's info as ACTION_USER_INFOR. */
    public void showUser(String account) {
        if (!checkAuthorize(ACTION_USER_INFOR, account)) {
            return;
        }
        String userId = setting("userID", getName().toLowerCase() + "_user");
        db.put("userID", userId);
        db.put("nickname", setting("nickname", getName() + " user"));
        db.put("icon", setting("icon", null));
        db.put("gender", setting("gender", "m"));
        db.put("token", setting("token", "token_" + userId));
        db.put("secret", setting("secret", "secret_" + userId));
        db.put("openid", setting("openid", userId));
        if (listener != null) {
            HashMap<String, Object> res = new HashMap<String, Object>();
            res.put("id", userId);
            res.put("nickname", db.getUserName());
            listener.onComplete(this, ACTION_USER_INFOR, res);
        }
    }

    public void share(ShareParams params) {
        if (checkAuthorize(ACTION_SHARE, params)) {
            doShare(params);
        }
    }

    protected boolean checkAuthorize(int action, Object extra) {
        return true;
    }

    protected void doShare(ShareParams params) {
        if (listener != null) {
            listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
        }
    }

    String setting(String key, String defaultValue) {
        Object value = ShareSDK.getDevinfo(getName(), key);
        return value == null ? defaultValue : String.valueOf(value);
    }

    /** What is shared: title, text, url, imageUrl, imagePath ... */
    public static class ShareParams {

        private final Map<String, Object> params;

        public ShareParams(Map<String, Object> params) {
            this.params = params;
        }

        public String getText() {
            return (String) params.get("text");
        }

        public String getUrl() {
            return (String) params.get("url");
        }
    }
}
