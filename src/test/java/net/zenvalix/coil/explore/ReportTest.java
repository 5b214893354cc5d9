/*
 * Reports a post and a comment through the report screen and checks what the test server recorded.
 * The report helper opens the screen, waits for the four reasons, picks one by grid position,
 * presses send and waits until the screen finishes or a message shows; callers read isFinishing to
 * tell success from refusal. The asserts tie grid position to the server's reason number: position
 * 2 gives 3, 0 gives 1 and 3 would give 4. The second test checks that send starts disabled and
 * that a removed post gets no report.
 */
package net.zenvalix.coil.explore;

import android.app.Activity;
import android.widget.GridView;

import net.zenvalix.coil.AppDriver;
import net.zenvalix.coil.AppTest;
import net.zenvalix.coil.CoilApplication;
import net.zenvalix.coil.R;
import net.zenvalix.coil.ui.activity.MainActivity;
import net.zenvalix.coil.ui.activity.explore.ReportActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Report a post or a comment with one of the four reasons. */
@RunWith(RobolectricTestRunner.class)
public class ReportTest extends AppTest {

    private static Activity report(MainActivity main, ReportActivity.ReportStyle style, int id, int reason) {
        // Clears toasts recorded earlier, so a message left by a previous report does not end this
        // call's wait.
        ShadowToast.reset();
        CoilApplication.openReport(main, style, id);
        Activity report = AppDriver.next(main, 5000);
        GridView reasons = report.findViewById(R.id.gv_report);
        AppDriver.waitFor(() -> reasons.getChildCount() == 4, 5000);
        // The item id passed is the position as well; the reason reaches the server as position
        // plus one.
        reasons.performItemClick(reasons.getChildAt(reason), reason, reason);
        report.findViewById(R.id.btn_send).performClick();
        // Returns in either case, so one helper serves both the finished and the refused report.
        AppDriver.waitFor(() -> report.isFinishing() || lastMessage() != null, 5000);
        return report;
    }

    @Test
    public void reportAPostAndACommentWithTheirReasons() {
        AppDriver.User author = AppDriver.newUser("Rex");
        int postId = AppDriver.createPost(author.token, 2, "A comic page to report");
        AppDriver.call("Post/Message/Add", author, "PostId", postId, "Content", "A comment to report");
        // The post is new and holds one comment, so the first entry of the list is the comment
        // just added.
        int messageId = AppDriver.call("Post/Message/List", author, "PostId", postId).getAsJsonArray("List").get(0).getAsJsonObject().get("Id").getAsInt();
        AppDriver.User me = AppDriver.newUser("Uma");
        MainActivity main = Steps.signIn(me);

        assertTrue(report(main, ReportActivity.ReportStyle.Post, postId, 2).isFinishing());
        // The report is keyed by kind and id, "post:" plus the post id, with reason 3 for grid
        // position 2.
        assertTrue(AppDriver.server().reported(me.id, "post:" + postId, 3));
        assertTrue(report(main, ReportActivity.ReportStyle.Message, messageId, 0).isFinishing());
        assertTrue(AppDriver.server().reported(me.id, "message:" + messageId, 1));
    }

    @Test
    public void sendNeedsAReasonAndAGoneItemIsNotReported() {
        AppDriver.User author = AppDriver.newUser("Sam");
        int postId = AppDriver.createPost(author.token, 2, "A page removed before the report");
        AppDriver.call("Post/Remove", author, "PostId", postId);
        AppDriver.User me = AppDriver.newUser("Ada");
        MainActivity main = Steps.signIn(me);
        CoilApplication.openReport(main, ReportActivity.ReportStyle.Post, postId);
        Activity report = AppDriver.next(main, 5000);
        // Send is disabled before any reason is picked; this screen is left open and the helper
        // below opens another.
        assertFalse(report.findViewById(R.id.btn_send).isEnabled());

        // The post was removed before the report, so the screen must stay open and the server must
        // hold no reason 4 entry for it.
        assertFalse(report(main, ReportActivity.ReportStyle.Post, postId, 3).isFinishing());
        assertFalse(AppDriver.server().reported(me.id, "post:" + postId, 4));
    }
}
