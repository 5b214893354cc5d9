/*
 * Opens the Recommend page of the home tab and checks its list. Row 0 holds the banners and tag
 * groups follow, with a second page of groups loaded on demand. A tag opens its tag page, and each
 * server banner opens the screen its type names. groupName reads the title of a group row.
 */
package net.zenvalix.coil.home;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import net.zenvalix.coil.AppDriver;
import net.zenvalix.coil.R;
import net.zenvalix.coil.ui.activity.MainActivity;
import net.zenvalix.coil.ui.activity.WebActivity;
import net.zenvalix.coil.ui.activity.explore.SearchTagDetailActivity;
import net.zenvalix.coil.ui.activity.explore.SpecialActivityActivity;
import net.zenvalix.coil.ui.activity.post.PostDetailActivity;
import net.zenvalix.coil.ui.fragment.RecommendFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.bingoogolapple.bgabanner.BGABanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RecommendTest extends Home {

    private static String groupName(RecyclerView list, int position) {
        return ((TextView) Home.row(list, position).findViewById(R.id.tv_group_name)).getText().toString();
    }

    @Test
    public void bannersOpenTheirTargetsAndTagGroupsPageOnAndOpenTheTagPage() {
        MainActivity main = AppDriver.signInNewUser("Rita");
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(1).select();
        RecommendFragment page = Home.page(main, RecommendFragment.class);
        RecyclerView list = Home.list(page);
        // Four rows on the first load; row 0 is the banner row used below, and the group titles
        // are read from rows 1 and 3.
        assertTrue(AppDriver.waitFor(() -> list.getAdapter().getItemCount() == 4, 10000));
        assertEquals("Illustration", groupName(list, 1));
        assertEquals("Photography", groupName(list, 3));

        ((SwipeToLoadLayout) page.getView().findViewById(R.id.swipeToLoadLayout)).setLoadingMore(true);
        // Setting loading-more asks for the next page, which brings the count from 4 to 6.
        assertTrue(AppDriver.waitFor(() -> list.getAdapter().getItemCount() == 6, 10000));
        assertEquals("Handcraft", groupName(list, 4));
        assertEquals("Daily", groupName(list, 5));

        // The first tag inside row 5's nested list; the tag page must receive the name shown on
        // it.
        View tag = ((RecyclerView) Home.row(list, 5).findViewById(R.id.recycle_view)).getChildAt(0);
        String tagName = ((TextView) tag.findViewById(R.id.tv_recommend_name)).getText().toString();
        tag.performClick();
        assertEquals(tagName, Home.started(SearchTagDetailActivity.class).getStringExtra("TagName"));

        // The expected banners come straight from the server with no token, so the loop follows
        // whatever list it returns.
        JsonArray banners = AppDriver.call("App/GetBannerList", (String) null, null).getAsJsonArray("BannerList");
        BGABanner banner = Home.row(list, 0).findViewById(R.id.banner);
        assertEquals(banners.size(), banner.getItemCount());
        for (int i = 0; i < banners.size(); i++) {
            JsonObject b = banners.get(i).getAsJsonObject();
            String parameter = b.get("Parameter").getAsString();
            banner.setCurrentItem(i);
            // Lets the banner settle on page i before that page's view is clicked.
            AppDriver.waitFor(() -> false, 200);
            banner.getItemView(i).performClick();
            // Type 1 opens a web page at Parameter, and type 2 opens the post whose number is
            // Parameter. Any other type opens a special topic whose id is Parameter; getIntExtra's
            // default 0 only matches a missing id if Parameter is "0".
            if (b.get("Type").getAsInt() == 1) {
                Intent web = Home.started(WebActivity.class);
                assertEquals(parameter, ((WebActivity.WebParams) web.getSerializableExtra("bundleKey")).url);
            } else if (b.get("Type").getAsInt() == 2) {
                Home.openedPost(Integer.parseInt(parameter), PostDetailActivity.FocusTarget.Post);
            } else {
                assertEquals(Integer.parseInt(parameter),
                        Home.started(SpecialActivityActivity.class).getIntExtra("special_topic_id", 0));
            }
        }
    }
}
