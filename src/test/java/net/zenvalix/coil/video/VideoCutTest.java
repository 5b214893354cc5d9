/*
 * Robolectric tests for the video cut screen, opened through MediaPicker.cutVideo from a bare host
 * activity. openCut resets resultPath and opens the screen, drag moves the range selector's
 * handles with synthetic touches, and deliver passes the finished screen's result back to the
 * picker, whose callback fills resultPath. The checks cover the frame strip, looped preview of the
 * chosen range, the cut output, refusal of an .flv file, a cut whose source was deleted, and an
 * untouched range. Outcomes are recognised by comparing the latest toast with the fixed message
 * strings.
 */
package net.zenvalix.coil.video;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import net.zenvalix.coil.AppDriver;
import net.zenvalix.coil.R;
import net.zenvalix.coil.media.MediaPicker;
import net.zenvalix.coil.media.PickResult;
import net.zenvalix.coil.ui.activity.post.VideoCutActivity;
import net.zenvalix.coil.video.player.JCVideoPlayerForCut;
import net.zenvalix.coil.video.player.VideoPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoCutTest extends VideoSteps {
    /**
     * These texts are compared verbatim with ShadowToast, so they must match the app's strings
     * character for character.
     */
    private static final String CUT_DONE = "视频剪切成功";
    private static final String CANNOT_CUT_TYPE = "亲，不支持剪切该类型视频，可以直接发布哦！";
    private static final String CUT_FAILED = "亲，视频剪切出错了！";

    /**
     * A plain activity built and set up by Robolectric, used as the caller for every cutVideo in
     * one test.
     */
    private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();
    private final MediaPicker picker = new MediaPicker();
    /**
     * Filled only by the callback's onResult; stays null until deliver passes on a result.
     */
    private String resultPath;

    /** The frame strip fills, the dragged range plays in the preview and the cut file comes back. */
    @Test
    public void theDraggedRangeIsPreviewedAndCut() throws Exception {
        File video = VideoSteps.video(host, "long.mp4", 20);
        Activity cut = openCut(video, 20);
        RecyclerView strip = cut.findViewById(R.id.video_cut_recyclerview);
        assertEquals(6, strip.getAdapter().getItemCount()); // one frame every 3 s
        // Thumbnails load asynchronously, so the test waits up to 5 s for the first frame's
        // drawable.
        assertTrue("frames", AppDriver.waitFor(() -> ((ImageView) strip.getChildAt(0).findViewById(R.id.item_video_cut_iv)).getDrawable() != null, 5000));
        JCVideoPlayerForCut player = cut.findViewById(R.id.video_cut_video_view);
        assertTrue(AppDriver.waitFor(() -> player.currentState == VideoPlayer.STATE_PLAYING, 3000));

        View range = cut.findViewById(R.id.video_cut_drag_cutview);
        // The right handle is dragged first, from x=290 in to 200, then the left one from x=10 out
        // to 70.
        drag(range, 290, 200);
        drag(range, 10, 70);
        // the left handle starts the range at 4 s, the right one ends it at 13 s: the preview plays 4..13 s over and over
        assertTrue(AppDriver.waitFor(() -> mediaPlayer(player).getCurrentPosition() == 4000, 2000));
        // Forty steps of 300 ms are 12 s of simulated time, longer than the 9 s range, so the
        // preview must loop at least once; the bound of 13400 leaves 400 ms of slack past the 13 s
        // end.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            int position = mediaPlayer(player).getCurrentPosition();
            assertTrue("at " + position, position >= 4000 && position < 13400);
        }
        cut.findViewById(R.id.video_cut_tv_make).performClick();
        assertTrue(AppDriver.waitFor(cut::isFinishing, 5000));
        assertEquals(CUT_DONE, ShadowToast.getTextOfLatestToast());
        // Called only after the screen has finished, so its result code and intent are already
        // set.
        deliver(cut);
        // The cut arrives as a new path, yet its bytes equal the source file's.
        assertNotEquals(video.getPath(), resultPath);
        assertArrayEquals(Files.readAllBytes(video.toPath()), Files.readAllBytes(new File(resultPath).toPath()));
    }

    /** An .flv is refused with its message, a failed cut says so, and an untouched range returns the file itself. */
    @Test
    public void flvIsRefusedAFailedCutIsReportedAndTheWholeRangeReturnsTheFile() throws Exception {
        Activity flv = openCut(VideoSteps.video(host, "clip.flv", 20), 20);
        drag(flv.findViewById(R.id.video_cut_drag_cutview), 290, 200);
        flv.findViewById(R.id.video_cut_tv_make).performClick();
        assertTrue(AppDriver.waitFor(() -> CANNOT_CUT_TYPE.equals(ShadowToast.getTextOfLatestToast()), 5000));
        // A condition that is never true simply runs 300 ms of work; afterwards the screen must
        // still be open and no later toast may have replaced the refusal.
        AppDriver.waitFor(() -> false, 300);
        assertFalse(flv.isFinishing());
        assertEquals(CANNOT_CUT_TYPE, ShadowToast.getTextOfLatestToast());

        File gone = VideoSteps.video(host, "gone.mp4", 20);
        Activity failing = openCut(gone, 20);
        drag(failing.findViewById(R.id.video_cut_drag_cutview), 290, 200);
        // Deleting the file after the range is set makes the cut itself fail rather than the
        // opening of the screen.
        assertTrue(gone.delete());
        failing.findViewById(R.id.video_cut_tv_make).performClick();
        assertTrue(AppDriver.waitFor(() -> CUT_FAILED.equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertFalse(failing.isFinishing());

        File whole = VideoSteps.video(host, "whole.mp4", 20);
        Activity untouched = openCut(whole, 20);
        // With no drag, pressing make finishes the screen at once without waiting, and the
        // returned path is the source file's own.
        untouched.findViewById(R.id.video_cut_tv_make).performClick();
        assertTrue(untouched.isFinishing());
        deliver(untouched);
        assertEquals(whole.getPath(), resultPath);
    }

    private Activity openCut(File video, int seconds) {
        // Reset so that a result left by an earlier openCut in the same test cannot satisfy a
        // later assertion.
        resultPath = null;
        // Only onResult records anything; a cancel, back or error leaves resultPath null.
        picker.cutVideo(host, video.getPath(), seconds, new MediaPicker.PickCallback() {
            public void onResult(int code, PickResult result) { resultPath = result.path; }
            public void onBack(int code) { }
            public void onCancel(int code) { }
            public void onNoSelection(int code) { }
            public void onError(int code, String msg) { }
        });
        Activity cut = AppDriver.next(host, 2000);
        assertEquals(VideoCutActivity.class, cut.getClass());
        return cut;
    }

    private void deliver(Activity cut) {
        // requestVideoCut is the request code under which the picker routes the result to the cut
        // callback.
        picker.onActivityResult(MediaPicker.requestVideoCut, shadowOf(cut).getResultCode(), shadowOf(cut).getResultIntent());
    }

    /** Drags a finger across the range selector, as a user moves one of its handles. */
    private static void drag(View view, float from, float to) {
        // Every event shares one timestamp at y=10: a down at from, four evenly spaced moves, then
        // an up at to; for 290 to 200 the moves pass 267.5, 245, 222.5 and 200.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, 10, 0));
        for (int i = 1; i <= 4; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, from + (to - from) * i / 4, 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, to, 10, 0));
    }

    /**
     * The field is looked up by the name mediaPlayer on VideoPlayer; if it is renamed this throws
     * NoSuchFieldException.
     */
    private static MediaPlayer mediaPlayer(VideoPlayer player) throws Exception {
        Field field = VideoPlayer.class.getDeclaredField("mediaPlayer");
        field.setAccessible(true);
        return (MediaPlayer) field.get(player);
    }
}
