package net.zenvalix.coil.video;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;

import cn.finalteam.rxgalleryfinal.bean.MediaBean;
import cn.finalteam.rxgalleryfinal.utils.MediaType;

import net.zenvalix.coil.AppDriver;
import net.zenvalix.coil.R;
import net.zenvalix.coil.media.MediaPicker;
import net.zenvalix.coil.media.PickResult;
import net.zenvalix.coil.ui.activity.MainActivity;
import net.zenvalix.coil.ui.activity.camera.JCameraActivity;
import net.zenvalix.coil.ui.activity.post.CreatePostActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CameraTest extends VideoSteps {

    /** Job 52: the create menu's camera records a video, which opens the post editor with it. */
    @Test
    public void aVideoRecordedFromTheCreateMenuOpensTheEditorWithIt() throws Exception {
        MainActivity main = AppDriver.signInNewUser("Camera");
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        main.findViewById(R.id.tab_camera).performClick();
        PopupWindow menu = shadowOf(main.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.textView_photo).performClick();
        Activity camera = AppDriver.next(main, 5000);
        assertEquals(JCameraActivity.class, camera.getClass());

        camera.findViewById(R.id.jcamera_record).performClick();
        MediaBean video = (MediaBean) shadowOf(camera).getResultIntent().getParcelableArrayListExtra("outputDataKey").get(0);
        VideoSteps.returnResult(camera, main);
        Activity create = AppDriver.next(main, 5000);
        assertEquals(CreatePostActivity.class, create.getClass());
        assertTrue(AppDriver.texts(create).contains(create.getString(R.string.create_post_has_update_video, 1, 1)));
        assertTrue(video.isVideo());
        try (InputStream sample = main.getResources().openRawResource(R.raw.jcamera_sample)) {
            assertArrayEquals(VideoSteps.readAll(sample), Files.readAllBytes(Paths.get(video.getOriginalPath())));
        }
    }

    /** A picture-only camera offers no recording and returns a JPEG; Close reports a cancel. */
    @Test
    public void aPictureOnlyCameraTakesAPictureAndCloseCancels() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MediaPicker picker = new MediaPicker();
        List<String> calls = new ArrayList<>();
        List<MediaBean> media = new ArrayList<>();
        MediaPicker.PickCallback callback = new MediaPicker.PickCallback() {
            public void onResult(int code, PickResult result) { calls.add("result"); media.addAll(result.media); }
            public void onBack(int code) { calls.add("back"); }
            public void onCancel(int code) { calls.add("cancel"); }
            public void onNoSelection(int code) { calls.add("none"); }
            public void onError(int code, String msg) { calls.add("error " + msg); }
        };

        picker.recordVideo(host, MediaType.Image, callback);
        Activity camera = AppDriver.next(host, 2000);
        assertEquals(View.GONE, camera.findViewById(R.id.jcamera_record).getVisibility());
        camera.findViewById(R.id.jcamera_capture).performClick();
        picker.onActivityResult(MediaPicker.requestCameraRecord, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());

        picker.recordVideo(host, MediaType.Image, callback);
        Activity second = AppDriver.next(host, 2000);
        second.findViewById(R.id.jcamera_close).performClick();
        picker.onActivityResult(MediaPicker.requestCameraRecord, shadowOf(second).getResultCode(), shadowOf(second).getResultIntent());

        assertEquals(Arrays.asList("result", "cancel"), calls);
        assertEquals("image/jpeg", media.get(0).getMimeType());
        assertTrue(new File(media.get(0).getOriginalPath()).length() > 0);
    }
}
