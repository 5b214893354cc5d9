/*
 * Drives the post picture viewer from start to end. A user posts two pictures through the server,
 * opens the post's detail and taps the second picture row, then checks that the page indicator
 * follows the pager and downloads the picture on screen. The saved file is compared byte for byte
 * with the server's copy of the first picture, so the download must take the page the pager is on
 * when the menu action runs, not the picture that was tapped.
 */
package net.zenvalix.coil.post;

import android.os.Environment;
import android.support.v4.view.ViewPager;

import net.zenvalix.coil.AppDriver;
import net.zenvalix.coil.R;
import net.zenvalix.coil.ui.activity.post.PostDetailActivity;
import net.zenvalix.coil.ui.activity.post.PostPreviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PictureViewerTest extends PostSteps {

    /** A post's pictures open in the viewer at the tapped one, swipe, and one is saved to the pictures folder. */
    @Test
    public void theViewerSwipesThroughThePicturesAndSavesOne() throws Exception {
        String phone = AppDriver.newPhone();
        String token = register(phone, "Pia");
        int postId = createPost(token, "Two views of a bridge", "Bridge", picture(480, 320), picture(320, 480));
        PostDetailActivity detail = PostDetailTest.open(logIn(phone), postId, "Two views of a bridge");
        // rows waits until both picture rows are laid out; index 1 is the second picture, so the
        // viewer opens showing "2/2".
        rows(detail, R.id.recyclerView_pictures, 2).getChildAt(1).performClick();

        PostPreviewActivity viewer = next(PostPreviewActivity.class);
        assertTrue(AppDriver.texts(viewer).contains("2/2"));
        ((ViewPager) viewer.findViewById(R.id.viewpager)).setCurrentItem(0);
        // Setting item 0 moves the indicator to "1/2"; the file saved below must be this first
        // picture.
        assertTrue(AppDriver.texts(viewer).contains("1/2"));
        menu(viewer, R.id.action_download);
        // The toast marks the download as done, so the folder is listed only after it appears.
        waitForMessage(R.string.PostContentPage_19);

        // Saved pictures go under the public Pictures directory, in a folder named after the app,
        // then "favorite".
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                viewer.getString(R.string.app_name) + "/favorite");
        File[] saved = folder.listFiles();
        // Exactly one file is expected; the array text is the failure message and shows what was
        // found.
        assertEquals(Arrays.toString(saved), 1, saved.length);
        assertTrue(saved[0].getName().matches("\\d{14}\\.jpg"));
        // The first entry of PictureList is the picture the viewer showed at index 0.
        String url = detail(token, postId).getAsJsonObject("Post").getAsJsonArray("PictureList").get(0).getAsJsonObject().get("Url").getAsString();
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(AppDriver.readAll(in), Files.readAllBytes(saved[0].toPath()));
        }
    }
}
