/*
 * Each player moves through a small state machine. setUp puts the player in NORMAL. startPlayback
 * builds a new texture view and MediaPlayer and enters PREPARING. The prepared callback starts
 * playback in PLAYING. Clicks and completion move the player between PLAYING, PAUSE and COMPLETE.
 * Every state change goes through setState, which restarts progress polling on the main thread and
 * calls updateControls, the method subclasses override to change what is visible. freePlayer tears
 * down the player, the view and the surface, and it runs before each new playback and on release.
 */
package net.zenvalix.coil.video.player;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import net.zenvalix.coil.R;

/**
 * Base of the video players: plays one url through MediaPlayer on a ScalableTextureView, with a
 * thumbnail shown until playback starts, a start/pause button, a seek bar and a full-screen
 * button. Starting one player releases the others (PlayerStack).
 */
public abstract class VideoPlayer extends FrameLayout implements View.OnClickListener,
        TextureView.SurfaceTextureListener, SeekBar.OnSeekBarChangeListener {
    /**
     * This is the only screenType value the code checks. Any other value behaves as the inline
     * player: release leaves it in its parent, and the full-screen button opens a copy.
     */
    public static final int SCREEN_FULLSCREEN = 2;

    public static final int STATE_NORMAL = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PLAYING = 2;
    public static final int STATE_PAUSE = 5;
    public static final int STATE_COMPLETE = 6;
    public static final int STATE_ERROR = 7;

    /**
     * In this code it is assigned only in setState, which keeps the progress polling and the
     * controls in step with it.
     */
    public int currentState = STATE_NORMAL;
    public ImageView thumbImageView;

    protected String url;
    protected int screenType;
    protected String title;
    protected MediaPlayer mediaPlayer;
    protected ScalableTextureView textureView;
    protected Surface surface;
    /** Where playback starts, in ms (a full-screen copy goes on from the small player's place). */
    protected int seekOnStart;

    protected ViewGroup surfaceContainer, topContainer, bottomContainer;
    protected ImageView startButton, fullscreenButton;
    protected ProgressBar loadingProgressBar, bottomProgressBar;
    protected SeekBar progressBar;
    protected TextView titleTextView, currentTimeTextView, totalTimeTextView;

    /**
     * The handler uses the main looper because progressTask updates views.
     */
    protected final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            // The task stops posting itself once the state leaves PLAYING or the player is freed,
            // so pausing ends the polling without an explicit removal.
            if (mediaPlayer != null && currentState == STATE_PLAYING) {
                onProgress(mediaPlayer.getCurrentPosition(), mediaPlayer.getDuration());
                // Reposting every 300 ms updates the seek bar and times about three times a
                // second.
                handler.postDelayed(this, 300);
            }
        }
    };

    public VideoPlayer(Context context) {
        this(context, null);
    }

    public VideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout is inflated into this view. It must contain every id looked up below, or the
        // listener calls that follow would hit null.
        View.inflate(context, R.layout.layout_video_player, this);
        surfaceContainer = (ViewGroup) findViewById(R.id.video_surface_container);
        thumbImageView = (ImageView) findViewById(R.id.video_thumb);
        startButton = (ImageView) findViewById(R.id.video_start);
        loadingProgressBar = (ProgressBar) findViewById(R.id.video_loading);
        topContainer = (ViewGroup) findViewById(R.id.video_layout_top);
        titleTextView = (TextView) findViewById(R.id.video_title);
        bottomContainer = (ViewGroup) findViewById(R.id.video_layout_bottom);
        currentTimeTextView = (TextView) findViewById(R.id.video_current);
        progressBar = (SeekBar) findViewById(R.id.video_progress);
        totalTimeTextView = (TextView) findViewById(R.id.video_total);
        fullscreenButton = (ImageView) findViewById(R.id.video_fullscreen);
        bottomProgressBar = (ProgressBar) findViewById(R.id.video_bottom_progressbar);
        startButton.setOnClickListener(this);
        fullscreenButton.setOnClickListener(this);
        progressBar.setOnSeekBarChangeListener(this);
    }

    public void setUp(String url, int screenType, String title) {
        this.url = url;
        this.screenType = screenType;
        this.title = title;
        titleTextView.setText(title);
        setState(STATE_NORMAL);
    }

    public String getUrl() {
        return url;
    }

    public int getScreenType() {
        return screenType;
    }

    /**
     * Stops playback and frees the media player; the thumbnail shows again. A full-screen player
     * also leaves the screen.
     */
    public void release() {
        // freePlayer runs first, so the thumbnail and play button shown by NORMAL appear on a
        // player that has already stopped.
        freePlayer();
        setState(STATE_NORMAL);
        if (screenType == SCREEN_FULLSCREEN && getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    private void freePlayer() {
        // Polling is cancelled before the media player is released, so no queued tick reads a
        // player that is going away.
        handler.removeCallbacks(progressTask);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (textureView != null) {
            surfaceContainer.removeView(textureView);
            textureView = null;
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
    }

    protected void startPlayback() {
        // Other players are released before this one is set up, and this player's own leftovers
        // are freed too. Each playback therefore starts with a new texture view and a new
        // MediaPlayer.
        PlayerStack.releaseAll();
        freePlayer();
        PlayerStack.pushPlayer(this);
        textureView = new ScalableTextureView(getContext());
        textureView.setSurfaceTextureListener(this);
        // The texture view is added before the MediaPlayer exists. Its surface arrives later
        // through onSurfaceTextureAvailable, which attaches it to the player.
        surfaceContainer.addView(textureView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, android.view.Gravity.CENTER));
        setState(STATE_PREPARING);
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // seekOnStart is used once and then cleared, so a later restart from the start
                    // button begins at 0. For example, a full-screen copy opened at 12,500 ms
                    // seeks there and then plays.
                    if (seekOnStart > 0) mp.seekTo(seekOnStart);
                    seekOnStart = 0;
                    mp.start();
                    setState(STATE_PLAYING);
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    onPlaybackComplete();
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    setState(STATE_ERROR);
                    // Returning true marks the error as handled, so MediaPlayer does not also call
                    // the completion listener. The player stays in ERROR, with the thumbnail and
                    // play button showing.
                    return true;
                }
            });
            mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                @Override
                public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                    if (textureView != null) textureView.setVideoSize(new Point(width, height));
                }
            });
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            setState(STATE_ERROR);
        }
    }

    /**
     * Subclasses override this hook; the base player stops at COMPLETE, which shows the play icon
     * without the thumbnail.
     */
    protected void onPlaybackComplete() {
        setState(STATE_COMPLETE);
    }

    /**
     * position and duration in ms.
     */
    protected void onProgress(int position, int duration) {
        // The long arithmetic keeps position times 100 from overflowing for videos longer than
        // about six hours. For example, 45,000 of 180,000 ms gives 25. A duration of 0 or less
        // gives 0. Calling setProgress from code reports fromUser false, so it does not trigger a
        // seek.
        int percent = duration > 0 ? (int) (position * 100L / duration) : 0;
        progressBar.setProgress(percent);
        bottomProgressBar.setProgress(percent);
        currentTimeTextView.setText(PlayerUtils.formatTime(position));
        totalTimeTextView.setText(PlayerUtils.formatTime(duration));
    }

    protected void setState(int state) {
        currentState = state;
        if (state == STATE_PLAYING) {
            // Removing the task before posting it keeps a single polling chain running when
            // PLAYING is set again, for example on resume.
            handler.removeCallbacks(progressTask);
            handler.post(progressTask);
        }
        updateControls();
    }

    /**
     * Shows the controls that fit the current state.
     */
    protected void updateControls() {
        // NORMAL and ERROR show the thumbnail. PREPARING swaps the start button for the loading
        // bar. The button shows a pause icon only while playing.
        boolean idle = currentState == STATE_NORMAL || currentState == STATE_ERROR;
        thumbImageView.setVisibility(idle ? View.VISIBLE : View.GONE);
        loadingProgressBar.setVisibility(currentState == STATE_PREPARING ? View.VISIBLE : View.GONE);
        startButton.setVisibility(currentState == STATE_PREPARING ? View.GONE : View.VISIBLE);
        startButton.setImageResource(currentState == STATE_PLAYING
                ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    @Override
    public void onClick(View v) {
        if (v == startButton) {
            if (currentState == STATE_PLAYING) {
                mediaPlayer.pause();
                setState(STATE_PAUSE);
            } else if (currentState == STATE_PAUSE) {
                mediaPlayer.start();
                setState(STATE_PLAYING);
            } else if (url != null) {
                startPlayback();
            }
        } else if (v == fullscreenButton) {
            if (screenType == SCREEN_FULLSCREEN) {
                PlayerUtils.backPress();
            } else {
                startFullscreen();
            }
        }
    }

    /**
     * Plays the same url from the same place in a copy of this player over the whole activity.
     * Back (PlayerUtils.backPress) or release closes it.
     */
    protected void startFullscreen() {
        Activity activity = PlayerUtils.getActivity(getContext());
        if (activity == null || url == null) return;
        // The position is read before the copy starts, because the copy's startPlayback calls
        // PlayerStack.releaseAll.
        int position = currentState == STATE_PLAYING || currentState == STATE_PAUSE ? mediaPlayer.getCurrentPosition() : 0;
        try {
            // The copy is built through a public constructor that takes only a Context, so each
            // subclass needs one. Without it, the exception is only printed and no full-screen
            // player appears.
            VideoPlayer player = getClass().getConstructor(Context.class).newInstance(activity);
            ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
            player.setBackgroundColor(0xff000000);
            // The copy is attached to the activity's content before playback starts, so its
            // texture view is in the window. Later, release sees SCREEN_FULLSCREEN and removes it.
            content.addView(player, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            player.setUp(url, SCREEN_FULLSCREEN, title);
            player.seekOnStart = position;
            player.startPlayback();
        } catch (ReflectiveOperationException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        surface = new Surface(surfaceTexture);
        // The surface is attached to the current MediaPlayer when the texture becomes available.
        // The surface is kept in a field so freePlayer can release it.
        if (mediaPlayer != null) mediaPlayer.setSurface(surface);
        if (textureView != null) textureView.markReady();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // Returning true lets the TextureView release its SurfaceTexture itself. The Surface
        // wrapper is still released in freePlayer.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser && (currentState == STATE_PLAYING || currentState == STATE_PAUSE)) {
            // The percentage maps back to milliseconds with long arithmetic. For example, 25 on a
            // 180,000 ms video seeks to 45,000. Seeks happen only for user drags while a player is
            // active.
            mediaPlayer.seekTo((int) ((long) mediaPlayer.getDuration() * progress / 100));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
