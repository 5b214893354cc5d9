/*
 * Starts the app at the welcome screen with no user and takes the visitor choice. It checks that
 * theme 1's explore page lists a post while hiding the search bar and the theme top area. It then
 * checks that a like asks for login and leaves the server's emotion count at zero. Finally, it
 * checks that logging in through the visitor screen's login button lands on the main screen with
 * its pager at index 1.
 */
package net.zenvalix.coil.explore;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import net.zenvalix.coil.AppDriver;
import net.zenvalix.coil.AppTest;
import net.zenvalix.coil.R;
import net.zenvalix.coil.ui.activity.MainActivity;
import net.zenvalix.coil.ui.activity.account.LoginActivity;
import net.zenvalix.coil.ui.activity.guidance.WelcomeActivity;
import net.zenvalix.coil.ui.activity.visitor.VisitorExploreActivity;
import net.zenvalix.coil.ui.fragment.BaseExploreFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A visitor browses Explore from the choice screen, meets the login check, and logs in. */
@RunWith(RobolectricTestRunner.class)
public class VisitorBrowsingTest extends AppTest {

    @Test
    public void visitorBrowsesThemesThenLogsInBackToExplore() {
        AppDriver.User author = AppDriver.newUser("Ines");
        // The post is created before the app starts, so the visitor's first list load already
        // holds it.
        int postId = AppDriver.createPost(author.token, 1, "A visitor can read this sketch");
        Activity welcome = AppDriver.start(WelcomeActivity.class, new Intent());
        // The activity that follows the welcome screen is the choice screen offering the visitor
        // option.
        Activity choice = AppDriver.next(welcome, 10000);
        choice.findViewById(R.id.textView_visitor).performClick();
        VisitorExploreActivity visitor = (VisitorExploreActivity) AppDriver.next(choice, 5000);

        // The first theme in server order shows its posts, without the search bar or the theme top area.
        AppDriver.waitFor(() -> Steps.fragment(visitor, BaseExploreFragment.class, "themeId", 1) != null, 10000);
        BaseExploreFragment page = Steps.fragment(visitor, BaseExploreFragment.class, "themeId", 1);
        RecyclerView list = page.getView().findViewById(R.id.swipe_target);
        assertTrue(Steps.waitRow(list, "A visitor can read this sketch"));
        assertEquals(View.GONE, visitor.findViewById(R.id.layout_search_bar).getVisibility());
        assertEquals(View.GONE, page.getView().findViewById(R.id.ll_top_area).getVisibility());

        // A like needs a login: the prompt shows and the server records nothing.
        Steps.row(list, "A visitor can read this sketch").findViewById(R.id.ll_like).performClick();
        // A condition that never holds makes waitFor a plain 300 ms pause. This gives any request
        // the like might send time to reach the server before the count is read.
        AppDriver.waitFor(() -> false, 300);
        assertEquals(visitor.getString(R.string.coil_please_login), lastMessage());
        // The count is read with the author's token, since the visitor has none.
        assertEquals(0, AppDriver.call("Post/Detail", author, "PostId", postId).getAsJsonObject("Post").get("EmoticonCount").getAsInt());

        // The login button leads to login, and the login back to the Explore tab.
        AppDriver.User me = AppDriver.newUser("Otto");
        visitor.findViewById(R.id.textView_login).performClick();
        Activity login = AppDriver.next(visitor, 5000);
        assertEquals(LoginActivity.class, login.getClass());
        ((EditText) login.findViewById(R.id.et_phone_number)).setText(me.phone);
        ((EditText) login.findViewById(R.id.editText_password)).setText("secret1");
        login.findViewById(R.id.button_login).performClick();
        MainActivity main = (MainActivity) AppDriver.next(login, 10000);
        // Pager index 1 is the Explore tab the test expects, so logging in returns the user to the
        // tab they were browsing.
        assertEquals(1, ((ViewPager) main.findViewById(R.id.fragment_container)).getCurrentItem());
        AppDriver.settle(10000);
    }
}
