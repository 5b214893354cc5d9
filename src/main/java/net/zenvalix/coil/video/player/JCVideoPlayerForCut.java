package net.zenvalix.coil.video.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The player of the video-cut screen: plays the selected range over and over, with the controls
 * the screen chooses.
 */
public class JCVideoPlayerForCut extends VideoPlayer {
    /** The range in ms; an end of 0 means the whole video. */
    private int rangeStart, rangeEnd;
    private int[] controlsVisibility;

    public JCVideoPlayerForCut(Context context) {
        super(context);
    }

    public JCVideoPlayerForCut(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Visibility of the top bar, the bottom bar, the start button, the loading bar, the
     * thumbnail, the full-screen button and the bottom progress bar. The thumbnail still hides
     * while the video plays.
     */
    public void setAllControlsVisible(int topContainer, int bottomContainer, int startButton, int loadingProgressBar,
                                      int thumbImageView, int fullscreenButton, int bottomProgressBar) {
        controlsVisibility = new int[]{topContainer, bottomContainer, startButton, loadingProgressBar,
                thumbImageView, fullscreenButton, bottomProgressBar};
        updateControls();
    }

    /**
     * start and end in seconds. With play the range starts playing from its start (the video is
     * prepared first when it is not yet).
     */
    public void setPlayRange(int start, int end, boolean play) {
        rangeStart = start * 1000;
        rangeEnd = end * 1000;
        if (!play) return;
        if (currentState == STATE_PLAYING || currentState == STATE_PAUSE) {
            mediaPlayer.seekTo(rangeStart);
            if (currentState == STATE_PAUSE) {
                mediaPlayer.start();
                setState(STATE_PLAYING);
            }
        } else {
            seekOnStart = rangeStart;
            if (currentState != STATE_PREPARING && url != null) {
                startPlayback();
            }
        }
    }

    @Override
    protected void onProgress(int position, int duration) {
        super.onProgress(position, duration);
        if (rangeEnd > 0 && position >= rangeEnd) {
            mediaPlayer.seekTo(rangeStart);
        }
    }

    @Override
    protected void onPlaybackComplete() {
        mediaPlayer.seekTo(rangeStart);
        mediaPlayer.start();
    }

    @Override
    protected void updateControls() {
        super.updateControls();
        if (controlsVisibility == null) return;
        View[] views = {topContainer, bottomContainer, startButton, loadingProgressBar,
                thumbImageView, fullscreenButton, bottomProgressBar};
        boolean playing = currentState != STATE_NORMAL && currentState != STATE_ERROR;
        for (int i = 0; i < views.length; i++) {
            views[i].setVisibility(views[i] == thumbImageView && playing ? View.GONE : controlsVisibility[i]);
        }
    }
}
