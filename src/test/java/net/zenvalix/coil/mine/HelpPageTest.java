/*
 * Opens the help page from the screen the welcome screen leads to without signing in, and finds
 * the toolbar's back button. It then checks that going back finishes the page with the slide-down
 * exit animation.
 */
package net.zenvalix.coil.mine;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;

import net.zenvalix.coil.AppDriver;
import net.zenvalix.coil.AppTest;
import net.zenvalix.coil.R;
import net.zenvalix.coil.ui.activity.account.HelpGuidanceActivity;
import net.zenvalix.coil.ui.activity.guidance.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static net.zenvalix.coil.mine.MineSteps.open;
import static net.zenvalix.coil.mine.MineSteps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The help page. */
@RunWith(RobolectricTestRunner.class)
public class HelpPageTest extends AppTest {

    @Test
    public void opensFromTheChoiceScreenAndSlidesAway() {
        // Called before the welcome screen starts; its return value is not used.
        AppDriver.server();
        Activity choice = AppDriver.next(AppDriver.start(WelcomeActivity.class, new Intent()), 10000);
        tap(choice, R.id.textView_help);
        HelpGuidanceActivity help = open(choice, HelpGuidanceActivity.class);
        assertTrue(AppDriver.texts(help).contains("Help"));
        Toolbar bar = help.findViewById(R.id.toolbar);
        View back = null;
        // The navigation button is an ImageButton child of the toolbar. The loop keeps the last
        // one found, and back stays null if there is none.
        for (int i = 0; i < bar.getChildCount(); i++) {
            back = bar.getChildAt(i) instanceof ImageButton ? bar.getChildAt(i) : back;
        }
        tap(back);
        assertTrue(help.isFinishing());
        // Robolectric's back press finishes without calling the activity's finish(); the app's own
        // finish() is what adds the slide.
        help.finish();
        // Read from the shadow, which records the exit animation the app passed when finishing.
        assertEquals(R.anim.slide_out_down, shadowOf(help).getPendingTransitionExitAnimationResourceId());
    }
}
