/*
 * Drives the signed-in main screen under Robolectric. One test seeds a server notice and waits for
 * the unread badge, then clicks each bottom tab in turn and checks the pager page and which tab
 * label is selected. The other presses back twice: the first press only warns, and the second
 * finishes the activity and exits with status 0. badgeShows is also used by the push tests to wait
 * on the badge.
 */
package net.zenvalix.coil.home;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;


import net.zenvalix.coil.AppDriver;
import net.zenvalix.coil.R;
import net.zenvalix.coil.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends Home {

    /**
     * True only when the badge is visible and its text is exactly the decimal count, so a count of
     * 0 still needs a visible "0". A hidden badge or a stale number gives false, and waitFor keeps
     * polling on that.
     */
    static boolean badgeShows(MainActivity main, int count) {
        TextView badge = main.findViewById(R.id.textView_message_count);
        return badge.getVisibility() == View.VISIBLE && String.valueOf(count).equals(badge.getText().toString());
    }

    @Test
    public void theFourTabsSwitchThePagerAndTheBadgeShowsTheUnreadCount() {
        String[] me = Home.user("Mona");
        AppDriver.server().addNotice(AppDriver.server().userId(me[0]), "Hello", "A notice for Mona");
        // Read from the server before sign-in, so it already includes the notice just added.
        int unread = AppDriver.unread(me[1]);
        MainActivity main = AppDriver.signIn(me[0], "secret1");
        assertTrue(AppDriver.waitFor(() -> badgeShows(main, unread), 5000));

        ViewPager pager = main.findViewById(R.id.fragment_container);
        int[] tabs = {R.id.tab_search, R.id.tab_message, R.id.tab_mine, R.id.tab_home};
        int[] labels = {R.id.tab_tv_search, R.id.tab_tv_message, R.id.tab_tv_mine, R.id.tab_tv_home};
        for (int i = 0; i < tabs.length; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            main.findViewById(tabs[i]).performClick();
            // The expected page is (i + 1) % 4: search gives 1, message gives 2, mine gives 3, and
            // home wraps to 0.
            assertEquals((i + 1) % 4, pager.getCurrentItem());
            for (int label : labels) {
                assertEquals(label == labels[i], main.findViewById(label).isSelected());
            }
        }
    }

    @Test
    public void backOnceWarnsAndBackTwiceLeaves() {
        MainActivity main = AppDriver.signInNewUser("Otto");
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());

        // The second press ends the process: the exit is stopped here so the test run goes on.
        SecurityManager previous = System.getSecurityManager();
        // Both checkPermission overrides allow everything, so only exit is refused; the finally
        // block's setSecurityManager call needs that permission too. checkExit turns
        // System.exit(0) into a SecurityException that carries the status.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkPermission(Permission perm, Object context) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            // Reached only if the second press returned without exiting. The AssertionError from
            // fail is not a SecurityException, so the catch below does not swallow it.
            fail("the app did not exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(previous);
        }
        // finish() must have been called before the exit attempt was stopped.
        assertTrue(main.isFinishing());
    }
}
