/*
 * Robolectric tests of a post's comment list on the detail screen. Helpers add and list comments
 * through the server API and drive the screen: row waits until the adapter holds a comment and
 * returns its visible row, and send types into the input and confirms. One test covers commenting,
 * replying and the mention in a reply. The other covers likes, copy, report and delete from the
 * long-press dialog, then loads the next page. Server-side checks go through the list call, which
 * the tests treat as newest first.
 */
package net.zenvalix.coil.post;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import net.zenvalix.coil.AppDriver;
import net.zenvalix.coil.R;
import net.zenvalix.coil.ui.activity.explore.ReportActivity;
import net.zenvalix.coil.ui.activity.graffiti.OthersGraffiti2Activity;
import net.zenvalix.coil.ui.activity.post.PostDetailActivity;
import net.zenvalix.coil.ui.adapter.PostDetailAdapter;
import net.zenvalix.coil.widget.MentionSpan;
import net.zenvalix.coil.widget.ReplyEmotionTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CommentsTest extends PostSteps {

    /**
     * Adds a comment through the API rather than the screen, with TagMessageId fixed at 0. The
     * response is ignored.
     */
    static void comment(String token, int postId, String content) {
        Map<String, Object> body = new HashMap<>();
        body.put("PostId", postId);
        body.put("TagMessageId", 0);
        body.put("Content", content);
        AppDriver.call("Post/Message/Add", token, body);
    }

    /**
     * Returns the "List" array of the post's comments as the server orders them. The tests index
     * it on the assumption that the newest comment comes first.
     */
    static JsonArray comments(String token, int postId) {
        Map<String, Object> body = new HashMap<>();
        body.put("PostId", postId);
        return AppDriver.call("Post/Message/List", token, body).getAsJsonArray("List");
    }

    /** The row of the comment with the content, scrolled into view once the list has it. */
    static View row(PostDetailActivity detail, String content) {
        RecyclerView list = detail.findViewById(R.id.swipe_target);
        PostDetailAdapter adapter = (PostDetailAdapter) list.getAdapter();
        // A one-element array lets the lambda write the found position. It starts at -1 and is
        // never reset between polls, so once a match is seen it stays.
        int[] position = {-1};
        assertTrue("no comment " + content, AppDriver.waitFor(() -> {
            for (int i = 0; i < adapter.getItems().size(); i++) {
                // Adapter item i sits at list position i + 1, so the first comment lands at
                // position 1. If two comments match, the loop keeps the last one; if none match,
                // the position stays -1 and the wait fails with "no comment" plus the text.
                position[0] = adapter.getItems().get(i).Content.equals(content) ? i + 1 : position[0];
            }
            return position[0] > 0;
        }, 10000));
        list.scrollToPosition(position[0]);
        // The view holder exists only after the scroll has laid the row out, so the code waits for
        // it before taking its itemView.
        assertTrue(AppDriver.waitFor(() -> list.findViewHolderForAdapterPosition(position[0]) != null, 5000));
        return list.findViewHolderForAdapterPosition(position[0]).itemView;
    }

    static void send(PostDetailActivity detail, String content) {
        ((EditText) detail.findViewById(R.id.emotionEditText_content)).setText(content);
        click(detail, R.id.button_confitm);
    }

    /** A reader writes a comment and a reply that names the comment's author; the mention opens the author's page. */
    @Test
    public void aReaderCommentsAndRepliesAndTheMentionOpensTheAuthor() throws Exception {
        String authorPhone = AppDriver.newPhone();
        String author = register(authorPhone, "Cara");
        int postId = createPost(author, "Comment on my colours", "Colour");
        comment(author, postId, "Tell me what you think");
        String phone = AppDriver.newPhone();
        String reader = register(phone, "Cole");
        PostDetailActivity detail = PostDetailTest.open(logIn(phone), postId, "Comment on my colours");

        click(detail, R.id.view_message);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.viewGroup_input).getVisibility());
        send(detail, "Warm and bright");
        row(detail, "Warm and bright");
        // The count reads "2": the author's comment plus the one just sent.
        assertEquals("2", ((TextView) detail.findViewById(R.id.function_bar).findViewById(R.id.textView_message_count)).getText().toString());

        row(detail, "Tell me what you think").performLongClick();
        // Long-pressing the author's comment opens a dialog. Choosing the PostContentPage_15 entry
        // switches the input to a reply, which the hint then names as Cara.
        assertTrue(tap(dialog().getWindow().getDecorView(), string(R.string.PostContentPage_15)));
        assertEquals(string(R.string.PushPostMessage_7, "Cara"), ((EditText) detail.findViewById(R.id.emotionEditText_content)).getHint().toString());
        send(detail, "The blue most of all");
        ReplyEmotionTextView reply = row(detail, "The blue most of all").findViewById(R.id.textView_content);
        JsonObject newest = comments(reader, postId).get(0).getAsJsonObject();
        // The newest comment on the server is the reply. Its TagUser must be the author, which
        // shows the reply was tied to the long-pressed comment.
        assertEquals(AppDriver.server().userId(authorPhone), newest.getAsJsonObject("TagUser").get("UserId").getAsInt());

        Spanned text = (Spanned) reply.getText();
        // Clicking the first MentionSpan in the reply's text must start the author's page within
        // the time limit.
        text.getSpans(0, text.length(), MentionSpan.class)[0].onClick(reply);
        Intent page = started(OthersGraffiti2Activity.class, 5000);
        assertTrue(page != null);
    }

    /** Comments are liked and unliked, others' are copied or reported, one's own are deleted; pages load on. */
    @Test
    public void commentsAreLikedCopiedReportedDeletedAndPaged() throws Exception {
        String author = register(AppDriver.newPhone(), "Dina");
        int postId = createPost(author, "Many voices here", "Voices");
        // Eleven comments by the author, then one by the reader, make twelve. Newest first, index
        // 0 is "Mine to remove" and index 1 is "Voice 11", which the get(1) calls below rely on.
        for (int i = 1; i <= 11; i++) {
            comment(author, postId, "Voice " + i);
        }
        String phone = AppDriver.newPhone();
        String reader = register(phone, "Dev");
        comment(reader, postId, "Mine to remove");
        PostDetailActivity detail = PostDetailTest.open(logIn(phone), postId, "Many voices here");

        row(detail, "Voice 11").findViewById(R.id.textView_like).performClick();
        assertTrue(AppDriver.waitFor(() -> comments(reader, postId).get(1).getAsJsonObject().get("IsLike").getAsBoolean(), 5000));
        // The server changes first, then the row's like view must become selected. The row is
        // fetched again because it may have been rebound.
        assertTrue(AppDriver.waitFor(() -> row(detail, "Voice 11").findViewById(R.id.textView_like).isSelected(), 5000));
        row(detail, "Voice 11").findViewById(R.id.textView_like).performClick();
        assertTrue(AppDriver.waitFor(() -> !comments(reader, postId).get(1).getAsJsonObject().get("IsLike").getAsBoolean(), 5000));

        row(detail, "Voice 11").performLongClick();
        assertTrue(tap(dialog().getWindow().getDecorView(), string(R.string.PostContentPage_16)));
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy entry puts the comment's plain text on the clipboard as the first clip item.
        assertEquals("Voice 11", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        row(detail, "Voice 11").performLongClick();
        assertTrue(tap(dialog().getWindow().getDecorView(), string(R.string.coil_report)));
        Intent report = started(ReportActivity.class, 5000);
        assertEquals(ReportActivity.ReportStyle.Message.ordinal(), report.getIntExtra("ReportStyle", -1));
        // The report screen gets the Message style as an ordinal, plus the server id of "Voice
        // 11", the comment at index 1.
        assertEquals(comments(reader, postId).get(1).getAsJsonObject().get("Id").getAsInt(), report.getIntExtra("ReportId", 0));

        row(detail, "Mine to remove").performLongClick();
        assertTrue(tap(dialog().getWindow().getDecorView(), string(R.string.PostContentPage_20)));
        // Deleting takes two taps: the PostContentPage_20 entry in the long-press dialog, then
        // PushPostMessage_15 in the confirmation that follows.
        assertTrue(tap(dialog().getWindow().getDecorView(), string(R.string.PushPostMessage_15)));
        PostDetailAdapter adapter = (PostDetailAdapter) ((RecyclerView) detail.findViewById(R.id.swipe_target)).getAdapter();
        // The asserted counts imply a first page of ten comments, "Mine to remove" and "Voice 11"
        // down to "Voice 3". Deleting one leaves nine.
        assertTrue(AppDriver.waitFor(() -> adapter.getItems().size() == 9, 5000));
        assertFalse(comments(reader, postId).toString().contains("Mine to remove"));

        ((SwipeToLoadLayout) detail.findViewById(R.id.swipeToLoadLayout)).setLoadingMore(true);
        // Loading more appends the last two, "Voice 2" and "Voice 1", giving eleven. The row call
        // then proves the oldest comment is present.
        assertTrue(AppDriver.waitFor(() -> adapter.getItems().size() == 11, 5000));
        row(detail, "Voice 1");
    }
}
