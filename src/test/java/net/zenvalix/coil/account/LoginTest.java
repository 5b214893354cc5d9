/*
 * Exercises the phone login screen against the test server. It checks the input rules and their
 * messages, the captcha that a wrong password brings in, and the stored login that sends a later
 * launch straight to the main screen. Messages are compared with the app's own string resources
 * rather than literal text.
 */
package net.zenvalix.coil.account;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import net.zenvalix.coil.AppDriver;
import net.zenvalix.coil.R;
import net.zenvalix.coil.service.AppCore;
import net.zenvalix.coil.ui.activity.MainActivity;
import net.zenvalix.coil.ui.activity.account.RegisterActivity;
import net.zenvalix.coil.ui.activity.guidance.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AccountSupport {

    /**
     * Reads the bitmap currently shown as the captcha; the cast requires the image view to hold a
     * BitmapDrawable.
     */
    private static Bitmap captcha(Activity login) {
        return ((BitmapDrawable) ((ImageView) login.findViewById(R.id.imageView_verification)).getDrawable()).getBitmap();
    }

    @Test
    public void aWrongPasswordBringsACaptchaThatMustBeTypedAndASecondLaunchGoesToMain() {
        String phone = AppDriver.newPhone();
        AppDriver.registerUser(phone, "secret1", "Lena");
        Activity login = choose(R.id.btn_login);
        type(login, R.id.et_phone_number, phone);
        type(login, R.id.editText_password, "wrong1");
        tapAndWait(login, R.id.button_login);
        // A wrong password both shows the error and reveals the captcha row; the server's captcha
        // text for this phone is kept so it can be compared after a refresh.
        assertEquals(login.getString(R.string.coil_login_user_or_password_error), lastMessage());
        assertEquals(View.VISIBLE, login.findViewById(R.id.viewGroup_verification).getVisibility());
        Bitmap first = captcha(login);
        String firstText = AppDriver.server().captchaText(phone);

        tapAndWait(login, R.id.iv_refresh);
        // A refresh must give both a new bitmap object on screen and a new text on the server.
        assertNotSame(first, captcha(login));
        assertNotEquals(firstText, AppDriver.server().captchaText(phone));

        type(login, R.id.editText_password, "secret1");
        tapAndWait(login, R.id.button_login);
        // Once the captcha is shown, the right password alone is not enough: an empty code gives
        // Login_26, a wrong one gives Login_8, and only the server's current text logs in.
        assertEquals(login.getString(R.string.Login_26), lastMessage());
        type(login, R.id.editText_verification_Code, "????");
        tapAndWait(login, R.id.button_login);
        assertEquals(login.getString(R.string.Login_8), lastMessage());
        type(login, R.id.editText_verification_Code, AppDriver.server().captchaText(phone));
        tap(login, R.id.button_login);
        next(MainActivity.class);
        // The app is settled before the relaunch, which depends on the stored token and user.
        AppDriver.settle(5000);

        // A second launch finds the stored token and user and goes straight to the main screen.
        AppDriver.start(WelcomeActivity.class, new Intent());
        next(MainActivity.class);
        // The nickname in the stored account shows that the relaunch used Lena's saved login.
        assertEquals("Lena", AppCore.getLocalData().loadAccount().Nickname);
    }

    @Test
    public void emptyFieldsAndUnknownPhoneShowTheirMessages() {
        Activity login = choose(R.id.btn_login);
        // Each step fills one more field: nothing typed gives Register_4, a phone without a
        // password gives the password-format message, and both with an unregistered phone give the
        // user-not-exist message.
        tapAndWait(login, R.id.button_login);
        assertEquals(login.getString(R.string.Register_4), lastMessage());
        type(login, R.id.et_phone_number, AppDriver.newPhone());
        tapAndWait(login, R.id.button_login);
        assertEquals(login.getString(R.string.coil_password_format_error), lastMessage());
        type(login, R.id.editText_password, "secret1");
        tapAndWait(login, R.id.button_login);
        assertEquals(login.getString(R.string.coil_login_user_not_exist), lastMessage());
        ((Toolbar) login.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_register, 0);
        next(RegisterActivity.class);
        // The register action finishes the login screen instead of stacking the register screen on
        // top of it.
        assertTrue(login.isFinishing());
    }

    /** A mistyped phone with a letter after 15 gets the phone-format message, not a login request. */
    @Test
    public void aPhoneWithALetterAfter15IsRejectedAsMalformed() {
        AppDriver.server();
        Activity login = choose(R.id.btn_login);
        type(login, R.id.et_phone_number, "15a12345678");
        type(login, R.id.editText_password, "secret1");
        tapAndWait(login, R.id.button_login);
        // The malformed phone gets Login_3.
        assertEquals(login.getString(R.string.Login_3), lastMessage());
    }
}
