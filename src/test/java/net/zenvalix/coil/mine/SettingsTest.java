/*
 * Robolectric tests of the settings screen reached from the mine tab. The settings helper signs a
 * user in, taps through to that screen and returns it, and both tests start from there. One test
 * checks that the push switch reflects the server's stored value and writes a change back. The
 * other checks cache clearing and that the password and about buttons start their screens.
 */
package net.zenvalix.coil.mine;

import android.widget.ToggleButton;

import net.zenvalix.coil.AppDriver;
import net.zenvalix.coil.AppTest;
import net.zenvalix.coil.R;
import net.zenvalix.coil.ui.activity.MainActivity;
import net.zenvalix.coil.ui.activity.account.ChangePwdActivity;
import net.zenvalix.coil.ui.activity.mine.AboutCoilActivity;
import net.zenvalix.coil.ui.activity.mine.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

import static net.zenvalix.coil.AppDriver.call;
import static net.zenvalix.coil.AppDriver.newUser;
import static net.zenvalix.coil.mine.MineSteps.asked;
import static net.zenvalix.coil.mine.MineSteps.open;
import static net.zenvalix.coil.mine.MineSteps.tap;
import static net.zenvalix.coil.mine.MineSteps.text;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The settings screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends AppTest {

    /**
     * Signs in with the password "secret1", so the user must have been created with that password.
     * It then taps the mine tab and the settings button in that order and returns the settings
     * screen that opened.
     */
    static SettingActivity settings(AppDriver.User me) {
        MainActivity main = AppDriver.signIn(me.phone, "secret1");
        tap(main, R.id.tab_mine);
        tap(main, R.id.btn_setting);
        return open(main, SettingActivity.class);
    }

    @Test
    public void thePushSwitchReadsAndSavesThroughTheServer() {
        AppDriver.User ann = newUser("Ann");
        // Push is turned off on the server before the screen opens, so the "Off" label and the
        // unchecked toggle can only come from what the screen reads back.
        call("Setting/SwitchPush", ann, "IsEnabled", false);
        SettingActivity set = settings(ann);
        assertTrue(AppDriver.waitFor(() -> "Off".equals(text(set, R.id.tv_receive_message_show)), 10000));
        ToggleButton toggle = set.findViewById(R.id.tog_receive_message);
        assertFalse(toggle.isChecked());
        tap(toggle);
        assertTrue(AppDriver.waitFor(() -> "On".equals(text(set, R.id.tv_receive_message_show)), 10000));
        // The tap must reach the server as well: the detail call now reports push enabled, not
        // just the label.
        assertTrue(call("Setting/Detail", ann).get("IsPushEnabled").getAsBoolean());
    }

    @Test
    public void clearCacheEmptiesItThenPasswordAndAboutOpen() throws Exception {
        SettingActivity set = settings(newUser("Ann"));
        // Writes 8192 zero bytes into the app cache so that clearing has a non-zero size to
        // report.
        File junk = new File(set.getCacheDir(), "junk.bin");
        FileOutputStream out = new FileOutputStream(junk);
        out.write(new byte[8192]);
        out.close();
        tap(set, R.id.btn_clear_cache);
        assertFalse(junk.exists());
        // The message must look like "Cleared 8.00 K of cache", with two decimals, and must not
        // start with "Cleared 0". The assertion message is the toast itself, so a failure shows
        // what was reported.
        assertTrue(lastMessage(), lastMessage().matches("Cleared \\d+\\.\\d\\d K of cache") && !lastMessage().startsWith("Cleared 0"));

        // Both buttons are tapped on the same settings screen, and each one must ask for its own
        // activity.
        tap(set, R.id.btn_change_password);
        asked(set, ChangePwdActivity.class);
        tap(set, R.id.btn_about_coil);
        asked(set, AboutCoilActivity.class);
    }
}
