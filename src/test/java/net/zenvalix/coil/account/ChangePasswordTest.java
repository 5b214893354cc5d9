/*
 * Changes a password from Settings and checks the screen's answers to wrong input. Then, through
 * the server's own login, it checks that only the new password works after the change.
 */
package net.zenvalix.coil.account;

import android.app.Activity;

import net.zenvalix.coil.AppDriver;
import net.zenvalix.coil.R;
import net.zenvalix.coil.ui.activity.account.ChangePwdActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ChangePasswordTest extends AccountSupport {

    /**
     * Logs in straight against the server, without a token, and counts ErrorCode 0 as success.
     */
    private static boolean logsIn(String phone, String password) {
        HashMap<String, Object> body = new HashMap<>();
        body.put("PhoneNumber", phone);
        body.put("Password", password);
        return AppDriver.call("Account/LoginByPhoneNumber", null, body).get("ErrorCode").getAsInt() == 0;
    }

    @Test
    public void theServerChecksTheOldPasswordBeforeTheNewOneIsSet() {
        String phone = AppDriver.newPhone();
        tap(openSettings(phone), R.id.btn_change_password);
        Activity change = next(ChangePwdActivity.class);
        // First try: a wrong old password and new ones that differ; the app shows Register_9.
        type(change, R.id.et_pre_pwd, "wrong1");
        type(change, R.id.et_new_first_pwd, "newpass1");
        type(change, R.id.et_new_second_pwd, "newpass2");
        tapAndWait(change, R.id.btn_send);
        assertEquals(change.getString(R.string.Register_9), lastMessage());
        // Matching new passwords with the still wrong old one give MemberProfile_5 and keep the
        // screen open.
        type(change, R.id.et_new_second_pwd, "newpass1");
        tapAndWait(change, R.id.btn_send);
        assertEquals(change.getString(R.string.MemberProfile_5), lastMessage());
        assertFalse(change.isFinishing());
        type(change, R.id.et_pre_pwd, "secret1");
        tapAndWait(change, R.id.btn_send);
        assertTrue(change.isFinishing());
        // Logging in with both passwords shows the change reached the server.
        assertTrue(logsIn(phone, "newpass1"));
        assertFalse(logsIn(phone, "secret1"));
    }
}
