/*
 * Acts as the launch screen. When the base class signals its first refresh, a background thread
 * initialises the app core and then posts push token registration to the UI thread. A received
 * token starts the server URL check. When the base class reports the server ready, or an update
 * cancelled, checkLaunchRoute opens either the login choice screen or the main screen. A
 * notification passed as a serialized extra, or a post id read from the launch URI, is forwarded
 * to the main screen. onDestroy unregisters the push registrar.
 */
package net.zenvalix.coil.ui.activity.guidance;

import android.content.Intent;
import android.net.Uri;

import com.prirator.base.ui.BaseApplication;
import com.prirator.base.util.StatusBarHelper;

import net.zenvalix.coil.R;
import net.zenvalix.coil.notification.PushMessage;
import net.zenvalix.coil.notification.PushTokenRegistrar;
import net.zenvalix.coil.server.type.EnumNotifyType;
import net.zenvalix.coil.service.AppCore;
import net.zenvalix.coil.ui.activity.MainActivity;
import net.zenvalix.coil.ui.activity.account.RegisterLoginChoiceActivity;
import net.zenvalix.coil.ui.activity.base.BaseActivity;

/**
 * The activity display after open app
 */

public class WelcomeActivity extends BaseActivity implements PushTokenRegistrar.TokenCallback {

    /**
     * Stays null until the posted InitNotificationRunnable has run, which is why onDestroy checks
     * for null.
     */
    private PushTokenRegistrar notificationHelper;

    @Override
    protected void bindListeners() {
        super.bindListeners();
        StatusBarHelper.setTranslucent(this);
    }

    @Override
    protected void initAfterCreate() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_welcome;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void onFirstRefresh() {
        // AppCore.init2 runs on a plain thread, and registration is posted back with runOnUiThread
        // only after init2 has returned.
        new Thread(new Runnable() {
            @Override
            public void run() {
                AppCore.init2(BaseApplication.instance);

                runOnUiThread(new InitNotificationRunnable());
            }
        }).start();
    }

    @Override
    public void onToken(String token) {
        // The token is not kept here; its arrival only moves the launch on, and onError does
        // nothing.
        checkServerUrl();
    }

    @Override
    protected void onSessionExpired() {

    }

    @Override
    protected void onDestroy() {
        // This is null when the screen is destroyed before the posted registration has run.
        if (notificationHelper != null) {
            notificationHelper.unregister();
        }

        super.onDestroy();
    }

    @Override
    public void onError(String errorMessage) {

    }

    @Override
    protected void onServerReady() {
        super.onServerReady();

        // Both onServerReady and onUpdateCancelled end in the same routing step.
        checkLaunchRoute();
    }

    @Override
    protected void onUpdateCancelled() {
        super.onUpdateCancelled();

        checkLaunchRoute();
    }

    /**
     * A serialized notifyBundleKey extra takes precedence over the URI. With no extra and a URI
     * authority "id=42", a new PushMessage is sent with messageId "42" and the Post notify type as
     * messageType. Without either, MainActivity starts with no notification.
     */
    private void openMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);

        int notifyId = parseNotifyId();
        PushMessage notifyBundle = (PushMessage) getIntent().getSerializableExtra("notifyBundleKey");
        if (notifyBundle != null) {
            intent.putExtra("notifyBundleKey", notifyBundle);
        } else if (notifyId != 0) {
            PushMessage tempBundle = new PushMessage();
            tempBundle.messageId = String.valueOf(notifyId);
            tempBundle.messageType = String.valueOf(EnumNotifyType.Post.value());
            intent.putExtra("notifyBundleKey", tempBundle);
        }

        startActivity(intent);
    }

    private void openLoginChoice() {
        launch(this, RegisterLoginChoiceActivity.class);
        // Finishing removes the welcome screen, so going back from the login choice does not
        // return here.
        finish();
    }

    /**
     * Reads the number after the first '=' in the URI authority; an authority "id=42" gives 42.
     * Without a data URI, or with one whose authority holds no such number, the result is 0.
     */
    private int parseNotifyId() {
        Uri uri = getIntent().getData();
        if (uri != null) {
            try {
                String path = uri.getAuthority();
                String[] fragments = path.split("=");
                // fragments[1] is the text between the first and second '=', so "id=42=x" still
                // yields 42.
                return Integer.parseInt(fragments[1]);
            } catch (RuntimeException e) {
                // No authority, no '=' or no number after it: not a post link.
            }
        }
        return 0;
    }

    private void checkLaunchRoute() {
        // The checks run in order: first launch, then a missing auth token, then no current user.
        // Each of these opens the login choice, and only a user passing all three reaches the main
        // screen. The first-launch flag is written before routing, so later launches skip that
        // branch.
        if (AppCore.getLocalData().isFirstTimeOpenAPP(300)) {   // Open the app first time
            AppCore.getLocalData().setIsFirstTimeOpenAPP(300);
            openLoginChoice();
        } else if (!AppCore.getUserApi().hasAuthToken()) {
            openLoginChoice();
        } else if (AppCore.getSession().getCurrentUser() == null) {
            openLoginChoice();
        } else {
            openMainActivity();
        }
    }

    /**
     * Runs on the UI thread and registers this activity as both context and token callback, so
     * results come back to onToken and onError.
     */
    private class InitNotificationRunnable implements Runnable {
        @Override
        public void run() {
            notificationHelper = new PushTokenRegistrar(WelcomeActivity.this, WelcomeActivity.this);
            notificationHelper.register();
        }
    }
}
