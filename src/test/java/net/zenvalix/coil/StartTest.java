package net.zenvalix.coil;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import net.zenvalix.coil.ui.activity.account.RegisterLoginChoiceActivity;
import net.zenvalix.coil.ui.activity.guidance.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTest {

    @Test
    public void firstLaunchAsksTheServerAndShowsTheChoiceScreen() {
        // Reading the address first also starts the server, if an earlier test stopped it, before
        // the app asks it anything.
        String base = AppDriver.server().baseUrl();
        Activity welcome = AppDriver.start(WelcomeActivity.class, new Intent());
        Activity choice = AppDriver.next(welcome, 10000);
        assertNotNull(choice);
        assertEquals(RegisterLoginChoiceActivity.class, choice.getClass());
        assertEquals(base, net.zenvalix.coil.service.AppCore.getUserApi().getBaseUrl());
        assertEquals(base, net.zenvalix.coil.service.AppCore.getUploadApi().getBaseUrl());
    }

    @Test
    public void aNewerVersionOnTheServerShowsTheUpdateDialog() {
        // Set before launch so the app sees it on its first check; the finally puts 300 back so
        // later tests, which share the server, get no dialog.
        AppDriver.server().setLastVersion(301);
        try {
            Activity welcome = AppDriver.start(WelcomeActivity.class, new Intent());
            assertTrue(AppDriver.waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    Dialog dialog = ShadowDialog.getLatestDialog();
                    return dialog != null && dialog.isShowing();
                }
            }, 10000));
            String update = RuntimeEnvironment.getApplication().getString(R.string.coil_need_update);
            View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            assertTrue(AppDriver.texts(dialog).contains(update));
            // While the dialog shows, the launcher opens no other screen.
            assertNull(AppDriver.next(welcome, 500));

            // Not updating now carries on to the choice screen.
            withText(dialog, welcome.getString(R.string.coil_cancel)).performClick();
            assertEquals(RegisterLoginChoiceActivity.class, AppDriver.next(welcome, 5000).getClass());
        } finally {
            AppDriver.server().setLastVersion(300);
        }
    }

    @Test
    public void withTheServerDownTheConnectionErrorIsShown() {
        // The next AppDriver.server() call, in this or a later test, starts a fresh server.
        AppDriver.stopServer();
        AppDriver.start(WelcomeActivity.class, new Intent());
        final String message = RuntimeEnvironment.getApplication().getString(R.string.coil_message_error_connection);
        assertTrue(AppDriver.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Toast toast = ShadowToast.getLatestToast();
                // A toast without a view counts as not shown yet, so the wait goes on.
                View view = toast == null ? null : toast.getView();
                return view != null && AppDriver.texts(view).contains(message);
            }
        }, 10000));
    }
}
