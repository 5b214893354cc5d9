/*
 * Seeds a talent user with four posts, each given a type 2 emotion by its author. It opens the
 * talents screen from theme 5's explore page and checks the follow control in the talent's row
 * both ways against the server. Then it checks that the avatar and a post thumbnail request the
 * talent's page and the post's detail. follows tests the server side by reading the viewer's
 * follow list as text.
 */
package net.zenvalix.coil.explore;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import net.zenvalix.coil.AppDriver;
import net.zenvalix.coil.AppTest;
import net.zenvalix.coil.R;
import net.zenvalix.coil.ui.activity.MainActivity;
import net.zenvalix.coil.ui.activity.explore.ThemeTalentActivity;
import net.zenvalix.coil.ui.activity.graffiti.OthersGraffiti2Activity;
import net.zenvalix.coil.ui.activity.post.PostDetailActivity;
import net.zenvalix.coil.ui.fragment.BaseExploreFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The top creators of a theme: follow and unfollow, their page and their posts. */
@RunWith(RobolectricTestRunner.class)
public class ThemeTalentsTest extends AppTest {

    @Test
    public void followUnfollowAndOpenATalentAndTheirPost() {
        // The nanoTime suffix makes the row found by text this test's talent, not one left by
        // another run.
        String nick = "Talent" + System.nanoTime() % 100000;
        AppDriver.User talent = AppDriver.newUser(nick);
        int postId = 0;
        for (int i = 0; i < 4; i++) {
            // postId ends as the last post created, Daily doodle 3, which the thumbnail click
            // below must open.
            postId = AppDriver.createPost(talent.token, 5, "Daily doodle " + i);
            AppDriver.call("Post/Emotion/Add", talent, "PostId", postId, "Type", 2);
        }
        AppDriver.User me = AppDriver.newUser("Ivo");
        MainActivity main = Steps.signIn(me);
        main.findViewById(R.id.tab_search).performClick();
        AppDriver.waitFor(() -> Steps.fragment(main, BaseExploreFragment.class, "themeId", 5) != null, 10000);
        Steps.fragment(main, BaseExploreFragment.class, "themeId", 5).getView().findViewById(R.id.ll_theme_hot_people).performClick();
        ThemeTalentActivity talents = (ThemeTalentActivity) AppDriver.next(main, 5000);
        RecyclerView list = talents.findViewById(R.id.swipe_target);
        assertTrue(Steps.waitRow(list, nick));

        // The follow state is read from tv_attention being selected, and each change is confirmed
        // against the server's follow list.
        TextView follow = Steps.row(list, nick).findViewById(R.id.tv_attention);
        follow.performClick();
        AppDriver.waitFor(() -> Steps.row(list, nick).findViewById(R.id.tv_attention).isSelected(), 10000);
        assertTrue(follows(me, talent));
        Steps.row(list, nick).findViewById(R.id.tv_attention).performClick();
        AppDriver.waitFor(() -> !Steps.row(list, nick).findViewById(R.id.tv_attention).isSelected(), 10000);
        assertFalse(follows(me, talent));

        Steps.row(list, nick).findViewById(R.id.iv_head_pic).performClick();
        // getNextStartedActivity takes intents in order, so the avatar's intent is used up before
        // the thumbnail's is read.
        Intent page = shadowOf(talents).getNextStartedActivity();
        assertEquals(OthersGraffiti2Activity.class.getName(), page.getComponent().getClassName());
        assertEquals(talent.id, page.getIntExtra("UserId", 0));
        // Each talent row holds its own list of post thumbnails, searched by caption just like the
        // outer list.
        RecyclerView posts = Steps.row(list, nick).findViewById(R.id.recyclerView);
        View thumb = Steps.row(posts, "Daily doodle 3");
        thumb.findViewById(R.id.fl_content).performClick();
        Intent detail = shadowOf(talents).getNextStartedActivity();
        assertEquals(PostDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(postId, ((PostDetailActivity.PostArgs) detail.getSerializableExtra("bundleKey")).postId);
    }

    private static boolean follows(AppDriver.User me, AppDriver.User other) {
        // Matches the user id followed by a comma in the JSON text, so an id of 12 is not matched
        // inside "UserId":123.
        return AppDriver.call("User/GetFollowList", me, "UserId", me.id, "LastUserId", 0).toString().contains("\"UserId\":" + other.id + ",");
    }
}
