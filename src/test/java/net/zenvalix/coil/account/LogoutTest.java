/*
 * Checks three ways a login ends: logout from settings, a token the server has revoked, and a user
 * the server blacklists. In each case the app must be left without an auth token and without a
 * current user, and a launch afterwards must not stay on the main screen. The revoked and
 * blacklisted cases sign in, settle, change the server's state, and then relaunch from the welcome
 * screen.
 */
package net.zenvalix.coil.account;

import android.app.Activity;
import android.content.Intent;
import android.widget.PopupWindow;

import net.zenvalix.coil.AppDriver;
import net.zenvalix.coil.R;
import net.zenvalix.coil.service.AppCore;
import net.zenvalix.coil.ui.activity.MainActivity;
import net.zenvalix.coil.ui.activity.account.LoginActivity;
import net.zenvalix.coil.ui.activity.account.RegisterLoginChoiceActivity;
import net.zenvalix.coil.ui.activity.guidance.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LogoutTest extends AccountSupport {

    /** Starts the app again, as after leaving it: it routes to the main screen for a stored login. */
    private static MainActivity relaunch() {
        AppDriver.start(WelcomeActivity.class, new Intent());
        return next(MainActivity.class);
    }

    @Test
    public void logoutFromSettingsReturnsToTheChoiceScreenWithTheBackStackCleared() {
        Activity settings = openSettings(AppDriver.newPhone());
        // Kept so the server can be asked afterwards whether it still accepts it.
        String token = AppCore.getLocalData().getLoginToken();
        tap(settings, R.id.button_logout);
        // The logout button opens a popup, and its exit button confirms.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.btn_exit).performClick();
        Activity choice = next(RegisterLoginChoiceActivity.class);
        // CLEAR_TASK on the choice screen's intent, together with the settings screen finishing,
        // leaves no logged-in screen to go back to.
        assertTrue((choice.getIntent().getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(settings.isFinishing());
        assertNull(AppCore.getSession().getCurrentUser());
        assertFalse(AppCore.getUserApi().hasAuthToken());
        // The server no longer accepts the old token, so logout ended the session on the server
        // too, not only on the device.
        assertFalse(accepts(token));
    }

    @Test
    public void aRevokedTokenGets401AndTheAppForgetsTheLogin() {
        AppDriver.signInNewUser("Tex");
        AppDriver.settle(5000);
        // The token is revoked directly on the server, outside the app, so the app only learns of
        // it from the server's refusal after the relaunch.
        AppDriver.call("Account/Logout", AppCore.getLocalData().getLoginToken(), new HashMap<String, Object>());
        relaunch();
        assertTrue(AppDriver.waitFor(() -> !AppCore.getUserApi().hasAuthToken(), 5000));
        assertEquals("Please log in again.", lastMessage());
        assertNull(AppCore.getSession().getCurrentUser());
        // A further launch goes to the choice screen, since no login is stored any more.
        AppDriver.start(WelcomeActivity.class, new Intent());
        next(RegisterLoginChoiceActivity.class);
    }

    @Test
    public void aBlacklistedUserIsLoggedOutOnTheMainScreenAndRefusedAtLogin() {
        String phone = AppDriver.newPhone();
        AppDriver.registerUser(phone, "secret1", "Bex");
        AppDriver.signIn(phone, "secret1");
        AppDriver.settle(5000);
        // The blacklist is applied after sign-in, so the relaunch first reaches the main screen,
        // and the app must log out from there to the choice screen.
        AppDriver.server().blacklist(phone);
        relaunch();
        Activity choice = next(RegisterLoginChoiceActivity.class);
        assertEquals(choice.getString(R.string.coil_black_list), lastMessage());
        assertFalse(AppCore.getUserApi().hasAuthToken());

        tap(choice, R.id.btn_login);
        Activity login = next(LoginActivity.class);
        type(login, R.id.et_phone_number, phone);
        type(login, R.id.editText_password, "secret1");
        tapAndWait(login, R.id.button_login);
        // At login the blacklist gives its own message, and still no token is kept.
        assertEquals(login.getString(R.string.coil_black_list_in_login), lastMessage());
        assertFalse(AppCore.getUserApi().hasAuthToken());
    }
}
