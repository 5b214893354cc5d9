/*
 * Checks the feedback screen reached from the Mine tab. A filled-in form is sent and stored on the
 * server with its type, while an empty or blank one shows a message and stores nothing. feedback
 * signs in and opens the screen, and pickType chooses a type from the sheet dialog it opens.
 */
package net.zenvalix.coil.mine;

import android.app.Dialog;
import android.widget.EditText;

import net.zenvalix.coil.AppDriver;
import net.zenvalix.coil.AppTest;
import net.zenvalix.coil.R;
import net.zenvalix.coil.ui.activity.MainActivity;
import net.zenvalix.coil.ui.activity.mine.FeedBackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static net.zenvalix.coil.AppDriver.call;
import static net.zenvalix.coil.AppDriver.newUser;
import static net.zenvalix.coil.mine.MineSteps.open;
import static net.zenvalix.coil.mine.MineSteps.tap;
import static net.zenvalix.coil.mine.MineSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Feedback from the Mine tab. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest extends AppTest {

    static FeedBackActivity feedback(AppDriver.User me) {
        MainActivity main = AppDriver.signIn(me.phone, "secret1");
        tap(main, R.id.tab_mine);
        tap(main, R.id.btn_feedback);
        return open(main, FeedBackActivity.class);
    }

    static void pickType(FeedBackActivity fb, String type) {
        tap(fb, R.id.tv_question_type);
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The latest dialog is the type sheet just opened; withText finds the option by its label
        // in the dialog's view tree.
        tap(withText(sheet.getWindow().getDecorView(), type));
    }

    @Test
    public void feedbackIsSentWithItsTypeTextAndDevice() {
        AppDriver.User ann = newUser("Ann");
        FeedBackActivity fb = feedback(ann);
        assertTrue(text(fb, R.id.tv_device_system).contains("(Android"));
        pickType(fb, "Bugs and errors");
        assertEquals("Bugs and errors", text(fb, R.id.tv_question_type));
        ((EditText) fb.findViewById(R.id.et_feedback_content)).setText("the app is slow");
        // "the app is slow" is 15 characters, shown against the 200 limit.
        assertEquals("15/200", text(fb, R.id.tv_content_length));
        tap(fb, R.id.textView_feedback_sub);
        assertTrue(AppDriver.waitFor(fb::isFinishing, 10000));
        assertEquals("Thank you for your feedback", lastMessage());
        int id = AppDriver.server().lastFeedbackId(ann.id);
        // The server stores "Bugs and errors" as question type 3.
        assertEquals(3, call("Service/Detail", ann, "FeedbackId", id).get("QuestionType").getAsInt());
    }

    @Test
    public void emptyFeedbackShowsWhatIsMissingAndSendsNothing() {
        AppDriver.User ann = newUser("Ann");
        FeedBackActivity fb = feedback(ann);
        tap(fb, R.id.textView_feedback_sub);
        // Submitting with no type and no text shows the first missing-field message and stays on
        // the screen.
        assertEquals(fb.getString(R.string.CustomerServiceReturn_7), lastMessage());
        pickType(fb, "Other");
        ((EditText) fb.findViewById(R.id.et_feedback_content)).setText("   ");
        // Whitespace-only text keeps the submit button disabled.
        assertFalse(fb.findViewById(R.id.textView_feedback_sub).isEnabled());
        // performClick still runs the click listener on a disabled view, so the screen's own check
        // runs and shows its message.
        tap(fb, R.id.textView_feedback_sub);
        AppDriver.waitFor(() -> false, 500);
        assertEquals(fb.getString(R.string.CustomerServiceReturn_16), lastMessage());
        assertEquals(false, fb.isFinishing());
        // 0 means the server holds no feedback from this user.
        assertEquals(0, AppDriver.server().lastFeedbackId(ann.id));
    }
}
