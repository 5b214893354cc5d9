/*
 * Exercises the post detail screen for four cases: a reader of another's post, the post's owner, a
 * visitor, and a picture whose size is unknown. Each test builds its data on the server through
 * the PostSteps helpers, logs in and opens the detail through open, which waits until the content
 * appears and the pull-to-refresh stops. Actions are done by taps and menu items. They are then
 * checked on screen and also by asking the server for the post's detail as the acting user, so the
 * screen and the stored state must agree.
 */
package net.zenvalix.coil.post;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.JsonObject;

import net.zenvalix.coil.AppDriver;
import net.zenvalix.coil.CoilApplication;
import net.zenvalix.coil.R;
import net.zenvalix.coil.service.AppCore;
import net.zenvalix.coil.ui.activity.MainActivity;
import net.zenvalix.coil.ui.activity.account.LoginActivity;
import net.zenvalix.coil.ui.activity.account.RegisterLoginChoiceActivity;
import net.zenvalix.coil.ui.activity.explore.ReportActivity;
import net.zenvalix.coil.ui.activity.explore.SearchTagDetailActivity;
import net.zenvalix.coil.ui.activity.graffiti.OthersGraffiti2Activity;
import net.zenvalix.coil.ui.activity.guidance.WelcomeActivity;
import net.zenvalix.coil.ui.activity.post.PostDetailActivity;
import net.zenvalix.coil.ui.activity.visitor.VisitorExploreActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PostDetailTest extends PostSteps {

    /** Opens the post's detail from the given screen and waits until it shows the content. */
    static PostDetailActivity open(Activity from, int postId, String content) {
        // The FocusTarget.Post argument is passed with the request, and next then starts the
        // activity whose intent Robolectric recorded.
        CoilApplication.openPostDetail(from, postId, PostDetailActivity.FocusTarget.Post);
        PostDetailActivity detail = next(PostDetailActivity.class);
        SwipeToLoadLayout swipe = detail.findViewById(R.id.swipeToLoadLayout);
        // Waiting for both the content text and the end of refreshing means the counters came from
        // the server before a test acts on them; after ten seconds the assertion fails.
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(detail).contains(content) && !swipe.isRefreshing(), 10000));
        return detail;
    }

    /**
     * Gives the current text of a TextView on the detail screen, used to poll counters such as the
     * emotion count.
     */
    static String count(Activity detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    /** A reader sees another's post with pictures, tags and author, follows, likes, favourites and may report it. */
    @Test
    public void aReaderFollowsLikesFavouritesAndReportsAnothersPost() throws Exception {
        String authorPhone = AppDriver.newPhone();
        String author = register(authorPhone, "Rhea");
        int postId = createPost(author, "Harbour at dawn", "Harbour", picture(480, 320), picture(320, 480));
        String phone = AppDriver.newPhone();
        String reader = register(phone, "Ravi");
        PostDetailActivity detail = open(logIn(phone), postId, "Harbour at dawn");
        assertTrue(AppDriver.texts(detail).contains("Rhea"));
        assertTrue(AppDriver.texts(detail).contains("Harbour"));
        // Two picture rows must appear, one for each uploaded picture.
        rows(detail, R.id.recyclerView_pictures, 2);
        // Tapping the tag in the flow layout must start the tag search screen with the tag's name
        // in the TagName extra.
        assertTrue(tap(detail.findViewById(R.id.id_flowlayout), "Harbour"));
        assertEquals("Harbour", started(SearchTagDetailActivity.class, 5000).getStringExtra("TagName"));
        detail.findViewById(R.id.textView_nickname).performClick();
        // The nickname leads to the author's page; its UserId extra must equal the author's server
        // id, and 0 is the default when the extra is missing.
        assertEquals(AppDriver.server().userId(authorPhone), started(OthersGraffiti2Activity.class, 5000).getIntExtra("UserId", 0));

        // First round: follow, like and favourite. click lets the looper run a turn before each
        // tap, so successive taps all register.
        click(detail, R.id.textView_focus);
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(detail).contains(string(R.string.has_focus)), 5000));
        click(detail, R.id.view_emotion);
        // The emotion counter reads "1" once the like is counted.
        assertTrue(AppDriver.waitFor(() -> count(detail, R.id.textView_emotion_count).equals("1"), 5000));
        click(detail, R.id.view_favorite);
        waitForMessage(R.string.PostContentPage_7);
        // Asked as the reader, the server must now report the follow, the favourite and selected
        // emotion 1.
        JsonObject seen = detail(reader, postId);
        assertTrue(seen.get("IsFollow").getAsBoolean());
        assertTrue(seen.get("IsFavorited").getAsBoolean());
        assertEquals(1, seen.getAsJsonObject("Post").get("SelectedEmotion").getAsInt());

        // Second round: clicking the emotion again removes the like, and the counter then shows
        // the post_good label rather than "0".
        click(detail, R.id.view_emotion);
        assertTrue(AppDriver.waitFor(() -> count(detail, R.id.textView_emotion_count).equals(string(R.string.post_good)), 5000));
        click(detail, R.id.textView_focus);
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(detail).contains(string(R.string.add_focus)), 5000));
        seen = detail(reader, postId);
        assertFalse(seen.get("IsFollow").getAsBoolean());
        // After the undo, IsFollow is false and SelectedEmotion is 0; the favourite is not undone
        // or checked again.
        assertEquals(0, seen.getAsJsonObject("Post").get("SelectedEmotion").getAsInt());

        // For a reader, action_edit opens a dialog whose PostContentPage_6 entry starts the report
        // screen.
        menu(detail, R.id.action_edit);
        assertTrue(tap(dialog().getWindow().getDecorView(), string(R.string.PostContentPage_6)));
        Intent report = started(ReportActivity.class, 5000);
        assertEquals(postId, report.getIntExtra("ReportId", 0));
        // ReportStyle travels as the enum's ordinal; the default of -1 makes a missing extra fail.
        assertEquals(ReportActivity.ReportStyle.Post.ordinal(), report.getIntExtra("ReportStyle", -1));
    }

    /** A picture the server can't measure (a WebP, no size in its address) is shown as a square row. */
    @Test
    public void aPictureWithoutASizeInItsAddressIsShownSquare() throws Exception {
        String phone = AppDriver.newPhone();
        // Writes a small WebP file to a temporary file so the post gets a picture whose address
        // carries no size.
        File webp = Files.write(Files.createTempFile("IMG_", ".webp"),
                Base64.getDecoder().decode("UklGRhoAAABXRUJQVlA4TA0AAAAvAAAAEAcQERGIiP4HAA==")).toFile();
        int postId = createPost(register(phone, "Wren"), "A webp sketch", "Sketch", webp);
        PostDetailActivity detail = open(logIn(phone), postId, "A webp sketch");
        View row = rows(detail, R.id.recyclerView_pictures, 1).getChildAt(0).findViewById(R.id.gallery_sample_image);
        // With no size known, the row's image is laid out with equal width and height.
        assertEquals(row.getLayoutParams().width, row.getLayoutParams().height);
    }

    /** The owner may not favourite their own post and deletes it: it is gone from the server and the count. */
    @Test
    public void theOwnerDeletesTheirPostAndItIsGoneEverywhere() throws Exception {
        String phone = AppDriver.newPhone();
        String token = register(phone, "Owen");
        int postId = createPost(token, "A post to take back", "Oops");
        MainActivity main = logIn(phone);
        // The session's post count must first reach 1, so that the later 0 shows the deletion
        // updated it.
        assertTrue(AppDriver.waitFor(() -> AppCore.getSession().getPostCount() == 1, 5000));
        PostDetailActivity detail = open(main, postId, "A post to take back");
        // The follow control is invisible on one's own post.
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.textView_focus).getVisibility());
        click(detail, R.id.view_favorite);
        // Favouriting one's own post is refused with this message.
        waitForMessage(R.string.coil_can_not_favorite_self);

        menu(detail, R.id.action_edit);
        assertTrue(tap(dialog().getWindow().getDecorView(), string(R.string.coil_delete_post)));
        // The delete entry opens a confirmation dialog, and confirming it finishes the detail
        // screen.
        dialog().findViewById(R.id.button_confirm).performClick();
        assertTrue(AppDriver.waitFor(detail::isFinishing, 5000));
        // Once the post is deleted, the detail call returns ErrorCode 200000 instead of the post.
        assertEquals(200000, detail(token, postId).get("ErrorCode").getAsInt());
        Map<String, Object> body = new HashMap<>();
        body.put("UserId", AppDriver.server().userId(phone));
        // Listing the owner's posts with no token returns an empty list.
        assertEquals(0, AppDriver.call("Post/ListByUser", null, body).getAsJsonArray("List").size());
        assertEquals(0, AppCore.getSession().getPostCount());
    }

    /** A visitor sees the visitor bar and no menu; logging in from it brings the post back. */
    @Test
    public void aVisitorLogsInFromThePostAndReturnsToIt() throws Exception {
        int postId = createPost(register(AppDriver.newPhone(), "Vera"), "Seen by a visitor", "Visit");
        String phone = AppDriver.newPhone();
        register(phone, "Vic");
        // Starts from the welcome screen with no one logged in, then chooses visitor mode on the
        // choice screen.
        AppDriver.start(WelcomeActivity.class, new Intent());
        next(RegisterLoginChoiceActivity.class).findViewById(R.id.textView_visitor).performClick();
        PostDetailActivity detail = open(next(VisitorExploreActivity.class), postId, "Seen by a visitor");
        // A visitor gets the visitor bar and a toolbar with no menu items.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.rl_visitor_bar).getVisibility());
        assertEquals(0, ((Toolbar) detail.findViewById(R.id.toolbar)).getMenu().size());

        // The bar's login opens LoginActivity. After login the app starts MainActivity and then
        // the same post's detail again, so both are awaited in that order.
        click(detail, R.id.tv_visitor_login);
        LoginActivity login = next(LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_phone_number)).setText(phone);
        ((EditText) login.findViewById(R.id.editText_password)).setText(PASSWORD);
        login.findViewById(R.id.button_login).performClick();
        next(MainActivity.class);
        PostDetailActivity again = next(PostDetailActivity.class);
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(again).contains("Seen by a visitor"), 10000));
        // Once logged in, the visitor bar is gone.
        assertEquals(View.GONE, again.findViewById(R.id.rl_visitor_bar).getVisibility());
    }
}
