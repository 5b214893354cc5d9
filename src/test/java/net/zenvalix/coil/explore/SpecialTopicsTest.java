/*
 * Drives the special-topic flow against the app's test server. It seeds two tagged posts, reads
 * one forty times, and signs a second user in. It opens the topic list from theme 1's explore page
 * and filters it through the classify popup. It then checks the topic detail's two sort tabs, a
 * like from a row, and the join button. The tab and page helpers find a detail tab's fragment by
 * the type in its arguments, and wait until its list has rows, so each assertion reads loaded
 * data.
 */
package net.zenvalix.coil.explore;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.PopupWindow;

import java.util.List;

import net.zenvalix.coil.AppDriver;
import net.zenvalix.coil.AppTest;
import net.zenvalix.coil.R;
import net.zenvalix.coil.ui.activity.MainActivity;
import net.zenvalix.coil.ui.activity.explore.SpecialActivityActivity;
import net.zenvalix.coil.ui.activity.explore.SpecialTopicListActivity;
import net.zenvalix.coil.ui.activity.post.CreatePostActivity;
import net.zenvalix.coil.ui.adapter.SpecialActivityAdapter;
import net.zenvalix.coil.ui.adapter.SpecialTopicListAdapter;
import net.zenvalix.coil.ui.fragment.BaseExploreFragment;
import net.zenvalix.coil.ui.fragment.SpecialActivityFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 21 and 22: special topics filtered by theme; a topic's posts by each sort tab; joining it. */
@RunWith(RobolectricTestRunner.class)
public class SpecialTopicsTest extends AppTest {

    @Test
    public void topicsFilteredByThemeThenDetailSortTabsAndJoin() {
        AppDriver.User author = AppDriver.newUser("Tia");
        // The read post is created first, so Latest (newest first) puts fresh ahead of it. The
        // forty Post/Detail reads below are what set read ahead on the Popular tab.
        int read = AppDriver.createPost(author.token, 3, "Old street shot, read a lot", "Photography Challenge");
        int fresh = AppDriver.createPost(author.token, 3, "Fresh street shot", "Photography Challenge");
        for (int i = 0; i < 40; i++) {
            AppDriver.call("Post/Detail", author, "PostId", read);
        }
        // A separate user signs in, so the like below is stored for them and read back with their
        // own token.
        AppDriver.User me = AppDriver.newUser("Ned");
        MainActivity main = Steps.signIn(me);
        main.findViewById(R.id.tab_search).performClick();
        // The explore fragment is found by its themeId argument. The wait is needed because the
        // tab's pages appear only after the tab click is handled.
        AppDriver.waitFor(() -> Steps.fragment(main, BaseExploreFragment.class, "themeId", 1) != null, 10000);
        Steps.fragment(main, BaseExploreFragment.class, "themeId", 1).getView().findViewById(R.id.ll_activity).performClick();
        SpecialTopicListActivity topics = (SpecialTopicListActivity) AppDriver.next(main, 5000);
        RecyclerView list = topics.findViewById(R.id.swipe_target);
        SpecialTopicListAdapter adapter = (SpecialTopicListAdapter) list.getAdapter();
        // Five topics are expected unfiltered. Waiting for the full count first keeps the later
        // count of one from matching a half-loaded list.
        AppDriver.waitFor(() -> adapter.getItemCount() == 5, 10000);

        // The classify popup lists All and the themes (followed first); picking Photography filters the list.
        // Its height is fixed when first opened, so the theme list must have arrived by then.
        AppDriver.waitFor(() -> !((List<?>) ReflectionHelpers.getField(topics, "themes")).isEmpty(), 10000);
        topics.findViewById(R.id.tv_classify).performClick();
        // Robolectric records popups shown by the application, so the latest one is the classify
        // popup this click opened.
        PopupWindow popup = shadowOf(topics.getApplication()).getLatestPopupWindow();
        RecyclerView themes = popup.getContentView().findViewById(R.id.recycle_view);
        AppDriver.waitFor(() -> Steps.row(themes, "Photography") != null, 5000);
        Steps.row(themes, "Photography").performClick();
        AppDriver.waitFor(() -> adapter.getItemCount() == 1, 10000);
        assertEquals("Photography of the week", adapter.getItems().get(0).getTitle());

        // The detail: Latest shows the newest post first, Popular the most read.
        list.getChildAt(0).performClick();
        SpecialActivityActivity detail = (SpecialActivityActivity) AppDriver.next(topics, 5000);
        SpecialActivityAdapter latest = tab(detail, 0);
        // fresh was created after read, so it leads the Latest tab, which is index 0.
        assertEquals(fresh, latest.getItems().get(0).getId());
        RecyclerView latestList = page(detail, 0).getView().findViewById(R.id.swipe_target);
        AppDriver.waitFor(() -> Steps.row(latestList, "Fresh street shot") != null, 5000);
        // linearLayout_down is the row's like control. The wait sees the adapter item's
        // SelectedEmotion become 1, and the server call confirms it was stored for me, not only
        // shown.
        Steps.row(latestList, "Fresh street shot").findViewById(R.id.linearLayout_down).performClick();
        AppDriver.waitFor(() -> latest.getItems().get(0).getSelectedEmotion() == 1, 10000);
        assertEquals(1, AppDriver.call("Post/Detail", me, "PostId", fresh).getAsJsonObject("Post").get("SelectedEmotion").getAsInt());
        ((ViewPager) detail.findViewById(R.id.viewpager)).setCurrentItem(1);
        SpecialActivityAdapter popular = tab(detail, 1);
        assertEquals(read, popular.getItems().get(0).getId());

        // Joining opens create post with the topic's tag.
        AppDriver.waitFor(() -> detail.findViewById(R.id.textView_focus).isShown(), 5000);
        detail.findViewById(R.id.textView_focus).performClick();
        // getNextStartedActivity returns the requested intent without launching it, so the check
        // covers the target class and the topic in the parcelled BundleData.
        Intent create = shadowOf(detail).getNextStartedActivity();
        assertEquals(CreatePostActivity.class.getName(), create.getComponent().getClassName());
        assertEquals("Photography Challenge", ((CreatePostActivity.BundleData) create.getParcelableExtra("bundleKey")).topic);
        AppDriver.settle(10000);
    }

    /**
     * Waits up to ten seconds for the given tab's fragment to exist, have a view and show a
     * non-empty list, then returns that list's adapter cast to SpecialActivityAdapter.
     */
    private static SpecialActivityAdapter tab(SpecialActivityActivity detail, int index) {
        AppDriver.waitFor(() -> {
            SpecialActivityFragment f = page(detail, index);
            return f != null && f.getView() != null && ((RecyclerView) f.getView().findViewById(R.id.swipe_target)).getAdapter().getItemCount() > 0;
        }, 10000);
        return (SpecialActivityAdapter) ((RecyclerView) page(detail, index).getView().findViewById(R.id.swipe_target)).getAdapter();
    }

    /**
     * Walks every fragment under the detail activity, depth first, and picks the
     * SpecialActivityFragment whose parcelled BundleData type equals index (0 for Latest, 1 for
     * Popular in this test). It returns null while none is attached, which tab's wait treats as
     * not ready.
     */
    private static SpecialActivityFragment page(SpecialActivityActivity detail, int index) {
        for (android.support.v4.app.Fragment f : Steps.fragments(detail)) {
            if (f instanceof SpecialActivityFragment && ((SpecialActivityFragment.BundleData) f.getArguments().getParcelable("bundleKey")).type == index) {
                return (SpecialActivityFragment) f;
            }
        }
        return null;
    }
}
