/*
 * Checks the user's own page: its header counts, posts listed newest first, opening a post and the
 * settings action. It then checks the empty views of both tabs and how pages of posts and
 * favourites are grouped by month. The second test bypasses the server and feeds hand-built pages
 * straight into the two tab fragments' success callbacks, so it controls each item's date.
 * postPage and favouritePage build those pages from id and months-ago pairs, date turns a
 * months-ago count into a Date, and groups reads each month group back as its label and item
 * count.
 */
package net.zenvalix.coil.profile;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import net.zenvalix.coil.AppDriver;
import net.zenvalix.coil.R;
import net.zenvalix.coil.server.model.FavoritePostInfo;
import net.zenvalix.coil.server.model.FavoritesListModel;
import net.zenvalix.coil.server.model.PostListModel;
import net.zenvalix.coil.server.model.ThemePostInfo;
import net.zenvalix.coil.ui.activity.account.EditPersonDataActivity;
import net.zenvalix.coil.ui.activity.graffiti.Graffiti2Activity;
import net.zenvalix.coil.ui.activity.post.PostDetailActivity;
import net.zenvalix.coil.ui.fragment.FavoriteListFragment;
import net.zenvalix.coil.ui.fragment.ThemePostListFragment;
import net.zenvalix.coil.utils.DateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** My own page (graffiti) from the Mine tab, with its post and favourite tabs. */
@RunWith(RobolectricTestRunner.class)
public class MyGraffitiTest extends ProfileSteps {

    @Test
    public void myPageShowsMyHeaderAndPostsOpensThemAndEditsMyProfile() {
        String[] me = user("Painter");
        // The first post's id is kept to check which post the detail screen receives.
        int first = createPost(me[1], "my first sketch");
        createPost(me[1], "my second sketch");
        follow(user("Admirer")[1], me);
        Activity main = mineTab(me);
        Graffiti2Activity page = open(main, R.id.view_personal, Graffiti2Activity.class);

        // One admirer follows me, so the fans counter reads 1 while the following counter below
        // must read 0.
        waitForText(page, string(R.string.graffiti_fans, "1"));
        View post = waitForText(page, "my first sketch");
        List<String> texts = AppDriver.texts(page);
        // The header must also show the current year and month, formatted by
        // DateUtils.formatYearMonth.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Painter", string(R.string.graffiti_focus, "0"),
                DateUtils.formatYearMonth(new Date()))));
        // Posts are listed newest first, so the second sketch comes before the first in the
        // screen's texts.
        assertTrue(texts.indexOf("my second sketch") < texts.indexOf("my first sketch"));

        PostDetailActivity detail = open(page, post, PostDetailActivity.class);
        // The detail screen gets the clicked post as PostArgs under bundleKey, and its postId must
        // be the first post's id.
        assertEquals(first, ((PostDetailActivity.PostArgs) detail.getIntent().getSerializableExtra("bundleKey")).postId);
        open(page, R.id.action_set_up, EditPersonDataActivity.class);
    }

    @Test
    public void aNewUserSeesTheEmptyViewsAndLaterPagesJoinTheirMonthGroup() {
        Activity main = mineTab(user("Newcomer"));
        // Entered through the favourite button, the page opens on the favourites tab and shows its
        // empty text first; page 0 of the pager is the posts tab.
        Graffiti2Activity page = open(main, R.id.btn_favorite, Graffiti2Activity.class);
        waitForText(page, string(R.string.CollectionPosts_2));
        ((ViewPager) page.findViewById(R.id.viewpager)).setCurrentItem(0);
        waitForText(page, string(R.string.PersonalPostPage_4));

        ThemePostListFragment posts = fragment(page, ThemePostListFragment.class);
        // Worked example: page one gives ids 30 and 29 this month and 28 last month, and page two
        // adds 27 last month and 26 two months ago. 28 and 27 arrive on different pages but share
        // a month, so they must merge into one group of 2.
        posts.onPostListSuccess(postPage(30, 0, 29, 0, 28, 1));
        posts.onPostListSuccess(postPage(27, 1, 26, 2));
        FavoriteListFragment favourites = fragment(page, FavoriteListFragment.class);
        // Favourites: 30 this month, then 29, 28 and 27 last month across both pages, and 26 three
        // months ago, give groups of 1, 3 and 1; the month two back, which has none, gets no
        // group.
        favourites.onFavoritesSuccess(favouritePage(30, 0, 29, 1));
        favourites.onFavoritesSuccess(favouritePage(28, 1, 27, 1, 26, 3));

        assertEquals(Arrays.asList(month(0) + " 2", month(1) + " 2", month(2) + " 1"), groups(posts));
        assertEquals(Arrays.asList(month(0) + " 1", month(1) + " 3", month(3) + " 1"), groups(favourites));
    }

    private static String month(int monthsAgo) {
        // The label a group header must show for a month that many months back.
        return DateUtils.formatYearMonth(date(monthsAgo));
    }

    private static Date date(int monthsAgo) {
        Calendar c = Calendar.getInstance();
        // Every date falls on the 15th, well inside its month, so monthsAgo 1 gives the 15th of
        // last month.
        c.set(Calendar.DAY_OF_MONTH, 15);
        c.add(Calendar.MONTH, -monthsAgo);
        return c.getTime();
    }

    /** A page of posts: id, months ago, id, months ago ... */
    private static PostListModel postPage(int... idAndAge) {
        List<ThemePostInfo> list = new ArrayList<>();
        // Arguments come in pairs, so an odd count reads past the end at idAndAge[i + 1] and
        // throws.
        for (int i = 0; i < idAndAge.length; i += 2) {
            ThemePostInfo p = new ThemePostInfo();
            p.setId(idAndAge[i]);
            p.setContent("post " + idAndAge[i]);
            p.setCreateTime(date(idAndAge[i + 1]));
            list.add(p);
        }
        PostListModel page = new PostListModel();
        page.setList(list);
        return page;
    }

    private static FavoritesListModel favouritePage(int... idAndAge) {
        List<FavoritePostInfo> list = new ArrayList<>();
        // Same pairing as postPage, but the month is set on the favourite time rather than the
        // creation time.
        for (int i = 0; i < idAndAge.length; i += 2) {
            FavoritePostInfo p = new FavoritePostInfo();
            p.setId(idAndAge[i]);
            p.setContent("favourite " + idAndAge[i]);
            p.setFavorityTime(date(idAndAge[i + 1]));
            list.add(p);
        }
        FavoritesListModel page = new FavoritesListModel();
        page.setList(list);
        return page;
    }

    private static <T extends Fragment> T fragment(Graffiti2Activity page, Class<T> type) {
        // Returns the first attached fragment of the type, or fails the test with an
        // AssertionError when none is attached.
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Each month group of a tab as "month count". */
    private static List<String> groups(Fragment tab) {
        // Each row of the tab's outer list is one month: tv_date holds its label and the inner
        // recycle_view_content list holds one item per entry of that month.
        RecyclerView list = tab.getView().findViewById(R.id.swipe_target);
        List<String> groups = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View group = row(list, i);
            groups.add(((TextView) group.findViewById(R.id.tv_date)).getText() + " "
                    + ((RecyclerView) group.findViewById(R.id.recycle_view_content)).getAdapter().getItemCount());
        }
        return groups;
    }
}
