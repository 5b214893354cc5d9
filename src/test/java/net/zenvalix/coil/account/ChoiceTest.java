/*
 * Launches the app, expects the register/login choice screen first, then taps each of its four
 * entries in turn and checks that each one opens its own screen while the choice screen stays open
 * beneath every one of them.
 */
package net.zenvalix.coil.account;

import android.app.Activity;

import net.zenvalix.coil.AppDriver;
import net.zenvalix.coil.R;
import net.zenvalix.coil.ui.activity.account.HelpGuidanceActivity;
import net.zenvalix.coil.ui.activity.account.LoginActivity;
import net.zenvalix.coil.ui.activity.account.RegisterActivity;
import net.zenvalix.coil.ui.activity.account.RegisterLoginChoiceActivity;
import net.zenvalix.coil.ui.activity.visitor.VisitorExploreActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class ChoiceTest extends AccountSupport {

    @Test
    public void eachWayOnTheChoiceScreenOpensItsScreen() {
        Activity choice = launch();
        assertEquals(RegisterLoginChoiceActivity.class, choice.getClass());
        // ways and screens are parallel arrays: the entry at index i must open the screen at the
        // same index, so both must keep the same length and order.
        int[] ways = {R.id.btn_login, R.id.btn_register, R.id.textView_visitor, R.id.textView_help};
        Class<?>[] screens = {LoginActivity.class, RegisterActivity.class, VisitorExploreActivity.class, HelpGuidanceActivity.class};
        for (int i = 0; i < ways.length; i++) {
            tap(choice, ways[i]);
            Activity opened = AppDriver.next(choice, 5000);
            assertEquals(screens[i], opened.getClass());
            assertFalse(opened.isFinishing());
        }
        // Checked after the loop, so the choice screen has survived all four launches and not just
        // the last.
        assertFalse(choice.isFinishing());
    }
}
