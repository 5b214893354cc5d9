/*
 * Walks the forgotten-password path: the phone gets a code, a wrong code is refused, the right one
 * leads to the reset screen, mismatched passwords are refused, and the new password then works at
 * login. A second test shows that a phone with no account gets an error and no code. Codes are
 * read back from the test server by phone number.
 */
package net.zenvalix.coil.account;

import android.app.Activity;

import net.zenvalix.coil.AppDriver;
import net.zenvalix.coil.R;
import net.zenvalix.coil.ui.activity.MainActivity;
import net.zenvalix.coil.ui.activity.account.ForgetPassWordActivity;
import net.zenvalix.coil.ui.activity.account.LoginActivity;
import net.zenvalix.coil.ui.activity.account.ResetPasswordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest extends AccountSupport {

    @Test
    public void aCodeSentToThePhoneLetsTheUserSetANewPasswordAndLogInWithIt() {
        String phone = AppDriver.newPhone();
        AppDriver.registerUser(phone, "secret1", "Oda");
        Activity login = choose(R.id.btn_login);
        tap(login, R.id.textView_forget_password);
        Activity forgot = next(ForgetPassWordActivity.class);
        type(forgot, R.id.et_phone_number, phone);
        tapAndWait(forgot, R.id.btn_verification);
        String code = AppDriver.server().lastSmsCode(phone);
        // To be sure the typed code is wrong, a fixed code that differs from the real one is
        // typed: if the server sent 000000, 111111 is typed, otherwise 000000.
        type(forgot, R.id.et_verification, "000000".equals(code) ? "111111" : "000000");
        tapAndWait(forgot, R.id.btn_send);
        // The app maps no message to a wrong code here: the general server error shows, and the user stays.
        assertEquals(forgot.getString(R.string.coil_server_error), lastMessage());
        // No activity was started, so the wrong code left the user on this screen.
        assertNull(shadowOf(forgot).peekNextStartedActivity());
        type(forgot, R.id.et_verification, code);
        tap(forgot, R.id.btn_send);

        Activity reset = next(ResetPasswordActivity.class);
        type(reset, R.id.et_new_first_pwd, "fresh22");
        // The two new passwords differ by one character, which gives the Register_9 message;
        // typing the same one again lets the reset go on.
        type(reset, R.id.et_new_second_pwd, "fresh23");
        tapAndWait(reset, R.id.btn_send);
        assertEquals(reset.getString(R.string.Register_9), lastMessage());
        type(reset, R.id.et_new_second_pwd, "fresh22");
        tap(reset, R.id.btn_send);

        // The reset ends on the login screen, where the new password must lead to the main screen.
        Activity again = next(LoginActivity.class);
        type(again, R.id.et_phone_number, phone);
        type(again, R.id.editText_password, "fresh22");
        tap(again, R.id.button_login);
        next(MainActivity.class);
    }

    @Test
    public void anUnknownPhoneGetsNoCode() {
        String phone = AppDriver.newPhone();
        Activity login = choose(R.id.btn_login);
        tap(login, R.id.textView_forget_password);
        Activity forgot = next(ForgetPassWordActivity.class);
        type(forgot, R.id.et_phone_number, phone);
        tapAndWait(forgot, R.id.btn_verification);
        assertEquals(forgot.getString(R.string.Forget_user_not_exist), lastMessage());
        // The server recorded no code for the phone, so none was sent.
        assertEquals(null, AppDriver.server().lastSmsCode(phone));
    }
}
