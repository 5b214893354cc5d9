/*
 * A Robolectric test of editing an existing post's text, tags and pictures. The post is created
 * through the API with two pictures, and their server entries are kept as "before". The owner
 * opens the edit screen from the detail menu, changes text and tags, and in the preview deletes
 * one picture and edits another. A gallery picture is then added and the edit is sent. The server
 * detail is compared with "before", and the detail screen must show the new text and tag once it
 * gets the edit result.
 */
package net.zenvalix.coil.post;

import android.support.v4.view.ViewPager;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import net.zenvalix.coil.AppDriver;
import net.zenvalix.coil.DeviceMedia;
import net.zenvalix.coil.R;
import net.zenvalix.coil.ui.activity.camera.JCameraActivity;
import net.zenvalix.coil.ui.activity.post.EditPostActivity;
import net.zenvalix.coil.ui.activity.post.EditTagsActivity;
import net.zenvalix.coil.ui.activity.post.PictureEditPreviewActivity;
import net.zenvalix.coil.ui.activity.post.PostDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class EditPostTest extends PostSteps {

    /** The owner edits the text and tags, adds a picture, removes one and replaces one; the server has it all. */
    @Test
    public void theOwnerEditsTextTagsAndPicturesOfTheirPost() throws Exception {
        String phone = AppDriver.newPhone();
        String token = register(phone, "Edda");
        int postId = createPost(token, "First draft", "Draft", picture(480, 320), picture(320, 480));
        JsonArray before = detail(token, postId).getAsJsonObject("Post").getAsJsonArray("PictureList");
        File added = picture(600, 400);
        // Only the new picture is put in the device's media, so picking index 0 in the gallery
        // adds it.
        DeviceMedia.put(added);
        PostDetailActivity detail = PostDetailTest.open(logIn(phone), postId, "First draft");
        menu(detail, R.id.action_edit);
        // The edit menu item opens a dialog, and its PostContentPage_8 entry leads to the edit
        // screen.
        assertTrue(tap(dialog().getWindow().getDecorView(), string(R.string.PostContentPage_8)));
        EditPostActivity edit = next(EditPostActivity.class);
        assertEquals("First draft", ((EditText) edit.findViewById(R.id.emotionEditText_content)).getText().toString());

        ((EditText) edit.findViewById(R.id.emotionEditText_content)).setText("Second draft");
        edit.findViewById(R.id.viewGroup_tagbar).performClick();
        EditTagsActivity tags = next(EditTagsActivity.class);
        type(tags.findViewById(R.id.tagEdit), "Final");
        menu(tags, R.id.action_send);
        returnResult(tags, edit);

        rows(edit, R.id.recycleView, 2).getChildAt(0).performClick();
        PictureEditPreviewActivity preview = next(PictureEditPreviewActivity.class);
        ((ViewPager) preview.findViewById(R.id.viewpager)).setCurrentItem(1);
        menu(preview, R.id.action_delete);
        // After the deletion the first picture is the one shown and edited. That is why its Id
        // stays the same while its URL changes.
        editShownPicture(preview);
        preview.onBackPressed();
        returnResult(preview, edit);
        click(edit, R.id.imageView_camera);
        JCameraActivity camera = next(JCameraActivity.class);
        camera.findViewById(R.id.jcamera_gallery).performClick();
        returnResult(camera, edit);
        pickInGallery(0);
        // The count stays at two: two pictures, minus the deleted one, plus the added one.
        assertTrue(AppDriver.texts(edit).contains(string(R.string.create_post_has_update_picture, 2, 9)));

        menu(edit, R.id.action_send);
        assertTrue(AppDriver.waitFor(edit::isFinishing, 15000));
        waitForMessage(R.string.EditPost_3);
        JsonObject post = detail(token, postId).getAsJsonObject("Post");
        assertEquals("Second draft", post.get("Content").getAsString());
        // The regex reduces each tag object to its quoted name. For example {"Name":"Draft",...}
        // becomes "Draft", leaving ["Draft","Final"], the old tag kept with the new one.
        assertEquals("[\"Draft\",\"Final\"]", post.getAsJsonArray("TagList").toString().replaceAll("\\{\"Name\":(\"\\w+\"),[^}]*}", "$1"));
        JsonArray after = post.getAsJsonArray("PictureList");
        assertEquals(2, after.size());
        JsonObject first = before.get(0).getAsJsonObject();
        assertEquals(first.get("Id"), after.get(0).getAsJsonObject().get("Id"));
        assertNotEquals(first.get("Url"), after.get(0).getAsJsonObject().get("Url"));
        // The second entry now has a new Id because the deleted picture was replaced by the
        // gallery picture.
        assertNotEquals(before.get(1).getAsJsonObject().get("Id"), after.get(1).getAsJsonObject().get("Id"));

        // Only after the edit screen's result reaches the detail screen does it show the new text
        // and tag.
        returnResult(edit, detail);
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(detail).contains("Second draft") && AppDriver.texts(detail).contains("Final"), 10000));
    }
}
