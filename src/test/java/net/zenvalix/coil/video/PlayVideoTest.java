/*
 * Robolectric tests that drive a signed-in app to the two screens holding a JCVideoPlayerStandard,
 * the post detail and the media preview, and check that the player starts, opens a full screen
 * copy, and that one Back press removes only that copy. Both tests go through
 * playFullScreenAndGoBack, which needs the player already laid out in the screen. Afterwards each
 * test checks what a pause or a second Back does to the screen. The video files come from
 * VideoSteps, which registers them with the shadow media readers so playback can reach the playing
 * state.
 */
package net.zenvalix.coil.video;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import androidx.test.platform.app.InstrumentationRegistry;

import cn.finalteam.rxgalleryfinal.utils.MediaUtils;

import net.zenvalix.coil.AppDriver;
import net.zenvalix.coil.CoilApplication;
import net.zenvalix.coil.R;
import net.zenvalix.coil.ui.activity.MainActivity;
import net.zenvalix.coil.ui.activity.post.PictureEditPreviewActivity;
import net.zenvalix.coil.ui.activity.post.PostDetailActivity;
import net.zenvalix.coil.video.player.JCVideoPlayerStandard;
import net.zenvalix.coil.video.player.VideoPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlayVideoTest extends VideoSteps {

    /** Post detail plays the post's video, full screen too; Back leaves full screen first; leaving releases it. */
    @Test
    public void postDetailPlaysThePostsVideo() throws Exception {
        String phone = AppDriver.newPhone();
        String token = AppDriver.registerUser(phone, "secret1", "Player");
        MainActivity main = AppDriver.signIn(phone, "secret1");
        // The 2 s video is uploaded and posted through the server API directly, so the post exists
        // before the detail screen opens.
        int postId = VideoSteps.postWithVideo(token, VideoSteps.video(main, "mine.mp4", 2));
        CoilApplication.openPostDetail(main, postId, PostDetailActivity.FocusTarget.Post);
        Activity detail = AppDriver.next(main, 5000);
        // A one-element array lets the waitFor lambda keep the player it finds, since a lambda
        // cannot assign a local variable.
        JCVideoPlayerStandard[] player = new JCVideoPlayerStandard[1];
        // Polls for up to 10 s because the player appears only once the post detail has loaded;
        // the assignment inside the condition keeps the last view found.
        assertTrue(AppDriver.waitFor(() -> (player[0] = VideoSteps.find(detail.getWindow().getDecorView(), JCVideoPlayerStandard.class)) != null
                && player[0].getVisibility() == View.VISIBLE, 10000));
        // The player streams from the test server's URL, not the local file, so that URL must also
        // be registered as a 2 s video before the shadow player can play it.
        assertTrue(player[0].getUrl().startsWith(AppDriver.server().baseUrl()));
        VideoSteps.known(player[0].getUrl(), 2);

        playFullScreenAndGoBack(detail, player[0]);
        assertFalse(detail.isFinishing());
        // Pausing must put the player back to STATE_NORMAL; full screen was already left, so the
        // following Back press finishes the screen.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(detail);
        assertEquals(VideoPlayer.STATE_NORMAL, player[0].currentState);
        detail.onBackPressed();
        assertTrue(detail.isFinishing());
    }

    /** The media preview plays a picked video; Back leaves its full screen first, then returns the preview's result. */
    @Test
    public void thePreviewPlaysAPickedVideo() throws Exception {
        MainActivity main = AppDriver.signInNewUser("Previewer");
        String path = VideoSteps.video(main, "pick.mp4", 2).getPath();
        // The create-post screen is opened on one picked video and an empty text.
        CoilApplication.openCreatePost(main, Collections.singletonList(MediaUtils.getMediaBeanWithVideo(main, path)), "");
        Activity create = AppDriver.next(main, 5000);
        RecyclerView media = create.findViewById(R.id.recycleView);
        assertTrue(AppDriver.waitFor(() -> media.getChildCount() > 0, 3000));
        // Clicking the first media tile opens the preview screen checked below.
        media.getChildAt(0).performClick();
        Activity preview = AppDriver.next(create, 3000);
        assertEquals(PictureEditPreviewActivity.class, preview.getClass());

        playFullScreenAndGoBack(preview, VideoSteps.find(preview.getWindow().getDecorView(), JCVideoPlayerStandard.class));
        assertFalse(preview.isFinishing());
        preview.onBackPressed();
        assertTrue(preview.isFinishing());
        // The preview hands back RESULT_OK on Back, which the calling editor relies on.
        assertEquals(Activity.RESULT_OK, shadowOf(preview).getResultCode());
    }

    /** Starts the player, opens its full screen copy and presses Back once: the copy goes, the screen stays. */
    private static void playFullScreenAndGoBack(Activity screen, VideoPlayer player) {
        player.findViewById(R.id.video_start).performClick();
        assertTrue(AppDriver.waitFor(() -> player.currentState == VideoPlayer.STATE_PLAYING, 3000));
        ViewGroup content = screen.findViewById(android.R.id.content);
        // The child count taken before going full screen is the index where the full screen copy
        // is expected, appended after the existing views.
        int views = content.getChildCount();
        player.findViewById(R.id.video_fullscreen).performClick();
        VideoPlayer fullScreen = (VideoPlayer) content.getChildAt(views);
        assertEquals(VideoPlayer.SCREEN_FULLSCREEN, fullScreen.getScreenType());
        assertTrue(AppDriver.waitFor(() -> fullScreen.currentState == VideoPlayer.STATE_PLAYING, 3000));
        // A single Back must remove only the copy, restoring the earlier count; callers then check
        // that the screen itself is not finishing.
        screen.onBackPressed();
        assertEquals(views, content.getChildCount());
    }
}
