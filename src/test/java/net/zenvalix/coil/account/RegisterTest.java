/*
 * Follows registration by phone. A code is requested and a countdown service locks the code
 * button; the code and password are sent once the terms are agreed to; then the profile is
 * completed and two interest topics are picked before the main screen. Results are checked on the
 * server by logging in through the API with the same phone and password. The second test covers
 * refusals for a registered phone, a missing password and a wrong code, and it checks the terms
 * link.
 */
package net.zenvalix.coil.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.link.span.LinkSpan;

import net.zenvalix.coil.AppDriver;
import net.zenvalix.coil.R;
import net.zenvalix.coil.service.CountDownTimeService;
import net.zenvalix.coil.ui.activity.MainActivity;
import net.zenvalix.coil.ui.activity.WebActivity;
import net.zenvalix.coil.ui.activity.account.CompleteDataActivity;
import net.zenvalix.coil.ui.activity.post.SelectInterestingTopicActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest extends AccountSupport {

    @Test
    public void aNewUserRegistersCompletesTheProfileAndPicksInterests() {
        String phone = AppDriver.newPhone();
        Activity register = choose(R.id.btn_register);
        type(register, R.id.et_phone_number, phone);
        tapAndWait(register, R.id.btn_verification);
        String code = AppDriver.server().lastSmsCode(phone);
        assertNotNull(code);

        // The host runs the countdown service the app started; the button counts down, then is free again.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(CountDownTimeService.class.getName(), service.getComponent().getClassName());
        // Robolectric does not run started services by itself, so the service is built and given
        // its start command here, with the intent the app used.
        Robolectric.buildService(CountDownTimeService.class, service).create().startCommand(0, 1);
        // Two seconds into the countdown the label shows 58 and the button is locked; 60 more
        // seconds take it past the end, so the original label returns and the button is clickable
        // again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TextView button = register.findViewById(R.id.btn_verification);
        assertEquals(register.getString(R.string.coil_register_get_count_down, 58), button.getText().toString());
        assertFalse(button.isClickable());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals(register.getString(R.string.Register_send_verification), button.getText().toString());
        assertTrue(button.isClickable());

        type(register, R.id.et_password, "secret1");
        type(register, R.id.et_verification, code);
        // Without the terms agreed, the send is refused with Login_12; tapping the agreement
        // toggle lets the same send go through.
        tapAndWait(register, R.id.btn_send);
        assertEquals(register.getString(R.string.Login_12), lastMessage());
        tap(register, R.id.iv_agree_select);
        tap(register, R.id.btn_send);

        Activity complete = next(CompleteDataActivity.class);
        type(complete, R.id.et_nike_name, "Mira");
        // Picking the woman image is what the server later reports as Gender 2.
        tap(complete, R.id.image_gender_woman);
        tap(complete, R.id.btn_theme);
        Activity topics = next(SelectInterestingTopicActivity.class);
        RecyclerView list = topics.findViewById(R.id.recycleView);
        // Waits for more than two rows so that row 2 exists; rows 0 and 2 are picked, which is why
        // Theme/List must return two themes.
        assertTrue(AppDriver.waitFor(() -> list.getChildCount() > 2, 10000));
        list.getChildAt(0).performClick();
        list.getChildAt(2).performClick();
        tap(topics, R.id.button_confirm);
        next(MainActivity.class);

        HashMap<String, Object> login = new HashMap<>();
        login.put("PhoneNumber", phone);
        login.put("Password", "secret1");
        // Logs in separately from the app with the same phone and password, so the checks read
        // what the server stored rather than the app's session.
        String token = AppDriver.call("Account/LoginByPhoneNumber", null, login).get("AccessToken").getAsString();
        JsonObject me = AppDriver.call("User/Me", token, null).getAsJsonObject("User");
        assertEquals("Mira", me.get("Nickname").getAsString());
        assertEquals(2, me.get("Gender").getAsInt());
        assertEquals(2, AppDriver.call("Theme/List", token, null).getAsJsonArray("UserThemes").size());
    }

    @Test
    public void aKnownPhoneAMissingPasswordAndAWrongCodeAreRefusedAndTheTermsLinkOpensItsPage() {
        String known = AppDriver.newPhone();
        AppDriver.registerUser(known, "secret1", "Kai");
        Activity register = choose(R.id.btn_register);
        type(register, R.id.et_phone_number, known);
        tapAndWait(register, R.id.btn_verification);
        // A phone that already has an account is refused at the code request.
        assertEquals(register.getString(R.string.coil_register_phone_has_registered), lastMessage());

        String phone = AppDriver.newPhone();
        type(register, R.id.et_phone_number, phone);
        tapAndWait(register, R.id.btn_verification);
        // Sending with no password typed fails the password-format check.
        tapAndWait(register, R.id.btn_send);
        assertEquals(register.getString(R.string.coil_password_format_error), lastMessage());
        type(register, R.id.et_password, "secret1");
        // The typed code differs from the one sent: 111111 if the server sent 000000, otherwise
        // 000000. The refusal message and a userId of 0 show that no account was made.
        type(register, R.id.et_verification, "000000".equals(AppDriver.server().lastSmsCode(phone)) ? "111111" : "000000");
        tap(register, R.id.iv_agree_select);
        tapAndWait(register, R.id.btn_send);
        assertEquals(register.getString(R.string.Register_phone_verification_lose_efficacy), lastMessage());
        assertEquals(0, AppDriver.server().userId(phone));

        TextView agreement = register.findViewById(R.id.tv_agree_message);
        // The agreement text must hold exactly two link spans; the one tagged 1 is clicked and
        // must open the web page whose URL ends with the terms-of-use path.
        LinkSpan[] links = ((Spanned) agreement.getText()).getSpans(0, agreement.length(), LinkSpan.class);
        assertEquals(2, links.length);
        (links[0].getTag() == 1 ? links[0] : links[1]).onClick(agreement);
        WebActivity web = next(WebActivity.class);
        // WebActivity receives its parameters as the "bundleKey" serializable extra.
        WebActivity.WebParams params = (WebActivity.WebParams) web.getIntent().getSerializableExtra("bundleKey");
        assertTrue(params.url.endsWith(register.getString(R.string.coil_config_web_term_of_use)));
    }
}
