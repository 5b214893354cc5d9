/*
 * Implements AnalyticsTracker on MobclickAgent. Activity page start and end also open and close
 * the activity session. onEvent and onEventEnd only end or start a named page, and fragment
 * tracking from AnalyticsHelper reaches it through them.
 */
package net.zenvalix.coil.analytics;

import android.content.Context;

import com.prirator.base.ui.AnalyticsTracker;
import com.prirator.base.ui.BaseActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

/**
 * Forwards each tracker call to static methods of MobclickAgent.
 */
public class UmengAnalytics implements AnalyticsTracker {

    @Override
    public void init(Context context) {

        // init always turns uncaught-exception capture on; a later setDebugMode call can turn it
        // off again, because both settings follow isEnabled there.
        MobclickAgent.setScenarioType(context, MobclickAgent.EScenarioType.E_UM_NORMAL);
        MobclickAgent.setCatchUncaughtExceptions(true);

    }

    @Override
    public void onPageStart(BaseActivity context,String name) {
        // The page is started before the activity session resumes, and onPageEnd ends it before
        // the session pauses.
        MobclickAgent.onPageStart(name);
        MobclickAgent.onResume(context);
    }

    @Override
    public void onEvent(Context context, String name) {
        MobclickAgent.onPageEnd(name);
    }

    @Override
    public void onEventEnd(Context context, String name) {
        MobclickAgent.onPageStart(name);
    }

    @Override
    public void onPageEnd(BaseActivity context,String name) {
        MobclickAgent.onPageEnd(name);
        MobclickAgent.onPause(context);
    }


    @Override
    public void setDebugMode(boolean isEnabled) {
        MobclickAgent.setDebugMode(isEnabled);
        MobclickAgent.setCatchUncaughtExceptions(isEnabled);
    }

    @Override
    public void onEventWithParams(Context context, String eventId, Map<String, String> params) {
        MobclickAgent.onEvent(context, eventId, params);
    }

    @Override
    public void onError(Context context, Throwable ex) {
        MobclickAgent.reportError(context, ex);
    }
}
