/* Stand-in for ShareSDK (share and third-party sign-in; no vendor service behind it). */
package cn.sharesdk.framework;

/**
 * Stand-in for ShareSDK's CustomPlatform: a platform the app registers itself
 * (ShareSDK.registerPlatform). Authorizing and sharing are the subclass's own work.
 */
public abstract class CustomPlatform extends Platform {

    /** A value from this platform's settings (ShareSDK.setPlatformDevInfo). */
    public String getDevinfo(String key) {
        return setting(key, null);
    }

    /** Runs the subclass's authorization for the given action. */
    protected void innerAuthorize(int action, Object extra) {
        doAuthorize(null);
    }

    @Override
    protected abstract boolean checkAuthorize(int action, Object extra);

    protected abstract void doAuthorize(String[] permissions);

    @Override
    protected abstract void doShare(ShareParams params);

    @Override
    public abstract boolean isAuthValid();
}
