/*
 * Checks that a newly signed-in user is sent to the newbie guide and that the guide's back button
 * finishes it. It then checks that a later launch from the welcome screen reaches the main screen
 * without requesting the guide again.
 */
package net.zenvalix.coil.home;

import android.app.Activity;
import android.content.Intent;

import net.zenvalix.coil.AppDriver;
import net.zenvalix.coil.R;
import net.zenvalix.coil.ui.activity.MainActivity;
import net.zenvalix.coil.ui.activity.guidance.NewBieGuideActivity;
import net.zenvalix.coil.ui.activity.guidance.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewbieGuideTest extends Home {

    @Test
    public void theGuideShowsOnTheFirstFeedOnlyAndClosesWithItsButton() {
        MainActivity main = AppDriver.signInNewUser("Nia");
        Activity guide = AppDriver.start(NewBieGuideActivity.class, Home.started(NewBieGuideActivity.class));
        guide.findViewById(R.id.iv_back).performClick();
        assertTrue(guide.isFinishing());

        // The next launch opens the feed again, without the guide.
        Activity again = AppDriver.next(AppDriver.start(WelcomeActivity.class, new Intent()), 10000);
        assertTrue(again instanceof MainActivity);
        // Waits a full second on a condition that never holds, which gives the main screen time to
        // request any follow-up screens; the result is ignored.
        AppDriver.waitFor(() -> false, 1000);
        // Drains every intent the main screen started and fails if any of them targets the guide.
        for (Intent i = shadowOf(again).getNextStartedActivity(); i != null; i = shadowOf(again).getNextStartedActivity()) {
            assertNotEquals(NewBieGuideActivity.class.getName(), i.getComponent().getClassName());
        }
    }
}
