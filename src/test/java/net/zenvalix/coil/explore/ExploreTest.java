/*
 * Drives the Explore tab against the test server for one followed theme. An author creates eleven
 * posts in theme 4; a second user follows theme 4 through Theme/Edit, signs in and opens the
 * search tab. The test reads the first five page titles from the pager's adapter, checks the first
 * page of theme 4 and its load-more page, then likes and favourites the newest post. The adapter's
 * state is checked first and the server's Post/Detail last, so a change that only shows locally
 * still fails.
 */
package net.zenvalix.coil.explore;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.JsonObject;

import net.zenvalix.coil.AppDriver;
import net.zenvalix.coil.AppTest;
import net.zenvalix.coil.R;
import net.zenvalix.coil.server.model.ThemePostInfo;
import net.zenvalix.coil.ui.activity.MainActivity;
import net.zenvalix.coil.ui.adapter.ThemePostAdapter3;
import net.zenvalix.coil.ui.fragment.BaseExploreFragment;
import net.zenvalix.coil.ui.fragment.ExploreFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The Explore tab, one page per theme with the followed themes first, paged, with likes and favourites. */
@RunWith(RobolectricTestRunner.class)
public class ExploreTest extends AppTest {

    @Test
    public void followedThemeComesFirstAndItsPostsPageLikeAndFavourite() {
        AppDriver.User author = AppDriver.newUser("Pia");
        List<Integer> ids = new ArrayList<>();
        // Eleven posts is one more than the ten the first page is asserted to hold, so load-more
        // has a post left to fetch; ids keeps creation order, so ids.get(10) is the newest.
        for (int i = 0; i < 11; i++) {
            ids.add(AppDriver.createPost(author.token, 4, "Knitted scarf number " + i));
        }
        AppDriver.User me = AppDriver.newUser("Eli");
        // The follow is stored on the server before sign-in, so the Explore tab sees it when it
        // first loads.
        AppDriver.call("Theme/Edit", me, "ThemeList", new int[]{4});
        MainActivity main = Steps.signIn(me);
        main.findViewById(R.id.tab_search).performClick();

        // The followed theme (4, Handcraft) is the first page, the others keep the server order.
        AppDriver.waitFor(() -> Steps.fragment(main, BaseExploreFragment.class, "themeId", 4) != null, 10000);
        ExploreFragment explore = Steps.fragment(main, ExploreFragment.class, null, null);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            // Titles come from the pager adapter's getPageTitle, so pages that are not laid out
            // can be read too.
            titles.add(String.valueOf(((ViewPager) explore.getView().findViewById(R.id.view_pager)).getAdapter().getPageTitle(i)));
        }
        assertEquals("[Handcraft, Illustration, Comics, Photography, Daily]", titles.toString());

        // Ten posts a page, newest first; the next page follows the last id.
        BaseExploreFragment page = Steps.fragment(main, BaseExploreFragment.class, "themeId", 4);
        RecyclerView list = page.getView().findViewById(R.id.swipe_target);
        ThemePostAdapter3 adapter = (ThemePostAdapter3) list.getAdapter();
        // Waiting for the newest post's row first means the count of 10 below is read after the
        // first page has arrived, and position 0 must hold ids.get(10).
        assertTrue(Steps.waitRow(list, "Knitted scarf number 10"));
        assertEquals(10, adapter.getItemCount());
        assertEquals((int) ids.get(10), adapter.getPost(0).getId());
        SwipeToLoadLayout swipe = page.getView().findViewById(R.id.swipeToLoadLayout);
        // Starts the load-more path directly instead of a swipe gesture; the wait below only
        // passes once the count goes above the first page's 10.
        swipe.setLoadingMore(true);
        AppDriver.waitFor(() -> adapter.getItemCount() > 10, 10000);
        List<Integer> shown = new ArrayList<>();
        for (ThemePostInfo p : adapter.getPosts()) {
            shown.add(p.getId());
        }
        // containsAll checks that each of the eleven ids appears after the second page, without
        // fixing their order or ruling out repeats.
        assertTrue(shown.containsAll(ids));

        // Like and favourite from the row reach the server.
        Steps.row(list, "Knitted scarf number 10").findViewById(R.id.ll_like).performClick();
        // The favourite click waits for the like to land on post 0, so the two requests are made
        // one after the other.
        AppDriver.waitFor(() -> adapter.getPost(0).getSelectedEmotion() != 0, 10000);
        Steps.row(list, "Knitted scarf number 10").findViewById(R.id.ll_collect).performClick();
        AppDriver.waitFor(() -> adapter.getPost(0).isFavorite(), 10000);
        // Read as me, so SelectedEmotion 1 and IsFavorite true are this user's like and favourite.
        JsonObject post = AppDriver.call("Post/Detail", me, "PostId", ids.get(10)).getAsJsonObject("Post");
        assertEquals(1, post.get("SelectedEmotion").getAsInt());
        assertTrue(post.get("IsFavorite").getAsBoolean());
    }
}
