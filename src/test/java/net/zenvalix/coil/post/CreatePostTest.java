/*
 * Robolectric tests of writing a new post. Each test registers a fresh user, logs in and opens the
 * editor, either from the camera tab's menu or through CoilApplication.openCreatePost. Sending
 * goes from the editor to the topic screen, whose confirmed result goes back to the editor before
 * it publishes and finishes. The tests then check the post through the server's list by user and
 * the local session and stored data. Other tests cover text that is refused, the discard dialog
 * and the rules link.
 */
package net.zenvalix.coil.post;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;

import cn.finalteam.rxgalleryfinal.utils.MediaUtils;

import net.zenvalix.coil.AppDriver;
import net.zenvalix.coil.DeviceMedia;
import net.zenvalix.coil.CoilApplication;
import net.zenvalix.coil.R;
import net.zenvalix.coil.service.AppCore;
import net.zenvalix.coil.ui.activity.MainActivity;
import net.zenvalix.coil.ui.activity.WebActivity;
import net.zenvalix.coil.ui.activity.camera.JCameraActivity;
import net.zenvalix.coil.ui.activity.post.CreatePostActivity;
import net.zenvalix.coil.ui.activity.post.EditTagsActivity;
import net.zenvalix.coil.ui.activity.post.SelectInterestingTopicActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CreatePostTest extends PostSteps {

    /** The camera tab's menu opens the editor empty (text) or with pictures from the gallery (photo). */
    @Test
    public void theCreateMenuOpensTheEditorForTextOrForGalleryPictures() throws Exception {
        String phone = AppDriver.newPhone();
        register(phone, "Starter");
        // Two pictures are placed in the device's media before login, so the gallery picker below
        // has them at indexes 0 and 1.
        DeviceMedia.put(picture(640, 480), picture(320, 480));
        MainActivity main = logIn(phone);

        main.findViewById(R.id.tab_camera).performClick();
        // The camera tab opens a popup menu, and the same popup is reused for the second click
        // below.
        PopupWindow menu = shadowOf(main.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.textView_text).performClick();
        Activity textPost = next(CreatePostActivity.class);
        assertTrue(AppDriver.texts(textPost).contains(string(R.string.create_post_please_select_picture_or_video)));

        main.findViewById(R.id.tab_camera).performClick();
        menu.getContentView().findViewById(R.id.textView_photo).performClick();
        Activity camera = next(JCameraActivity.class);
        camera.findViewById(R.id.jcamera_gallery).performClick();
        // The gallery button's result from the camera screen must be handed back to the main
        // screen by hand before the picker can be driven.
        returnResult(camera, main);
        pickInGallery(0, 1);
        Activity photoPost = next(CreatePostActivity.class);
        // Both picked pictures count: the message is formatted with 2 and 9.
        assertTrue(AppDriver.texts(photoPost).contains(string(R.string.create_post_has_update_picture, 2, 9)));
    }

    /** Text with an emotion, a picture, a typed tag and a chosen theme make a post in the author's list. */
    @Test
    public void aPostWithAnEmotionAPictureATagAndATopicReachesTheAuthorsList() throws Exception {
        String phone = AppDriver.newPhone();
        register(phone, "Painter");
        File picture = picture(800, 600);
        MainActivity main = logIn(phone);
        CoilApplication.openCreatePost(main, Collections.singletonList(MediaUtils.getMediaBeanWithImage(main, picture.getPath())), "");
        CreatePostActivity create = next(CreatePostActivity.class);

        EditText content = create.findViewById(R.id.emotionEditText_content);
        content.setText("Evening sketch ");
        // The cursor is moved to the end so the chosen emotion is inserted after the text, not at
        // the start.
        content.setSelection(content.length());
        create.findViewById(R.id.imageView_emotion).performClick();
        PopupWindow faces = shadowOf(main.getApplication()).getLatestPopupWindow();
        RecyclerView emotions = faces.getContentView().findViewById(R.id.recyclerView);
        // The emotion grid fills asynchronously, so the test waits for six children. The fourth
        // child, index 3, inserts "[smile]".
        assertTrue(AppDriver.waitFor(() -> emotions.getChildCount() == 6, 5000));
        emotions.getChildAt(3).performClick();
        assertEquals("Evening sketch [smile]", content.getText().toString());

        create.findViewById(R.id.viewGroup_tagbar).performClick();
        EditTagsActivity tags = next(EditTagsActivity.class);
        type(tags.findViewById(R.id.tagEdit), "Dusk");
        menu(tags, R.id.action_send);
        // The tag screen's result must reach the editor before sending, or the post would carry no
        // tag.
        returnResult(tags, create);

        menu(create, R.id.action_send);
        SelectInterestingTopicActivity topics = next(SelectInterestingTopicActivity.class);
        // The second topic row is picked, and the post is later expected with ThemeId 2, so row
        // index 1 maps to theme 2.
        rows(topics, R.id.recycleView, 2).getChildAt(1).performClick();
        topics.findViewById(R.id.button_confirm).performClick();
        returnResult(topics, create);
        // The editor finishing is the sign that publishing is done; only then does the server list
        // hold the post.
        assertTrue(AppDriver.waitFor(create::isFinishing, 15000));

        Map<String, Object> body = new HashMap<>();
        body.put("UserId", AppDriver.server().userId(phone));
        JsonObject post = AppDriver.call("Post/ListByUser", null, body).getAsJsonArray("List").get(0).getAsJsonObject();
        assertEquals("Evening sketch [smile]", post.get("Content").getAsString());
        assertEquals(2, post.get("ThemeId").getAsInt());
        assertEquals("Dusk", post.getAsJsonArray("TagList").get(0).getAsJsonObject().get("Name").getAsString());
        // The uploaded picture URL must end in a width and height suffix such as "_w800_h600.jpg".
        assertTrue(post.get("PictureUrl").getAsString().matches(".*_w\\d+_h\\d+\\.jpg"));
        assertEquals(1, AppCore.getSession().getPostCount());
        assertTrue(AppCore.getLocalData().getCommonTags().contains("Dusk"));
        // Publishing also raises the session's post count, adds the typed tag to the common tags
        // and stores the chosen theme as the last one used.
        assertEquals(2, AppCore.getLocalData().getLastUseTheme());
    }

    /** Too short, empty or blank text without media is not sent; the topic screen preselects the last theme. */
    @Test
    public void shortTextIsRefusedWithTheMinimumMessageAndTheLastThemeIsPreselected() throws Exception {
        String phone = AppDriver.newPhone();
        register(phone, "Brief");
        MainActivity main = logIn(phone);
        CoilApplication.openCreatePost(main, null, "");
        CreatePostActivity create = next(CreatePostActivity.class);
        EditText content = create.findViewById(R.id.emotionEditText_content);

        menu(create, R.id.action_send);
        // With no text and no media, sending shows WriteAPost_3.
        waitForMessage(R.string.WriteAPost_3);
        content.setText("Hi!");
        menu(create, R.id.action_send);
        waitForMessage(R.string.coil_post_content_length);
        // Six spaces get the same length message as "Hi!", so blank text counts as too short and
        // not as empty.
        content.setText("      ");
        menu(create, R.id.action_send);
        waitForMessage(R.string.coil_post_content_length);
        // None of the three refused sends may start the topic screen, checked over a short 300
        // limit.
        assertNull(started(SelectInterestingTopicActivity.class, 300));

        // The saved theme 3 must be preselected: the test confirms without tapping a row, and the
        // post comes back with ThemeId 3.
        AppCore.getLocalData().saveLastUseTheme(3);
        content.setText("Long enough now");
        menu(create, R.id.action_send);
        SelectInterestingTopicActivity topics = next(SelectInterestingTopicActivity.class);
        rows(topics, R.id.recycleView, 3);
        topics.findViewById(R.id.button_confirm).performClick();
        returnResult(topics, create);
        assertTrue(AppDriver.waitFor(create::isFinishing, 15000));
        Map<String, Object> body = new HashMap<>();
        body.put("UserId", AppDriver.server().userId(phone));
        JsonObject post = AppDriver.call("Post/ListByUser", null, body).getAsJsonArray("List").get(0).getAsJsonObject();
        assertEquals(3, post.get("ThemeId").getAsInt());
    }

    /** Leaving the editor asks to discard: keep editing stays, discard leaves; the rules link opens the rules page. */
    @Test
    public void leavingAsksToDiscardAndTheRulesLinkOpensTheRules() throws Exception {
        String phone = AppDriver.newPhone();
        register(phone, "Leaver");
        MainActivity main = logIn(phone);
        CoilApplication.openCreatePost(main, null, "");
        CreatePostActivity create = next(CreatePostActivity.class);
        ((EditText) create.findViewById(R.id.emotionEditText_content)).setText("Half a thought");

        // The toolbar subtitle is the rules link. It starts the web screen with WebParams under
        // "bundleKey", whose URL ends with the configured rules path.
        create.findViewById(R.id.textView_toolbar_subtitle).performClick();
        WebActivity.WebParams rules = (WebActivity.WebParams) shadowOf(create).getNextStartedActivity().getSerializableExtra("bundleKey");
        assertTrue(rules.url, rules.url.endsWith(create.getString(R.string.coil_config_web_rules)));

        // The text typed above is what makes back ask first. The dialog shows WriteAPost_4.
        create.onBackPressed();
        assertTrue(AppDriver.texts(dialog().getWindow().getDecorView()).contains(string(R.string.WriteAPost_4)));
        assertTrue(tap(dialog().getWindow().getDecorView(), string(R.string.WriteAPost_6)));
        // WriteAPost_6 keeps the editor open; the second back press then uses WriteAPost_5 to
        // leave.
        assertFalse(create.isFinishing());
        create.onBackPressed();
        assertTrue(tap(dialog().getWindow().getDecorView(), string(R.string.WriteAPost_5)));
        assertTrue(create.isFinishing());
    }
}
