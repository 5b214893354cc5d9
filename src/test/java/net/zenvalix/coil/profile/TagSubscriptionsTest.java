/*
 * Checks the subscriptions screen from the Mine tab: removing a subscribed tag by swiping its row,
 * subscribing a recommended tag, opening a tag, and loading more recommended groups. subscribed
 * reads the user's current subscriptions straight from the server, so each change on screen is
 * matched against what the server holds.
 */
package net.zenvalix.coil.profile;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.JsonElement;

import net.zenvalix.coil.AppDriver;
import net.zenvalix.coil.R;
import net.zenvalix.coil.ui.activity.explore.SearchTagDetailActivity;
import net.zenvalix.coil.ui.activity.mine.MySubscribeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** My tag subscriptions, from the Mine tab. */
@RunWith(RobolectricTestRunner.class)
public class TagSubscriptionsTest extends ProfileSteps {

    /**
     * Names of the user's subscribed tags from Tag/SubscribedList, in the order the server returns
     * them.
     */
    private static List<String> subscribed(String[] user) {
        List<String> names = new ArrayList<>();
        for (JsonElement e : AppDriver.call("Tag/SubscribedList", user[1], null).getAsJsonArray("List")) {
            names.add(e.getAsJsonObject().get("Name").getAsString());
        }
        return names;
    }

    @Test
    public void iUnsubscribeByASwipeSubscribeARecommendedTagAndOpenATag() {
        String[] me = user("Tagger");
        // Daily is subscribed through the server before the screen opens, so it is present on the
        // first load.
        AppDriver.call("Tag/Subscribe", me[1], body("TagName", "Daily"));
        MySubscribeActivity screen = open(mineTab(me), R.id.btn_my_subscribe, MySubscribeActivity.class);
        waitForText(screen, "Daily");

        View row = screen.findViewById(R.id.sliding_button_view);
        // swipeLeft drags from near the right edge to the left in 20-pixel steps; a positive
        // scrollX shows the row has slid open to reveal its delete area.
        swipeLeft(row);
        assertTrue(row.getScrollX() > 0);
        row.findViewById(R.id.rl_delete).performClick();
        // The row counts as gone once no visible TextView reads Daily, since find skips any view
        // that is not VISIBLE.
        AppDriver.waitFor(() -> find(screen.getWindow().getDecorView(), "Daily") == null, 5000);
        assertNull(find(screen.getWindow().getDecorView(), "Daily"));
        assertEquals(Collections.emptyList(), subscribed(me));

        // findViewById returns the first btn_subscribe in the view tree, and its parent row
        // supplies the recommended tag's name.
        View recommended = (View) screen.findViewById(R.id.btn_subscribe).getParent();
        String name = ((TextView) recommended.findViewById(R.id.tv_subscribe)).getText().toString();
        recommended.findViewById(R.id.btn_subscribe).performClick();
        // Subscribing adds a tv_subscribe_head row, which must carry the same name that the server
        // now holds.
        AppDriver.waitFor(() -> screen.findViewById(R.id.tv_subscribe_head) != null, 5000);
        assertEquals(name, ((TextView) screen.findViewById(R.id.tv_subscribe_head)).getText().toString());
        assertEquals(Collections.singletonList(name), subscribed(me));

        SearchTagDetailActivity tag = open(screen, R.id.rl_content, SearchTagDetailActivity.class);
        assertEquals(name, tag.getIntent().getStringExtra("TagName"));
    }

    @Test
    public void moreRecommendedGroupsLoadAfterTheFirstPage() {
        MySubscribeActivity screen = open(mineTab(user("Browser")), R.id.btn_my_subscribe, MySubscribeActivity.class);
        // The first load shows 3 rows; setting loading-more on the list's SwipeToLoadLayout parent
        // fetches the next page, after which there must be 5 rows and the last must read Daily.
        RecyclerView list = list(screen, 3);
        ((SwipeToLoadLayout) list.getParent()).setLoadingMore(true);
        list(screen, 5);
        assertEquals("Daily", ((TextView) row(list, 4).findViewById(R.id.textView_content)).getText().toString());
    }
}
