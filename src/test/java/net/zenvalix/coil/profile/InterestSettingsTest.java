/*
 * Checks that the interest picker opened from the Mine tab starts with the user's saved themes
 * checked and saves a changed choice to the server. It also checks that the explore pager then
 * shows tabs for the chosen themes. The explore tab is visited once before the change, so its
 * pager already exists when the save happens, and the same ViewPager is read again afterwards.
 */
package net.zenvalix.coil.profile;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonElement;

import net.zenvalix.coil.AppDriver;
import net.zenvalix.coil.R;
import net.zenvalix.coil.ui.activity.post.SelectInterestingTopicActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The interest (theme) settings from the Mine tab. */
@RunWith(RobolectricTestRunner.class)
public class InterestSettingsTest extends ProfileSteps {

    @Test
    public void myThemesArePreselectedThenSavedAndTheExploreTabsFollowThem() {
        String[] me = user("Curious");
        Activity main = mineTab(me);
        main.findViewById(R.id.tab_search).performClick();
        ViewPager explore = main.findViewById(R.id.view_pager);
        // Before any change the explore pager must reach five pages.
        AppDriver.waitFor(() -> explore.getAdapter() != null && explore.getAdapter().getCount() == 5, 5000);
        main.findViewById(R.id.tab_mine).performClick();
        // The condition is never true, so this only lets the looper run for 300 ms before the
        // picker is opened.
        AppDriver.waitFor(() -> false, 300);

        SelectInterestingTopicActivity topics = open(main, R.id.btn_interest, SelectInterestingTopicActivity.class);
        RecyclerView list = topics.findViewById(R.id.recycleView);
        AppDriver.waitFor(() -> list.getAdapter().getItemCount() == 5, 5000);
        List<Integer> checked = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            checked.add(row(list, i).findViewById(R.id.imageView_check).getVisibility());
        }
        // Rows 0 and 1 start checked and rows 2 to 4 unchecked.
        assertEquals(Arrays.asList(View.VISIBLE, View.VISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE), checked);

        // Row 0 is toggled off and row 4 on, with a 100 ms looper run after each click; rows 1 and
        // 4 are left checked, which the server must then hold as themes 2 and 5.
        row(list, 0).performClick();
        AppDriver.waitFor(() -> false, 100);
        row(list, 4).performClick();
        AppDriver.waitFor(() -> false, 100);
        topics.findViewById(R.id.button_confirm).performClick();
        // Confirm saves the choice and closes the picker; isFinishing is polled for up to 5000 ms.
        assertTrue(AppDriver.waitFor(topics::isFinishing, 5000));

        List<Integer> saved = new ArrayList<>();
        for (JsonElement e : AppDriver.call("Theme/List", me[1], null).getAsJsonArray("UserThemes")) {
            saved.add(e.getAsInt());
        }
        assertEquals(Arrays.asList(2, 5), saved);
        main.findViewById(R.id.tab_search).performClick();
        AppDriver.waitFor(() -> false, 300);
        List<String> tabs = new ArrayList<>();
        for (int i = 0; i < explore.getAdapter().getCount(); i++) {
            tabs.add(String.valueOf(explore.getAdapter().getPageTitle(i)));
        }
        // Read from the same pager after the save, the titles must come in exactly this order.
        assertEquals(Arrays.asList("Comics", "Daily", "Illustration", "Photography", "Handcraft"), tabs);
    }
}
