/*
 * Drives the in-app camera under Robolectric through two entries. From the create menu a recorded
 * video goes on to the post editor; from the profile editor's avatar, leaving the gallery opens
 * the camera for pictures only. Each test grants the storage permission first, reads the camera's
 * result straight from its shadow under outputDataKey, and passes it back with
 * VideoSteps.returnResult before checking what the receiving screen starts next.
 */
package net.zenvalix.coil.video;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.PopupWindow;

import cn.finalteam.rxgalleryfinal.bean.MediaBean;

import net.zenvalix.coil.AppDriver;
import net.zenvalix.coil.R;
import net.zenvalix.coil.ui.activity.MainActivity;
import net.zenvalix.coil.ui.activity.camera.JCameraActivity;
import net.zenvalix.coil.ui.activity.post.CreatePostActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CameraTest extends VideoSteps {

    /** The create menu's camera records a video, which opens the post editor with it. */
    @Test
    public void aVideoRecordedFromTheCreateMenuOpensTheEditorWithIt() throws Exception {
        // A fresh user; the storage permission is granted before any camera screen opens.
        MainActivity main = AppDriver.signInNewUser("Camera");
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        main.findViewById(R.id.tab_camera).performClick();
        // The camera tab opens a popup rather than a screen, and its textView_photo entry starts
        // JCameraActivity.
        PopupWindow menu = shadowOf(main.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.textView_photo).performClick();
        Activity camera = AppDriver.next(main, 5000);
        assertEquals(JCameraActivity.class, camera.getClass());

        camera.findViewById(R.id.jcamera_record).performClick();
        // Recording sets a result whose outputDataKey list holds the recorded video as its first
        // MediaBean.
        MediaBean video = (MediaBean) shadowOf(camera).getResultIntent().getParcelableArrayListExtra("outputDataKey").get(0);
        VideoSteps.returnResult(camera, main);
        Activity create = AppDriver.next(main, 5000);
        assertEquals(CreatePostActivity.class, create.getClass());
        // The editor must show create_post_has_update_video formatted with 1 and 1.
        assertTrue(AppDriver.texts(create).contains(create.getString(R.string.create_post_has_update_video, 1, 1)));
        assertTrue(video.isVideo());
        try (InputStream sample = main.getResources().openRawResource(R.raw.jcamera_sample)) {
            // The recorded file must hold exactly the bytes of the raw jcamera_sample resource.
            assertArrayEquals(AppDriver.readAll(sample), Files.readAllBytes(Paths.get(video.getOriginalPath())));
        }
    }

    /**
     * Leaving the avatar gallery with nothing picked opens the camera for a picture only; its shot
     * goes on to cropping, and closing it starts nothing.
     */
    @Test
    public void theAvatarFallsBackToAPictureOnlyCameraWhoseShotIsCropped() throws Exception {
        MainActivity main = AppDriver.signInNewUser("Selfie");
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Lets the first-login screens start so clearStarted can drop them before the Mine tab is
        // used.
        AppDriver.waitFor(() -> false, 200);
        // The newbie guide of a first login is not this test's.
        AppDriver.clearStarted(main);
        main.findViewById(R.id.tab_mine).performClick();
        AppDriver.waitFor(() -> false, 100);
        main.findViewById(R.id.view_personal).performClick();
        Activity graffiti = AppDriver.next(main, 5000);
        ((Toolbar) graffiti.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_set_up, 0);
        // The settings action is fired through the toolbar menu's performIdentifierAction, and the
        // edit screen is the activity it starts.
        Activity edit = AppDriver.next(graffiti, 5000);

        edit.findViewById(R.id.view_picture).performClick();
        // view_picture opens another screen first; backing out of it with nothing picked makes the
        // edit screen start the camera.
        AppDriver.next(edit, 5000).onBackPressed();
        Activity camera = AppDriver.next(edit, 5000);
        assertEquals(JCameraActivity.class, camera.getClass());
        // Opened this way, the camera hides its record button, so only pictures can be taken.
        assertEquals(View.GONE, camera.findViewById(R.id.jcamera_record).getVisibility());
        camera.findViewById(R.id.jcamera_capture).performClick();
        MediaBean picture = (MediaBean) shadowOf(camera).getResultIntent().getParcelableArrayListExtra("outputDataKey").get(0);
        assertEquals("image/jpeg", picture.getMimeType());
        assertTrue(new File(picture.getOriginalPath()).length() > 0);
        // The JPEG shot is handed back to the edit screen, which must start a crop intent on the
        // same file path.
        VideoSteps.returnResult(camera, edit);
        Intent crop = shadowOf(edit).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(picture.getOriginalPath(), crop.getData().getPath());

        edit.findViewById(R.id.view_picture).performClick();
        AppDriver.next(edit, 5000).onBackPressed();
        Activity second = AppDriver.next(edit, 5000);
        // Closing the second camera leaves nothing to crop, so next must return null within 500
        // ms: the edit screen starts no further activity.
        second.findViewById(R.id.jcamera_close).performClick();
        VideoSteps.returnResult(second, edit);
        assertNull(AppDriver.next(edit, 500));
    }
}
