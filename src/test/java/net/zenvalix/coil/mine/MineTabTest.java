/*
 * Checks the Mine tab after the user's data is set through the server API: the profile and counts
 * it shows, and the favourites count rising after a favourite is added through the app's own user
 * module. It also checks the screen each of the tab's links asks for, with the extras that pick a
 * tab or mode.
 */
package net.zenvalix.coil.mine;

import net.zenvalix.coil.AppDriver;
import net.zenvalix.coil.AppTest;
import net.zenvalix.coil.R;
import net.zenvalix.coil.server.UserModule;
import net.zenvalix.coil.service.AppCore;
import net.zenvalix.coil.ui.activity.MainActivity;
import net.zenvalix.coil.ui.activity.graffiti.Graffiti2Activity;
import net.zenvalix.coil.ui.activity.mine.FeedBackActivity;
import net.zenvalix.coil.ui.activity.mine.MySubscribeActivity;
import net.zenvalix.coil.ui.activity.mine.SettingActivity;
import net.zenvalix.coil.ui.activity.post.SelectInterestingTopicActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static net.zenvalix.coil.AppDriver.call;
import static net.zenvalix.coil.AppDriver.newUser;
import static net.zenvalix.coil.mine.MineSteps.asked;
import static net.zenvalix.coil.mine.MineSteps.tap;
import static net.zenvalix.coil.mine.MineSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The Mine tab. */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest extends AppTest {

    @Test
    public void showsMyProfileAndCountsAndFollowsAFavourite() {
        AppDriver.User ann = newUser("Ann");
        // Sets the nickname, gender and profile text that the tab must show.
        call("User/Edit", ann, "NickName", "Ann", "Gender", 2, "Profile", "I draw cats");
        AppDriver.createPost(ann.token, 1, "my drawing");
        MainActivity main = AppDriver.signIn(ann.phone, "secret1");
        tap(main, R.id.tab_mine);
        assertEquals("Ann", text(main, R.id.tv_nike_name));
        assertEquals("I draw cats", text(main, R.id.textView_info));
        assertEquals("1", text(main, R.id.textView_publish_count));
        assertEquals("0", text(main, R.id.textView_favorite_count));

        // Ann favours the official welcome post (post 1) as the feeds and the post page do.
        AppCore.getUserApi().getModule(UserModule.class).Add(1, null, null);
        // Polls the tab for up to ten seconds until the favourites count reads "1" instead of the
        // earlier "0".
        assertTrue(AppDriver.waitFor(() -> "1".equals(text(main, R.id.textView_favorite_count)), 10000));
    }

    @Test
    public void itsLinksOpenMyPagesInterestsSubscriptionsFeedbackAndSettings() {
        MainActivity main = AppDriver.signInNewUser("Ann");
        tap(main, R.id.tab_mine);
        tap(main, R.id.view_personal);
        // asked passes over other started intents; the -1 default makes a missing extra fail
        // instead of matching ordinal 0.
        assertEquals(Graffiti2Activity.TabType.publish.ordinal(), asked(main, Graffiti2Activity.class).getIntExtra("TabTypeKey", -1));
        tap(main, R.id.btn_favorite);
        assertEquals(Graffiti2Activity.TabType.Favorite.ordinal(), asked(main, Graffiti2Activity.class).getIntExtra("TabTypeKey", -1));
        tap(main, R.id.btn_interest);
        assertEquals(SelectInterestingTopicActivity.TopicInputType.Me.ordinal(),
                asked(main, SelectInterestingTopicActivity.class).getIntExtra("inputTypeKey", -1));
        tap(main, R.id.btn_my_subscribe);
        asked(main, MySubscribeActivity.class);
        tap(main, R.id.btn_feedback);
        // Opened from the tab, feedback has parent id 0, unlike feedback opened from a reply's
        // detail, which carries the reply id.
        assertEquals(0, asked(main, FeedBackActivity.class).getIntExtra("ParentIDKey", -1));
        tap(main, R.id.btn_setting);
        asked(main, SettingActivity.class);
    }
}
