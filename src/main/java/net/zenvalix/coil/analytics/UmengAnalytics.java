package net.zenvalix.coil.analytics;

import android.content.Context;

import com.prirator.base.ui.AnalyticsTracker;
import com.prirator.base.ui.BaseActivity;

import java.util.Map;

/**
 * Forwards each tracker call to static methods of com.c.a.b_2.
 */
public class UmengAnalytics implements AnalyticsTracker {

    @Override
    public void init(Context context) {

        // Runs on every init; it must come before any page or event call.
        com.c.a.b_2.a(context, com.c.a.b_2.a_2.E_UM_NORMAL);
        com.c.a.b_2.a(true);

    }

    /**
     * onPageEnd must receive the same name; it issues the mirror pair of these calls.
     */
    @Override
    public void onPageStart(BaseActivity context,String name) {
        com.c.a.b_2.a(name);
        com.c.a.b_2.b(context);
    }

    @Override
    public void onEvent(Context context, String name) {
        com.c.a.b_2.b(name);
    }

    @Override
    public void onEventEnd(Context context, String name) {
        com.c.a.b_2.a(name);
    }

    @Override
    public void onPageEnd(BaseActivity context,String name) {
        com.c.a.b_2.b(name);
        com.c.a.b_2.a(context);
    }


    @Override
    public void setDebugMode(boolean isEnabled) {
        // One flag feeds both calls, so they are always switched together.
        com.c.a.b_2.b(isEnabled);
        com.c.a.b_2.a(isEnabled);
    }

    @Override
    public void onEventWithParams(Context context, String eventId, Map<String, String> params) {
        com.c.a.b_2.a(context, eventId, params);
    }

    @Override
    public void onError(Context context, Throwable ex) {
        com.c.a.b_2.a(context, ex);
    }
}
