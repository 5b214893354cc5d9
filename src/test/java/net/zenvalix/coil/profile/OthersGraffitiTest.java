/*
 * Opens another user's page the way a reader does, by tapping the author's name on a post in the
 * home feed. It then follows and unfollows that user, checking the fans counter, the button label
 * and the server's followers list after each step. A second test checks that the same tap on one's
 * own name opens the own page instead.
 */
package net.zenvalix.coil.profile;

import android.app.Activity;

import net.zenvalix.coil.R;
import net.zenvalix.coil.ui.activity.graffiti.Graffiti2Activity;
import net.zenvalix.coil.ui.activity.graffiti.OtherFansUserActivity;
import net.zenvalix.coil.ui.activity.graffiti.OthersGraffiti2Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import static org.junit.Assert.assertEquals;

/** Another user's page, opened from a post in the home feed. */
@RunWith(RobolectricTestRunner.class)
public class OthersGraffitiTest extends ProfileSteps {

    @Test
    public void iFollowAndUnfollowAnotherUserAndSeeTheirPostsAndFans() {
        String[] other = user("Othello");
        createPost(other[1], "othello's drawing");
        String[] me = user("Visitor");
        Activity main = mineTab(me);
        main.findViewById(R.id.tab_home).performClick();
        // Othello's post in the home feed shows the name, and tapping that text opens
        // OthersGraffiti2Activity.
        OthersGraffiti2Activity page = open(main, waitForText(main, "Othello"), OthersGraffiti2Activity.class);
        waitForText(page, "othello's drawing");
        waitForText(page, string(R.string.graffiti_fans, "0"));

        // The follow button is found by its label; after the click the counter must reach 1 and
        // the label must change to has_focus.
        waitForText(page, string(R.string.add_focus)).performClick();
        waitForText(page, string(R.string.graffiti_fans, "1"));
        waitForText(page, string(R.string.has_focus));
        assertEquals(Collections.singletonList("Visitor"), followNames("User/GetFollowersList", other));
        OtherFansUserActivity fans = open(page, R.id.textView_fans, OtherFansUserActivity.class);
        waitForText(fans, "Visitor");

        // Clicking textView_focus_ta unfollows: the counter returns to 0, the label to add_focus
        // and the server's followers list empties.
        page.findViewById(R.id.textView_focus_ta).performClick();
        waitForText(page, string(R.string.graffiti_fans, "0"));
        waitForText(page, string(R.string.add_focus));
        assertEquals(Collections.emptyList(), followNames("User/GetFollowersList", other));
    }

    @Test
    public void myOwnNameOnAPostOpensMyOwnPage() {
        String[] me = user("Selfie");
        createPost(me[1], "my own drawing");
        Activity main = mineTab(me);
        main.findViewById(R.id.tab_home).performClick();
        // My own name opens Graffiti2Activity, not the page used for other users.
        open(main, waitForText(main, "Selfie"), Graffiti2Activity.class);
    }
}
