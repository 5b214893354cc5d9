/*
 * Static front for analytics: every call goes to one AnalyticsTracker, a UmengAnalytics built in
 * the static initializer. Page and fragment calls log the name through Logger.error and forward
 * only names that are neither null nor empty. The event helpers each turn a login platform, search
 * or publish type, theme or share platform into a one-entry parameter map. They send that map
 * under a fixed event id through trackEvent.
 */
package net.zenvalix.coil.analytics;

import android.content.Context;

import com.valretia.imageedit.event.AnalyticEvent;
import com.valretia.imageedit.event.EditEventType;
import com.prirator.base.ui.AnalyticsTracker;
import com.prirator.base.ui.BaseActivity;
import com.prirator.base.util.GsonFactory;
import com.prirator.base.util.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * 统计辅助类
 */

public class AnalyticsHelper {

    /**
     * Created once when the class loads and shared by every static method.
     */
    private static final AnalyticsTracker delegate;

    static {
        delegate = new UmengAnalytics();
    }


    public static void init(Context context) {
        delegate.init(context);
    }

    /**
     * Goes through setDebugMode, which in UmengAnalytics also switches uncaught-exception capture
     * on or off with the same flag, overriding what init set.
     */
    public static void setReportEnabled(boolean isEnabled) {
        delegate.setDebugMode(isEnabled);
    }

    public static void trackActivityResume(BaseActivity context,String name) {
        Logger.error("onResumeActivity:" + name);
        if(name!=null && !name.isEmpty()){
            delegate.onPageStart(context, name);
        }
    }

    public static void trackActivityPause(BaseActivity context,String name) {
        Logger.error("onPauseActivity:" + name);
        if(name!=null && !name.isEmpty()){
            delegate.onPageEnd(context, name);
        }
    }

    /**
     * Fragment start is routed to onEventEnd and fragment pause to onEvent. UmengAnalytics maps
     * those to MobclickAgent.onPageStart and onPageEnd, which gives fragments page timing without
     * the activity session calls.
     */
    public static void trackFragmentStart(Context context,String name) {
        Logger.error("onStartFragment:" + name);
        if(name!=null && !name.isEmpty()){
            delegate.onEventEnd(context, name);
        }
    }

    public static void trackFragmentPause(Context context,String name) {
        Logger.error("onPauseFragment:" + name);
        if(name!=null && !name.isEmpty()){
            delegate.onEvent(context, name);
        }
    }

    public static void trackError(Context context, Throwable throwable) {
        delegate.onError(context, throwable);
    }

    /**
     * Every parameterised event passes through here; trackEditSure passes null for params.
     */
    public static void trackEvent(Context context, String eventId, Map<String, String> params) {
        delegate.onEventWithParams(context, eventId, params);
        GsonFactory.newGson();
    }


    public static void trackLogin(Context context, LoginPlatform className) {
        Logger.error("onLoginEvent:" + className.getLabel());
        Map<String, String> params = new HashMap<>();
        // The key is a fixed label string and the value is the platform's label, so QQ sends "QQ".
        params.put("\u767b\u5165\u5e73\u53f0", className.getLabel());
        trackEvent(context, "000_Login", params);
    }


    public static void trackEditEvent(Context context, AnalyticEvent event) {
        // Matches the event's type code against five EditEventType codes in turn; any other code
        // records nothing.
        if (event.eventType == EditEventType.EVENT_EDIT_FILTER.getCode()) {
            trackEvent(context, "001_Filter", event.params);
        } else if (event.eventType == EditEventType.EVENT_EDIT_CROP.getCode()) {
            trackEvent(context, "002_Crop", event.params);
        } else if (event.eventType == EditEventType.EVENT_EDIT_TEXT.getCode()) {
            trackEvent(context, "003_Text", event.params);
        } else if (event.eventType == EditEventType.EVENT_EDIT_STRICKER.getCode()) {
            trackEvent(context, "004_Sticker", event.params);
        } else if (event.eventType == EditEventType.EVENT_EDIT_BUBBLE.getCode()) {
            trackEvent(context, "005_Bubble", event.params);
        }
    }

    public static void trackSearch(Context context, SearchType type) {
        Logger.error("onSearch:" + type.getLabel());
        Map<String, String> params = new HashMap<>();
        params.put("\u641c\u7d22\u9875\u70b9\u51fb", type.getLabel());
        trackEvent(context, "010_Search", params);
    }


    public static void trackPublish(Context context, PublishType type) {
        Logger.error("onPulishpost:" + type.getLabel());
        Map<String, String> params = new HashMap<>();
        params.put("\u8d34\u6587\u53d1\u5e03\u7c7b\u578b\u70b9\u51fb", type.getLabel());
        trackEvent(context, "011_PulishpostType", params);
    }


    public static void trackEditSure(Context context) {
        // Sends the event with no parameter map.
        trackEvent(context, "007_EditSureView", null);
    }

    public static void trackExploreTheme(Context context, String theme) {
        Logger.error("onExploreTheme:" + theme);
        Map<String, String> params = new HashMap<>();
        params.put("\u4e3b\u9898\u9009\u62e9", theme);
        trackEvent(context, "008_ExploreTheme", params);
    }

    public static void trackShare(Context context, String platform) {
        Map<String, String> params = new HashMap<>();
        params.put("\u5206\u4eab\u5e73\u53f0", platform);
        trackEvent(context, "006_Share", params);
    }
}
