/*
 * Drives the fans and following screens through the app's own clicks against the test server, and
 * checks each result both on screen and in the server's follow lists. The user helper returns an
 * array whose element 0 is the login name and element 1 the token that server calls take, and
 * follow(token, whom) makes the token's user follow whom. Every screen is reached from my own
 * page, which myPage opens from the Mine tab, and each open step waits for the activity the click
 * started and checks its class.
 */
package net.zenvalix.coil.profile;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;

import net.zenvalix.coil.AppDriver;
import net.zenvalix.coil.R;
import net.zenvalix.coil.ui.activity.graffiti.Graffiti2Activity;
import net.zenvalix.coil.ui.activity.graffiti.MyFansUserActivity;
import net.zenvalix.coil.ui.activity.graffiti.MyFocusUserActivity;
import net.zenvalix.coil.ui.activity.graffiti.OtherFansUserActivity;
import net.zenvalix.coil.ui.activity.graffiti.OtherFocusUserActivity;
import net.zenvalix.coil.ui.activity.graffiti.OthersGraffiti2Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The fans and following lists, mine and another user's. */
@RunWith(RobolectricTestRunner.class)
public class FollowListsTest extends ProfileSteps {

    /**
     * Signs the user in, clicks the personal header on the Mine tab and returns my page, whose
     * fans and following counters are where each test starts.
     */
    private static Graffiti2Activity myPage(String[] me) {
        return open(mineTab(me), R.id.view_personal, Graffiti2Activity.class);
    }

    @Test
    public void myFansComeInPagesAndICanFollowOneBackAndOpenTheirPage() {
        String[] me = user("Star");
        // Eleven fans, one more than the test expects on the first page: the list must hold 10
        // rows before load-more and 11 after.
        for (int i = 1; i <= 11; i++) {
            follow(user("Fan" + i)[1], me);
        }
        MyFansUserActivity fans = open(myPage(me), R.id.textView_fans, MyFansUserActivity.class);
        RecyclerView list = list(fans, 10);
        ((SwipeToLoadLayout) fans.findViewById(R.id.swipeToLoadLayout)).setLoadingMore(true);
        // Setting loading-more on the swipe layout asks for the next page; list then waits up to
        // 5000 ms until the same adapter counts all 11 rows.
        list(fans, 11);

        // Row 0 is Fan11, the last to follow, so this list is newest first, and its button starts
        // with the follow label.
        View newest = row(list, 0);
        assertEquals("Fan11", ((TextView) newest.findViewById(R.id.textView_name)).getText().toString());
        assertEquals(string(R.string.item_focus), ((TextView) newest.findViewById(R.id.textView_focus)).getText().toString());
        newest.findViewById(R.id.textView_focus).performClick();
        // The label changes only after the follow-back is handled, so row 0 is looked up again and
        // polled for up to 5000 ms instead of being checked once.
        assertTrue(AppDriver.waitFor(() -> string(R.string.item_has_focus).contentEquals(
                ((TextView) row(list, 0).findViewById(R.id.textView_focus)).getText()), 5000));
        assertEquals(Collections.singletonList("Fan11"), followNames("User/GetFollowList", me));

        // Tapping the avatar, not the name, opens the fan's page.
        OthersGraffiti2Activity page = open(fans, row(list, 0).findViewById(R.id.imageView_icon), OthersGraffiti2Activity.class);
        waitForText(page, "Fan11");
    }

    @Test
    public void unfollowingOnMyFollowingListRemovesTheRow() {
        String[] me = user("Follower");
        // Right is followed after Left, so in this newest-first list Right is row 0 and is the one
        // unfollowed below.
        follow(me[1], user("Left"));
        follow(me[1], user("Right"));
        MyFocusUserActivity following = open(myPage(me), R.id.textView_focus, MyFocusUserActivity.class);
        RecyclerView list = list(following, 2);
        row(list, 0).findViewById(R.id.textView_focus).performClick();
        // The row leaves without a reload: the list drops to one row and the server keeps only
        // Left.
        list(following, 1);
        assertEquals(Collections.singletonList("Left"), followNames("User/GetFollowList", me));
        waitForText(following, "Left");
    }

    @Test
    public void anotherUsersPageAndListsShowTheirEmptyTextsAndNoButtonOnMyRow() {
        String[] me = user("Host");
        follow(user("Loner")[1], me);
        MyFansUserActivity myFans = open(myPage(me), R.id.textView_fans, MyFansUserActivity.class);
        // Loner is my only follower, so it is the single row of my fans list.
        View loner = row(list(myFans, 1), 0);
        OthersGraffiti2Activity page = open(myFans, loner.findViewById(R.id.imageView_icon), OthersGraffiti2Activity.class);
        // Loner has created no posts; the page counts as loaded once R.string.Search_13 shows.
        waitForText(page, string(R.string.Search_13));

        OtherFocusUserActivity theirFollowing = open(page, R.id.textView_focus, OtherFocusUserActivity.class);
        View myRow = row(list(theirFollowing, 1), 0);
        assertEquals("Host", ((TextView) myRow.findViewById(R.id.textView_name)).getText().toString());
        // My own row on another user's list keeps its name, but its follow button is INVISIBLE
        // instead of showing a label.
        assertEquals(View.INVISIBLE, myRow.findViewById(R.id.textView_focus).getVisibility());

        OtherFansUserActivity theirFans = open(page, R.id.textView_fans, OtherFansUserActivity.class);
        // Nobody follows Loner, so the list must settle at zero rows before the empty text is
        // checked.
        list(theirFans, 0);
        TextView empty = theirFans.findViewById(R.id.textView_empty);
        // The empty view's visibility is polled for up to 5000 ms but the result is not asserted;
        // the text check below is what must pass.
        AppDriver.waitFor(() -> empty.getVisibility() == View.VISIBLE, 5000);
        assertEquals(string(R.string.ta_fans_empty), empty.getText().toString());
    }
}
