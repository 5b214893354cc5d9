/*
 * Covers the tag detail page with two server-backed tests. The first seeds eleven posts under a
 * fresh tag and reads one three times. It then checks the newest tab's paging of ten plus one, the
 * most-read tab's order, a like and its undo, subscribing, and the page's search box. The second
 * subscribes through the server before the page opens, then checks that the button still ends up
 * selected with a duplicate message. posts reaches a tab's adapter through its list, and selected
 * reads the viewer's emotion back from Post/Detail.
 */
package net.zenvalix.coil.explore;

import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.ListView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;

import net.zenvalix.coil.AppDriver;
import net.zenvalix.coil.AppTest;
import net.zenvalix.coil.CoilApplication;
import net.zenvalix.coil.R;
import net.zenvalix.coil.ui.activity.MainActivity;
import net.zenvalix.coil.ui.activity.explore.SearchTagDetailActivity;
import net.zenvalix.coil.ui.adapter.ThemePostAdapter2;
import net.zenvalix.coil.ui.fragment.BaseExploreTagHotAndNewFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The tag page: newest and most-read tabs paged, subscribe, and its own search box. */
@RunWith(RobolectricTestRunner.class)
public class TagPageTest extends AppTest {

    @Test
    public void newAndMostReadTabsPageSubscribeAndSearchFromThePage() {
        // The nanoTime suffix keeps the tag from matching one left by another run, so counts on
        // the page cover only this test's posts.
        String tag = "Dye" + System.nanoTime() % 100000;
        AppDriver.User author = AppDriver.newUser("Ria");
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < 11; i++) {
            ids.add(AppDriver.createPost(author.token, 4, "Dyed yarn " + i, tag));
        }
        // Three reads lift ids.get(4) above the other ten posts, which get none here, so it must
        // lead the most-read tab.
        for (int i = 0; i < 3; i++) {
            AppDriver.call("Post/Detail", author, "PostId", ids.get(4));
        }
        AppDriver.User me = AppDriver.newUser("Max");
        MainActivity main = Steps.signIn(me);
        CoilApplication.openSearchTag(main, tag);
        SearchTagDetailActivity page = (SearchTagDetailActivity) AppDriver.next(main, 5000);

        // Newest tab: ten, then the eleventh on load more.
        BaseExploreTagHotAndNewFragment newest = Steps.fragment(page, BaseExploreTagHotAndNewFragment.class, "sort_type", 0);
        // A page holds ten posts, so the eleventh arrives only with load more. ids.get(10), the
        // last created, heads the newest order.
        AppDriver.waitFor(() -> newest != null && posts(newest).getItemCount() == 10, 10000);
        assertEquals((int) ids.get(10), posts(newest).getPosts().get(0).getId());
        ((SwipeToLoadLayout) newest.getView().findViewById(R.id.swipeToLoadLayout)).setLoadingMore(true);
        AppDriver.waitFor(() -> posts(newest).getItemCount() == 11, 10000);
        // ids.get(0), the oldest post, becomes the eleventh row, at index 10.
        assertEquals((int) ids.get(0), posts(newest).getPosts().get(10).getId());
        // Most read tab: the post read most comes first.
        BaseExploreTagHotAndNewFragment mostRead = Steps.fragment(page, BaseExploreTagHotAndNewFragment.class, "sort_type", 1);
        AppDriver.waitFor(() -> posts(mostRead).getItemCount() == 10, 10000);
        assertEquals((int) ids.get(4), posts(mostRead).getPosts().get(0).getId());

        // Like, then take the like back, from a row.
        RecyclerView grid = newest.getView().findViewById(R.id.swipe_target);
        // Dyed yarn 10 is the grid's first row, matching index 0 of posts(newest) that the wait
        // reads.
        Steps.row(grid, "Dyed yarn 10").findViewById(R.id.linearLayout_down).performClick();
        AppDriver.waitFor(() -> posts(newest).getPosts().get(0).getSelectedEmotion() == 1, 10000);
        assertEquals(1, selected(me, ids.get(10)));
        // A condition that never holds makes waitFor a plain 100 ms pause between the like and its
        // undo.
        AppDriver.waitFor(() -> false, 100);
        Steps.row(grid, "Dyed yarn 10").findViewById(R.id.linearLayout_down).performClick();
        AppDriver.waitFor(() -> posts(newest).getPosts().get(0).getSelectedEmotion() == 0, 10000);
        assertEquals(0, selected(me, ids.get(10)));

        // Subscribe from the page.
        Button subscribe = page.findViewById(R.id.search_btn_back);
        // The subscribe control uses the search_btn_back id. Once subscribed, it turns selected
        // and shows Search_9, and the server list holds the tag as a quoted JSON string.
        subscribe.performClick();
        AppDriver.waitFor(subscribe::isSelected, 10000);
        assertEquals(page.getString(R.string.Search_9), subscribe.getText().toString());
        assertTrue(AppDriver.call("Tag/SubscribedList", me).toString().contains("\"" + tag + "\""));

        // The search box swaps in the results: tags and users found by name.
        page.findViewById(R.id.search_et_input).performClick();
        // records(page, true) is the tag result list and stays null until the search views are
        // shown. The query is the tag lowercased, yet the single result reads in the tag's own
        // case.
        AppDriver.waitFor(() -> SearchTest.records(page, true) != null, 5000);
        SearchTest.submit(page, tag.toLowerCase());
        ListView tags = SearchTest.records(page, true);
        AppDriver.waitFor(() -> tags.getCount() == 1, 10000);
        assertEquals(tag, SearchTest.text(tags, 0));
        AppDriver.settle(10000);
    }

    @Test
    public void subscribingATagTheServerAlreadyHasShowsItSubscribed() {
        String tag = "Felt" + System.nanoTime() % 100000;
        AppDriver.User author = AppDriver.newUser("Flo");
        AppDriver.createPost(author.token, 4, "Felted bird", tag);
        AppDriver.User me = AppDriver.newUser("Gus");
        MainActivity main = Steps.signIn(me);
        // Subscribed elsewhere after the session read the list: the app asks again and the server says duplicate.
        AppDriver.call("Tag/Subscribe", me, "TagName", tag);
        // The page opens after the server-side subscribe, so the button starts unselected and the
        // click meets the server's duplicate answer.
        CoilApplication.openSearchTag(main, tag);
        SearchTagDetailActivity page = (SearchTagDetailActivity) AppDriver.next(main, 5000);
        Button subscribe = page.findViewById(R.id.search_btn_back);
        assertFalse(subscribe.isSelected());
        subscribe.performClick();
        AppDriver.waitFor(subscribe::isSelected, 10000);
        assertEquals(page.getString(R.string.Search_9), subscribe.getText().toString());
        // The duplicate answer is reported with Search_8, while the button still shows Search_9 as
        // subscribed.
        assertEquals(page.getString(R.string.Search_8), lastMessage());
    }

    /**
     * Reads SelectedEmotion from the user's own Post/Detail: 1 after a like and 0 after it is
     * taken back in this test.
     */
    private static int selected(AppDriver.User u, int postId) {
        return AppDriver.call("Post/Detail", u, "PostId", postId).getAsJsonObject("Post").get("SelectedEmotion").getAsInt();
    }

    /**
     * The adapter is fetched anew on each call, so waits see whatever the tab's list holds at that
     * moment.
     */
    private static ThemePostAdapter2 posts(BaseExploreTagHotAndNewFragment f) {
        return (ThemePostAdapter2) ((RecyclerView) f.getView().findViewById(R.id.swipe_target)).getAdapter();
    }
}
