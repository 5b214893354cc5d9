/*
 * Robolectric tests of posting a video end to end against the test server: a picked video in
 * create post, a recorded video replacing a post's own in edit post, and a picked file deleted
 * before sending. openEditorWith opens the create-post screen on one video, send chooses a topic
 * and returns to the editor, and video reads a post's first video through Post/Detail. Each
 * outcome is checked on the server side through AppDriver.call, and by downloading the served
 * video and comparing its bytes with the local file.
 */
package net.zenvalix.coil.video;

import android.Manifest;
import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.finalteam.rxgalleryfinal.bean.MediaBean;
import cn.finalteam.rxgalleryfinal.utils.MediaUtils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.JsonObject;

import net.zenvalix.coil.AppDriver;
import net.zenvalix.coil.CoilApplication;
import net.zenvalix.coil.R;
import net.zenvalix.coil.ui.activity.MainActivity;
import net.zenvalix.coil.ui.activity.post.PostDetailActivity;
import net.zenvalix.coil.ui.activity.post.SelectInterestingTopicActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoPostTest extends VideoSteps {

    /** Video in create post: the picked video is compressed, uploaded with progress and posted with its id. */
    @Test
    public void aPickedVideoIsUploadedWithProgressAndThePostServesIt() throws Exception {
        String phone = AppDriver.newPhone();
        AppDriver.registerUser(phone, "secret1", "Filmer");
        MainActivity main = AppDriver.signIn(phone, "secret1");
        File video = VideoSteps.video(main, "clip.mp4", 2);
        Activity create = openEditorWith(main, video);
        send(create);
        // Waits up to 15 s because compression and upload both run before the editor finishes.
        assertTrue(AppDriver.waitFor(create::isFinishing, 15000));
        // The latest dialog is the upload progress dialog; its message must show the progress
        // string formatted with 100.
        TextView loading = ShadowDialog.getLatestDialog().findViewById(R.id.textView_message);
        assertEquals(create.getString(R.string.coil_upload_video_progress_wait, 100), loading.getText().toString());

        Map<String, Object> body = new HashMap<>();
        body.put("UserId", AppDriver.server().userId(phone));
        // The user was just registered, so the first entry of Post/ListByUser is the post this
        // test made.
        JsonObject post = AppDriver.call("Post/ListByUser", null, body).getAsJsonArray("List").get(0).getAsJsonObject();
        JsonObject served = post.getAsJsonArray("VideoList").get(0).getAsJsonObject();
        assertArrayEquals(Files.readAllBytes(video.toPath()), VideoSteps.download(served.get("VideoUrl").getAsString()));
        // The cover URL must carry the _w160_h120 suffix, the same size that VideoSteps registers
        // for the file.
        assertTrue(served.get("CoverPictureUrl").getAsString().endsWith("_w160_h120.jpg"));
    }

    /** Video in edit post: a recorded video replacing the post's own goes up through Video/ChangeVideo. */
    @Test
    public void editingAPostReplacesItsVideo() throws Exception {
        String phone = AppDriver.newPhone();
        String token = AppDriver.registerUser(phone, "secret1", "Editor");
        MainActivity main = AppDriver.signIn(phone, "secret1");
        // Granting WRITE_EXTERNAL_STORAGE on the shadow application makes permission checks in the
        // later screens pass.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int postId = VideoSteps.postWithVideo(token, VideoSteps.video(main, "old.mp4", 2));
        // The old VideoId is kept to prove, at the end, that the video was replaced rather than
        // reused.
        int oldVideoId = video(token, postId).get("VideoId").getAsInt();
        CoilApplication.openPostDetail(main, postId, PostDetailActivity.FocusTarget.Post);
        Activity detail = AppDriver.next(main, 5000);
        SwipeToLoadLayout swipe = detail.findViewById(R.id.swipeToLoadLayout);
        // Waits until the post text is shown and the refresh has ended, so the edit action applies
        // to a loaded post.
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(detail).contains("My clip") && !swipe.isRefreshing(), 10000));
        VideoSteps.menu(detail, R.id.action_edit);
        // The edit action opens a dialog; its entry with the PostContentPage_8 text is the one
        // that opens the editor.
        View editPost = withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), detail.getString(R.string.PostContentPage_8));
        assertTrue(editPost != null && editPost.performClick());
        Activity edit = AppDriver.next(detail, 5000);

        RecyclerView media = edit.findViewById(R.id.recycleView);
        assertTrue(AppDriver.waitFor(() -> media.getChildCount() > 0, 3000));
        media.getChildAt(0).performClick();
        Activity preview = AppDriver.next(edit, 3000);
        // Deleting in the preview and returning its result to the editor drops the old video
        // before the camera adds the new one.
        VideoSteps.menu(preview, R.id.action_delete);
        VideoSteps.returnResult(preview, edit);
        edit.findViewById(R.id.imageView_camera).performClick();
        Activity camera = AppDriver.next(edit, 3000);
        camera.findViewById(R.id.jcamera_record).performClick();
        // The recorded file's path comes from the first bean in the camera result's outputDataKey
        // list; it is registered as 2 s so the upload can read it.
        MediaBean recorded = (MediaBean) shadowOf(camera).getResultIntent().getParcelableArrayListExtra("outputDataKey").get(0);
        VideoSteps.known(recorded.getOriginalPath(), 2);
        VideoSteps.returnResult(camera, edit);
        VideoSteps.menu(edit, R.id.action_send);
        assertTrue(AppDriver.waitFor(edit::isFinishing, 15000));

        JsonObject video = video(token, postId);
        // A new VideoId and bytes equal to the recorded file show that Video/ChangeVideo replaced
        // the video.
        assertNotEquals(oldVideoId, video.get("VideoId").getAsInt());
        assertArrayEquals(Files.readAllBytes(new File(recorded.getOriginalPath()).toPath()), VideoSteps.download(video.get("VideoUrl").getAsString()));
    }

    /** A picked video that is gone by the time of sending stops with the compressor's message; nothing is posted. */
    @Test
    public void aVanishedVideoIsReportedAndNotPosted() throws Exception {
        String phone = AppDriver.newPhone();
        AppDriver.registerUser(phone, "secret1", "Loser");
        MainActivity main = AppDriver.signIn(phone, "secret1");
        File video = VideoSteps.video(main, "lost.mp4", 2);
        Activity create = openEditorWith(main, video);
        // Deleted after the editor opened but before sending, so the file existed when picked and
        // goes missing only at compression.
        assertTrue(video.delete());
        send(create);
        String missing = create.getString(R.string.coil_compressor_file_not_exists);
        // The message is looked for among the texts of the toast's view, not a plain toast text.
        assertTrue(AppDriver.waitFor(() -> ShadowToast.getLatestToast() != null
                && AppDriver.texts(ShadowToast.getLatestToast().getView()).contains(missing), 5000));
        assertFalse(create.isFinishing());
        Map<String, Object> body = new HashMap<>();
        body.put("UserId", AppDriver.server().userId(phone));
        // An empty list for this new user shows that nothing reached Post/Create.
        assertEquals(0, AppDriver.call("Post/ListByUser", null, body).getAsJsonArray("List").size());
    }

    /**
     * Returns the first entry of the post's VideoList; a post without a video makes get(0) throw.
     */
    private static JsonObject video(String token, int postId) {
        Map<String, Object> body = new HashMap<>();
        body.put("PostId", postId);
        return AppDriver.call("Post/Detail", token, body).getAsJsonObject("Post").getAsJsonArray("VideoList").get(0).getAsJsonObject();
    }

    private static Activity openEditorWith(MainActivity main, File video) {
        CoilApplication.openCreatePost(main, Collections.singletonList(MediaUtils.getMediaBeanWithVideo(main, video.getPath())), "");
        return AppDriver.next(main, 5000);
    }

    /** Send, then the second theme on the topic screen. */
    private static void send(Activity create) {
        VideoSteps.menu(create, R.id.action_send);
        // The cast requires the screen after send to be the topic screen; any other screen throws
        // ClassCastException.
        SelectInterestingTopicActivity topics = (SelectInterestingTopicActivity) AppDriver.next(create, 5000);
        RecyclerView list = topics.findViewById(R.id.recycleView);
        // At least two topics must be shown because the second, at index 1, is the one clicked.
        assertTrue(AppDriver.waitFor(() -> list.getChildCount() >= 2, 10000));
        list.getChildAt(1).performClick();
        topics.findViewById(R.id.button_confirm).performClick();
        // returnResult carries the topic screen's result back to the editor, which then goes on
        // sending.
        VideoSteps.returnResult(topics, create);
    }
}
