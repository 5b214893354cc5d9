/*
 * Tests the home tab's following feed, the AttentionFragment under HomeFragment, against the test
 * server. The first test pages through a followed user's eleven posts and a subscribed tag's post.
 * It toggles like and favourite from a row and checks where each tap leads. The second checks
 * which favourite attempts the app refuses or counts, and the last checks an empty feed and a
 * refresh that fails. Home.user gives the sign-in value at index 0 and the token used for calls at
 * index 1.
 */
package net.zenvalix.coil.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;

import net.zenvalix.coil.AppDriver;
import net.zenvalix.coil.R;
import net.zenvalix.coil.server.model.ThemePostInfo;
import net.zenvalix.coil.ui.activity.MainActivity;
import net.zenvalix.coil.ui.activity.explore.SearchTagDetailActivity;
import net.zenvalix.coil.ui.activity.graffiti.OthersGraffiti2Activity;
import net.zenvalix.coil.ui.activity.post.PostDetailActivity;
import net.zenvalix.coil.ui.adapter.ThemePostAdapter;
import net.zenvalix.coil.ui.fragment.AttentionFragment;
import net.zenvalix.coil.widget.LoadMoreTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FollowingFeedTest extends Home {

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static List<ThemePostInfo> posts(RecyclerView list) {
        return ((ThemePostAdapter) list.getAdapter()).getPosts();
    }

    @Test
    public void followedAndSubscribedPostsPageOnAndLikeFavouriteAndTapsWork() {
        String[] me = Home.user("Fern");
        String[] bea = Home.user("Bea");
        String[] cal = Home.user("Cal");
        int[] ids = new int[11];
        // Eleven posts overflow a page of ten, so ids[0], the oldest, is left for the second page.
        for (int i = 0; i < ids.length; i++) {
            ids[i] = AppDriver.createPost(bea[1], 3, "Street walk " + i, "Street");
        }
        int calPost = AppDriver.createPost(cal[1], 4, "New scarf", "Knitting");
        AppDriver.call("User/AddFollow", me[1], Home.body("UserId", AppDriver.server().userId(bea[0])));
        AppDriver.call("Tag/Subscribe", me[1], Home.body("TagName", "Knitting"));

        MainActivity main = AppDriver.signIn(me[0], "secret1");
        AttentionFragment feed = Home.page(main, AttentionFragment.class);
        RecyclerView list = Home.list(feed);
        assertTrue(AppDriver.waitFor(() -> list.getAdapter().getItemCount() == 10, 10000));
        // Newest first: row i holds ids[10 - i], so row 0 is ids[10] and row 9 is ids[1].
        for (int i = 0; i < 10; i++) {
            assertEquals(ids[10 - i], posts(list).get(i).getId());
        }

        // Pulling up loads the next page after the last post id: Bea's oldest post, then the subscribed tag's.
        ((SwipeToLoadLayout) feed.getView().findViewById(R.id.swipeToLoadLayout)).setLoadingMore(true);
        assertTrue(AppDriver.waitFor(() -> list.getAdapter().getItemCount() > 10, 10000));
        // Cal's post, though created after all of Bea's, still comes at index 11, after ids[0].
        assertEquals(ids[0], posts(list).get(10).getId());
        assertEquals(calPost, posts(list).get(11).getId());
        assertEquals("New scarf", text(Home.row(list, 11), R.id.tv_content_text));

        View row = Home.row(list, 0);
        // ll_like toggles. The first click shows a count of 1, and the second brings back the
        // post_good label rather than 0 while the server count returns to 0.
        row.findViewById(R.id.ll_like).performClick();
        assertTrue(AppDriver.waitFor(() -> "1".equals(text(Home.row(list, 0), R.id.mood_count)), 5000));
        assertEquals(1, Home.post(me[1], ids[10]).get("SelectedEmotion").getAsInt());
        Home.row(list, 0).findViewById(R.id.ll_like).performClick();
        assertTrue(AppDriver.waitFor(() -> main.getString(R.string.post_good).equals(text(Home.row(list, 0), R.id.mood_count)), 5000));
        assertEquals(0, Home.post(me[1], ids[10]).get("EmoticonCount").getAsInt());

        // ll_collect favourites the post, and look_count is the view that shows the favourite
        // count here.
        Home.row(list, 0).findViewById(R.id.ll_collect).performClick();
        assertTrue(AppDriver.waitFor(() -> "1".equals(text(Home.row(list, 0), R.id.look_count)), 5000));
        assertTrue(AppDriver.call("Post/Detail", me[1], Home.body("PostId", ids[10])).get("IsFavorited").getAsBoolean());

        row = Home.row(list, 0);
        // The same row view takes four taps. Robolectric records each started intent without
        // launching it, and started reads them in turn.
        row.findViewById(R.id.ll_content_total).performClick();
        // The content area and the message button both open post detail, told apart by the focus
        // in PostArgs.
        Home.openedPost(ids[10], PostDetailActivity.FocusTarget.Post);
        row.findViewById(R.id.ll_message).performClick();
        Home.openedPost(ids[10], PostDetailActivity.FocusTarget.Message);
        row.findViewById(R.id.iv_head_pic).performClick();
        assertEquals(AppDriver.server().userId(bea[0]), Home.started(OthersGraffiti2Activity.class).getIntExtra("UserId", 0));
        ((ViewGroup) row.findViewById(R.id.id_flowlayout)).getChildAt(0).performClick();
        assertEquals("Street", Home.started(SearchTagDetailActivity.class).getStringExtra("TagName"));
    }

    @Test
    public void ownAndFavouritedPostsAreNotAddedAgainAndOneFavouritedElsewhereCounts() {
        String[] me = Home.user("Gus");
        String[] bea = Home.user("Bea");
        int mine = AppDriver.createPost(me[1], 1, "My sketch", "Sketch");
        int before = AppDriver.createPost(bea[1], 1, "Her sketch", "Sketch");
        int elsewhere = AppDriver.createPost(bea[1], 1, "Her ink", "Ink");
        AppDriver.call("User/Favorites/Add", me[1], Home.body("PostId", before));

        MainActivity main = AppDriver.signIn(me[0], "secret1");
        RecyclerView list = Home.list(Home.page(main, AttentionFragment.class));
        assertTrue(AppDriver.waitFor(() -> list.getAdapter().getItemCount() > 2, 10000));
        assertEquals(mine, posts(list).get(0).getId());
        assertEquals(elsewhere, posts(list).get(1).getId());
        assertEquals(before, posts(list).get(2).getId());

        // Favouriting one's own post is refused with coil_can_not_favorite_self. For before,
        // already favourited when the list loaded, PostContentPage_7 is asserted at once with no
        // wait.
        Home.row(list, 0).findViewById(R.id.ll_collect).performClick();
        assertTrue(AppDriver.waitFor(() -> main.getString(R.string.coil_can_not_favorite_self).equals(lastMessage()), 2000));
        Home.row(list, 2).findViewById(R.id.ll_collect).performClick();
        assertEquals(main.getString(R.string.PostContentPage_7), lastMessage());
        // Favourited on another device after the list loaded: the server says it exists, the app counts it.
        AppDriver.call("User/Favorites/Add", me[1], Home.body("PostId", elsewhere));
        // The server reports the favourite already exists. The app shows FanClubNewsFeed_12,
        // counts 1 and selects the icon.
        Home.row(list, 1).findViewById(R.id.ll_collect).performClick();
        assertTrue(AppDriver.waitFor(() -> main.getString(R.string.FanClubNewsFeed_12).equals(lastMessage()), 5000));
        assertEquals("1", text(Home.row(list, 1), R.id.look_count));
        assertTrue(Home.row(list, 1).findViewById(R.id.iv_collect).isSelected());
        // Both refusals leave the server unchanged: mine stays unfavourited, and before is still
        // counted once.
        assertFalse(AppDriver.call("Post/Detail", me[1], Home.body("PostId", mine)).get("IsFavorited").getAsBoolean());
        assertEquals(1, Home.post(me[1], before).get("FavoriteCount").getAsInt());
    }

    @Test
    public void anEmptyFeedShowsAnEmptyListAndAFailedRefreshStops() {
        AppDriver.stopServer();
        try {
            String admin = AppDriver.call("Account/LoginByPhoneNumber", null,
                    Home.body("PhoneNumber", "10000000000", "Password", "coil-admin")).get("AccessToken").getAsString();
            // Post 1 is removed with the admin token, so the new user's feed has nothing to show.
            AppDriver.call("Post/Remove", admin, Home.body("PostId", 1));
            MainActivity main = AppDriver.signInNewUser("Ivy");
            AttentionFragment feed = Home.page(main, AttentionFragment.class);
            SwipeToLoadLayout swipe = feed.getView().findViewById(R.id.swipeToLoadLayout);
            LoadMoreTextView footer = feed.getView().findViewById(R.id.tvLoadMore);
            // The empty load ends with the footer marked all loaded and refreshing off. Both the
            // adapter and the shown list hold zero items.
            assertTrue(AppDriver.waitFor(() -> footer.getAllDataHasLoaded() && !swipe.isRefreshing(), 10000));
            assertEquals(0, Home.list(feed).getAdapter().getItemCount());
            assertEquals(0, Home.list(feed).getChildCount());

            AppDriver.stopServer();
            // A refresh after the server is stopped must end the spinner and leave the list empty.
            swipe.setRefreshing(true);
            assertTrue(AppDriver.waitFor(() -> !swipe.isRefreshing(), 10000));
            assertEquals(0, Home.list(feed).getAdapter().getItemCount());
        } finally {
            // finally runs stopServer even when an assertion fails.
            AppDriver.stopServer();
        }
    }
}
