/*
 * Checks the hot tag list of a theme. An author posts in theme 1 with a tag unique to this run; a
 * second user opens the hot tag list from the theme 1 Explore page, subscribes from the tag's row
 * and opens the tag page. The subscription is checked on the server through Tag/SubscribedList,
 * the opening through the Intent Robolectric records.
 */
package net.zenvalix.coil.explore;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import net.zenvalix.coil.AppDriver;
import net.zenvalix.coil.AppTest;
import net.zenvalix.coil.R;
import net.zenvalix.coil.ui.activity.MainActivity;
import net.zenvalix.coil.ui.activity.explore.HotTagActivity;
import net.zenvalix.coil.ui.activity.explore.SearchTagDetailActivity;
import net.zenvalix.coil.ui.fragment.BaseExploreFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The popular tags of a theme: list, subscribe, open the tag page. */
@RunWith(RobolectricTestRunner.class)
public class HotTagsTest extends AppTest {

    @Test
    public void hotTagsOfAThemeSubscribeAndOpenTheTagPage() {
        // nanoTime modulo 100000 adds a suffix from 0 to 99999, so tags left by earlier runs on
        // the same server are unlikely to match; a nanoTime ending in 12345 gives Loom12345.
        String tag = "Loom" + System.nanoTime() % 100000;
        AppDriver.User author = AppDriver.newUser("Kai");
        AppDriver.createPost(author.token, 1, "Woven on a small loom", tag);
        AppDriver.User me = AppDriver.newUser("Lea");
        MainActivity main = Steps.signIn(me);
        main.findViewById(R.id.tab_search).performClick();
        AppDriver.waitFor(() -> Steps.fragment(main, BaseExploreFragment.class, "themeId", 1) != null, 10000);
        Steps.fragment(main, BaseExploreFragment.class, "themeId", 1).getView().findViewById(R.id.ll_hot_tag).performClick();
        Activity hot = AppDriver.next(main, 5000);
        assertEquals(HotTagActivity.class, hot.getClass());
        RecyclerView list = hot.findViewById(R.id.swipe_target);
        assertTrue(Steps.waitRow(list, tag));

        Steps.row(list, tag).findViewById(R.id.btn_label).performClick();
        // The button going GONE is the row's sign that the subscribe call finished, so the server
        // check below runs after it.
        AppDriver.waitFor(() -> Steps.row(list, tag).findViewById(R.id.btn_label).getVisibility() == View.GONE, 10000);
        // Searching for the tag in quotes matches a whole JSON string, so Loom123 does not pass by
        // being part of Loom1234.
        assertTrue(AppDriver.call("Tag/SubscribedList", me).toString().contains("\"" + tag + "\""));

        Steps.row(list, tag).performClick();
        // The click's started Intent is read from the shadow, so the test checks its target class
        // and TagName extra without running the tag page.
        Intent open = shadowOf(hot).getNextStartedActivity();
        assertEquals(SearchTagDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(tag, open.getStringExtra("TagName"));
    }
}
