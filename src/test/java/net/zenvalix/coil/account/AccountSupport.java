package net.zenvalix.coil.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import net.zenvalix.coil.AppDriver;
import net.zenvalix.coil.AppTest;
import net.zenvalix.coil.R;
import net.zenvalix.coil.ui.activity.MainActivity;
import net.zenvalix.coil.ui.activity.guidance.WelcomeActivity;
import net.zenvalix.coil.ui.activity.mine.SettingActivity;

import org.robolectric.RuntimeEnvironment;

import java.net.URL;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the account tests share: each starts with the server up and nothing left from an earlier
 * test, and ends with no request in flight; reaching screens, typing, tapping.
 */
public abstract class AccountSupport extends AppTest {

    /** A fresh install launched: the choice screen it routes to. */
    static Activity launch() {
        return AppDriver.next(AppDriver.start(WelcomeActivity.class, new Intent()), 10000);
    }

    /** A new user with the phone and password secret1 logs in and opens Settings from the Mine tab. */
    static Activity openSettings(String phone) {
        AppDriver.registerUser(phone, "secret1", "Sol");
        MainActivity main = AppDriver.signIn(phone, "secret1");
        tap(main, R.id.tab_mine);
        tap(main, R.id.btn_setting);
        return next(SettingActivity.class);
    }

    /** Taps a way on the choice screen and returns the screen it opens. */
    static Activity choose(int id) {
        Activity choice = launch();
        tap(choice, id);
        return AppDriver.next(choice, 5000);
    }

    /** Starts the next screen of the type the app asked for; others it opened meanwhile are skipped. */
    static <T extends Activity> T next(Class<T> type) {
        Intent[] found = new Intent[1];
        AppDriver.waitFor(() -> {
            for (Intent i; found[0] == null && (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                found[0] = i.getComponent() != null && type.getName().equals(i.getComponent().getClassName()) ? i : null;
            }
            return found[0] != null;
        }, 10000);
        assertNotNull("not opened: " + type.getSimpleName(), found[0]);
        return AppDriver.start(type, found[0]);
    }

    /** Whether the server takes the token (a revoked one gets 401, which AppDriver.call throws on). */
    static boolean accepts(String token) {
        try {
            return AppDriver.call("User/Me", token, null).get("ErrorCode").getAsInt() == 0;
        } catch (AssertionError e) {
            return false;
        }
    }

    /** The bytes a URL of the server serves. */
    static byte[] get(String url) throws Exception {
        return AppDriver.readAll(new URL(url).openStream());
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Taps a view and runs the main looper once (ButterKnife lets the next tap through then). */
    static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a view and lets the app finish what it sends. */
    static void tapAndWait(Activity a, int id) {
        tap(a, id);
        AppDriver.settle(5000);
    }
}
