package net.zenvalix.coil;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.Toast;

import net.zenvalix.coil.ui.activity.guidance.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The host's part, for a look at the app (README): starts the launcher activity against the server
 * stand-in the setting points at (start it first), starts each activity the app asks for, and
 * prints the screen it reaches: the activity, its visible texts, and any dialog or toast.
 * Run with `mvn -q test -Dtest=AppRunner`; it is not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRunner {

    @Test
    public void run() {
        Activity screen = AppDriver.start(WelcomeActivity.class, new Intent());
        for (Activity next = AppDriver.next(screen, 8000); next != null; next = AppDriver.next(screen, 3000)) {
            screen = next;
        }
        System.out.println("Screen: " + screen.getClass().getName());
        System.out.println("Texts: " + AppDriver.texts(screen));
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog: " + AppDriver.texts(dialog.getWindow().getDecorView()));
        }
        Toast toast = ShadowToast.getLatestToast();
        if (toast != null && toast.getView() != null) {
            System.out.println("Toast: " + AppDriver.texts(toast.getView()));
        }
    }
}
