/*
 * Tests the message centre on the Messages tab: the counts of others' favourites, comments and
 * reactions on the user's post, the lists behind them, the reply and notice details, and paging.
 * Data is seeded as other users through the server API. centre signs in and waits for the badge to
 * match the server total. list opens one list and waits for a given row, and openedPost taps a row
 * and returns the arguments handed to the post screen. Opening a list marks its items read, which
 * later checks see through the badge and the server.
 */
package net.zenvalix.coil.mine;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;

import net.zenvalix.coil.AppDriver;
import net.zenvalix.coil.AppTest;
import net.zenvalix.coil.R;
import net.zenvalix.coil.ui.activity.MainActivity;
import net.zenvalix.coil.ui.activity.graffiti.OthersGraffiti2Activity;
import net.zenvalix.coil.ui.activity.mine.FeedBackActivity;
import net.zenvalix.coil.ui.activity.notify.NotificationActivity;
import net.zenvalix.coil.ui.activity.notify.NotifyFeedbackActivity;
import net.zenvalix.coil.ui.activity.post.PostDetailActivity;
import net.zenvalix.coil.widget.LoadMoreTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static net.zenvalix.coil.AppDriver.call;
import static net.zenvalix.coil.AppDriver.newUser;
import static net.zenvalix.coil.mine.MineSteps.open;
import static net.zenvalix.coil.mine.MineSteps.tap;
import static net.zenvalix.coil.mine.MineSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Jobs 42-44: the notification centre, its lists, and the feedback reply and notice details. */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest extends AppTest {

    /** Signs the user in and opens the Messages tab once the badge shows the server's unread total. */
    static MainActivity centre(AppDriver.User me) {
        // Captured before sign-in and final for the lambda; the wait fails if the badge never
        // reaches this value within ten seconds.
        final String total = String.valueOf(AppDriver.unread(me.token));
        MainActivity main = AppDriver.signIn(me.phone, "secret1");
        assertTrue(AppDriver.waitFor(() -> total.equals(count(main, R.id.tab_message, R.id.textView_message_count)), 10000));
        tap(main, R.id.tab_message);
        return main;
    }

    /** A count inside the given row of a screen (the tab badge and the comments count share an id). */
    static String count(MainActivity main, int row, int id) {
        // Looks the id up inside the given row, e.g. tab_message for the tab badge or view_message
        // for the comments count, since a whole-screen lookup returns the first match.
        return String.valueOf(((TextView) main.findViewById(row).findViewById(id)).getText());
    }

    static NotificationActivity list(MainActivity main, int rowId, String firstRow) {
        tap(main, rowId);
        NotificationActivity list = open(main, NotificationActivity.class);
        // Waits until the list has loaded a row showing firstRow, so callers can tap rows straight
        // away.
        assertTrue(AppDriver.waitFor(() -> withText(list.findViewById(R.id.swipe_target), firstRow) != null, 10000));
        return list;
    }

    static PostDetailActivity.PostArgs openedPost(Activity list, String text) {
        tap(MineSteps.row(list.findViewById(R.id.swipe_target), text));
        // Starts the post screen the row asked for and reads its PostArgs from the bundleKey
        // extra.
        return (PostDetailActivity.PostArgs) open(list, PostDetailActivity.class).getIntent().getSerializableExtra("bundleKey");
    }

    @Test
    public void othersLikesCommentsAndFavouritesAreCountedReadAndOpenTheirPost() {
        AppDriver.User ann = newUser("Ann");
        int post = AppDriver.createPost(ann.token, 1, "my drawing");
        AppDriver.User bob = newUser("Bob");
        call("User/Favorites/Add", bob, "PostId", post);
        // Bob favourites the post, reacts with type 2 and comments once, giving one item in each
        // of the three counts.
        call("Post/Emotion/Add", bob, "PostId", post, "Type", 2);
        call("Post/Message/Add", bob, "PostId", post, "Content", "nice one");
        MainActivity main = centre(ann);
        assertEquals("1", text(main, R.id.textView_post_count));
        assertEquals("1", count(main, R.id.view_message, R.id.textView_message_count));
        assertEquals("1", text(main, R.id.textView_emotion_count));
        // The tab total before any list is read; each list opened below lowers it by that list's
        // count of 1.
        int badge = Integer.parseInt(count(main, R.id.tab_message, R.id.textView_message_count));

        NotificationActivity posts = list(main, R.id.view_post, "Bob added your post to favourites");
        // Opening the favourites list hides its count (INVISIBLE, not GONE) and clears the count
        // on the server too.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.textView_post_count).getVisibility());
        assertEquals(String.valueOf(badge - 1), count(main, R.id.tab_message, R.id.textView_message_count));
        assertEquals(0, AppDriver.call("Notify/Dashboard", ann.token, null).get("PostCount").getAsInt());
        PostDetailActivity.PostArgs args = openedPost(posts, "Bob added your post to favourites");
        assertEquals(post, args.postId);
        assertEquals(PostDetailActivity.FocusTarget.Post, args.focus);
        // findViewById returns the first avatar in the list, which here is on Bob's only row.
        tap(posts.findViewById(R.id.draweeView_icon));
        assertEquals(bob.id, open(posts, OthersGraffiti2Activity.class).getIntent().getIntExtra("UserId", 0));

        NotificationActivity comments = list(main, R.id.view_message, "Bob commented on your post");
        assertEquals(PostDetailActivity.FocusTarget.Message, openedPost(comments, "Bob commented on your post").focus);
        NotificationActivity emotions = list(main, R.id.view_emotion, "my drawing");
        assertEquals(post, openedPost(emotions, "my drawing").postId);
        // All three lists are now read, so the badge has dropped by 3, one for each list.
        assertEquals(String.valueOf(badge - 3), count(main, R.id.tab_message, R.id.textView_message_count));
    }

    @Test
    public void aFeedbackReplyAndANoticeOpenTheirDetail() {
        AppDriver.User ann = newUser("Ann");
        // A type 3 feedback from Ann, which the server then answers, plus a separate notice; both
        // appear in the announcements list.
        call("Service/Feedback", ann, "QuestionType", 3, "Content", "it crashes", "AppPlatform", 1);
        int reply = AppDriver.server().addFeedbackReply(AppDriver.server().lastFeedbackId(ann.id), "fixed in 3.0.1");
        AppDriver.server().addNotice(ann.id, "Hello Ann", "your badge is ready");
        MainActivity main = centre(ann);
        NotificationActivity list = list(main, R.id.view_announce, "Hello Ann");

        // The reply row's title carries the reply id.
        tap(MineSteps.row(list.findViewById(R.id.swipe_target), "Reply to your feedback #" + reply));
        NotifyFeedbackActivity detail = open(list, NotifyFeedbackActivity.class);
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(detail).contains("fixed in 3.0.1"), 10000));
        tap(detail, R.id.button_feedback);
        FeedBackActivity again = open(detail, FeedBackActivity.class);
        // Answering a reply opens feedback with the reply as its parent and the original type, 3
        // ("Bugs and errors"), preselected.
        assertEquals(reply, again.getIntent().getIntExtra("ParentIDKey", 0));
        assertEquals("Bugs and errors", text(again, R.id.tv_question_type));

        tap(MineSteps.row(list.findViewById(R.id.swipe_target), "Hello Ann"));
        NotifyFeedbackActivity notice = open(list, NotifyFeedbackActivity.class);
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(notice).contains("your badge is ready"), 10000));
        // A plain notice has no reply button.
        assertEquals(View.GONE, notice.findViewById(R.id.button_feedback).getVisibility());
    }

    /** A notice titled with a '%' opens its detail with that title. */
    @Test
    public void aNoticeTitledWithAPercentOpensItsDetail() {
        AppDriver.User ann = newUser("Ann");
        int notice = AppDriver.server().addNotice(ann.id, "50% off badges", "this week only");
        NotificationActivity list = list(centre(ann), R.id.view_announce, "50% off badges");
        tap(MineSteps.row(list.findViewById(R.id.swipe_target), "50% off badges"));
        NotifyFeedbackActivity detail = open(list, NotifyFeedbackActivity.class);
        // The '%' in the title reaches the detail unchanged, with the feedback number appended.
        assertEquals("50% off badges (feedback #" + notice + ")", detail.getIntent().getStringExtra("TITLE_KEY"));
    }

    @Test
    public void listsComeInPagesOfTenAndAnEmptyListSaysSo() {
        AppDriver.User ann = newUser("Ann");
        int post = AppDriver.createPost(ann.token, 1, "my drawing");
        AppDriver.User bob = newUser("Bob");
        for (int i = 1; i <= 11; i++) {
            call("Post/Message/Add", bob, "PostId", post, "Content", "comment " + i);
        }
        MainActivity main = centre(ann);
        NotificationActivity comments = list(main, R.id.view_message, "Bob commented on your post");
        RecyclerView rows = comments.findViewById(R.id.swipe_target);
        // Eleven comments were added, but the first page holds ten.
        assertEquals(10, rows.getAdapter().getItemCount());
        ((SwipeToLoadLayout) comments.findViewById(R.id.swipeToLoadLayout)).setLoadingMore(true);
        assertTrue(AppDriver.waitFor(() -> rows.getAdapter().getItemCount() == 11, 10000));
        // The footer reports that everything has loaded once the eleventh row arrives.
        assertTrue(((LoadMoreTextView) comments.findViewById(R.id.tvLoadMore)).getAllDataHasLoaded());

        tap(main, R.id.view_emotion);
        // Opened without list because an empty list has no row to wait for.
        NotificationActivity emotions = open(main, NotificationActivity.class);
        assertTrue(AppDriver.waitFor(() -> emotions.findViewById(R.id.textView_empty).getVisibility() == View.VISIBLE, 10000));
        // The empty list shows the placeholder text and has no rows.
        assertEquals(main.getString(R.string.NotificationNews_24), text(emotions, R.id.textView_empty));
        assertEquals(0, ((RecyclerView) emotions.findViewById(R.id.swipe_target)).getAdapter().getItemCount());
    }
}
