/*
 * A Robolectric test of the tag screen opened from the post editor. The editor is opened with
 * "Comics Challenge", which arrives as the first tag. Tags are then added from the common tags,
 * from the server's hot tags and by typing. The test checks that a repeat tap adds no duplicate,
 * that a long typed tag is cut, and that a sixth tag is dropped. The final list must reach the
 * editor unchanged.
 */
package net.zenvalix.coil.post;

import com.google.gson.JsonElement;

import net.zenvalix.coil.AppDriver;
import net.zenvalix.coil.CoilApplication;
import net.zenvalix.coil.R;
import net.zenvalix.coil.service.AppCore;
import net.zenvalix.coil.ui.activity.MainActivity;
import net.zenvalix.coil.ui.activity.post.CreatePostActivity;
import net.zenvalix.coil.ui.activity.post.EditTagsActivity;
import net.zenvalix.coil.widget.TagCompletionView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.next.tagview.TagCloudView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class EditTagsTest extends PostSteps {

    /** Tags come from typing (cut to the length limit, at most five), the common tags and the server's hot tags. */
    @Test
    public void tagsAreTypedOrPickedFromCommonAndHotTagsWithinTheLimits() throws Exception {
        String phone = AppDriver.newPhone();
        register(phone, "Taro");
        MainActivity main = logIn(phone);
        // The common tags are saved before the editor opens so the cloud lists them first.
        AppCore.getLocalData().saveCommonTags(Arrays.asList("Ink", "Clay"));
        CoilApplication.openCreatePost(main, null, "Comics Challenge");
        CreatePostActivity create = next(CreatePostActivity.class);
        create.findViewById(R.id.viewGroup_tagbar).performClick();
        EditTagsActivity tags = next(EditTagsActivity.class);
        TagCompletionView edit = tags.findViewById(R.id.tagEdit);
        TagCloudView cloud = tags.findViewById(R.id.tag_cloud_view);
        assertEquals(Arrays.asList("Comics Challenge"), edit.getObjects());

        assertTrue(AppDriver.texts(cloud).containsAll(Arrays.asList("Ink", "Clay")));
        assertTrue(tap(cloud, "Clay"));
        AppDriver.waitFor(() -> true, 0);
        // Tapping "Clay" a second time must not add it again; the expected list holds it once.
        assertTrue(tap(cloud, "Clay"));
        tags.findViewById(R.id.radioButton_hot).performClick();
        Map<String, Object> body = new HashMap<>();
        body.put("ThemeId", 0);
        body.put("TagNum", 20);
        List<String> hot = new ArrayList<>();
        // The same request the screen should make, theme 0 and 20 tags, gives the names the cloud
        // must show, in the same order.
        for (JsonElement tag : AppDriver.call("Tag/Popular", null, body).getAsJsonArray("List")) {
            hot.add(tag.getAsJsonObject().get("Name").getAsString());
        }
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(cloud).equals(hot), 5000));
        // Tags already chosen are removed from the candidates, so the one tapped next really adds
        // a new tag.
        hot.removeAll(edit.getObjects());
        assertTrue(tap(cloud, hot.get(0)));
        AppDriver.waitFor(() -> true, 0);
        // "Watercolours" is stored as "Watercolou", cut to ten characters.
        type(edit, "Watercolours");
        type(edit, "Pencil");
        // "Charcoal" would be the sixth tag, so it is dropped and the list stays at five.
        type(edit, "Charcoal");
        List<String> expected = Arrays.asList("Comics Challenge", "Clay", hot.get(0), "Watercolou", "Pencil");
        assertEquals(expected, edit.getObjects());

        menu(tags, R.id.action_send);
        returnResult(tags, create);
        // Sending returns the tags to the editor, whose own tag cloud must show the same five in
        // order.
        assertEquals(expected, AppDriver.texts(create.findViewById(R.id.tag_cloud_view)));
    }
}
