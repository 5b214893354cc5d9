/*
 * Lets the user pick a range of at most 30 seconds from a local video and returns the result
 * through setResult, as either the original file or a trimmed copy. Thumbnails at 3-second steps
 * are extracted on VideoExecutor workers into frameThumbs and shown in a horizontal list. The
 * scroll position sets the start of a window of maxClipSeconds, and the two DragForCutView handles
 * trim ratios off each end of that window. Both paths rewrite the shared cutStart and cutEnd and
 * push them to the preview player. readIntentExtras, called from onCreate, must run before
 * onResume starts extraction, because extraction reads videoPath, videoDuration and
 * maxClipSeconds.
 */
package net.zenvalix.coil.ui.activity.post;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.d.ffmpeg.FfmpegLogger;
import com.d.ffmpeg.task.VideoTask;
import com.media.ffmpeg.util.FileUtils;
import com.prirator.base.util.BitmapUtils;
import com.prirator.base.util.StatusBarHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;

import net.zenvalix.coil.CoilApplication;
import net.zenvalix.coil.R;
import net.zenvalix.coil.utils.ScreenUtils;
import net.zenvalix.coil.utils.VideoCutUtils;
import net.zenvalix.coil.video.executor.VideoExecutor;
import net.zenvalix.coil.video.player.JCVideoPlayerForCut;
import net.zenvalix.coil.video.player.PlayerStack;
import net.zenvalix.coil.video.player.PlayerUtils;
import net.zenvalix.coil.widget.DragForCutView;
import net.zenvalix.coil.widget.LinearLayoutManagerWrapper;

/**
 * 视频剪切
 */

public class VideoCutActivity extends AppCompatActivity implements View.OnClickListener {

    private RecyclerView frameRecycler;

    private FrameAdapter frameAdapter;

    /**
     * One slot per thumbnail, holding JPEG bytes. A slot is null until its worker fills it, and
     * writes are made while holding this list's lock.
     */
    private ArrayList<byte[]> frameThumbs;              // 帧缩略图，转byte存放

    /**
     * Length in seconds, read from the intent. It is -1 when the extra is absent.
     */
    private int videoDuration;

    private String videoPath;

    private LayoutInflater inflater;

    private int frameCount;

    private LinearLayoutManagerWrapper layoutManager;

    // 最多选取一个30秒
    private int maxClipSeconds = 30;

    /**
     * Fractions of the maxClipSeconds window trimmed off the left and right by the drag handles.
     * They are kept so that their sum never exceeds 1 minus the view's max offset.
     */
    private float leftRatio, rightRatio;
    /**
     * The two ratios converted to whole seconds, rounded to the nearest second.
     */
    private int leftFrameOffset, rightFrameOffset;

    private DragForCutView dragCutView;

    /**
     * Selected range in seconds, as given to the player preview and to VideoCutUtils.cutVideo. The
     * field initialiser runs after maxClipSeconds is set, so cutEnd starts at 30.
     */
    private int cutStart = 0;
    private int cutEnd = maxClipSeconds;

    /**
     * Start and end of the window derived from the list's scroll position. Despite the names, both
     * hold seconds.
     */
    private int scrollStartFrame = 0;
    private int scrollEndFrame = 0;

    /**
     * Number of list positions over which the window can slide. It is set in extractFrames and may
     * be recomputed in getItemCount.
     */
    private int frameScrollRange;           // 帧滚动范围

    private ProgressDialog progressDialog;

    /**
     * Output task of the latest cut. It is created on a worker thread and read by the success
     * callback.
     */
    private VideoTask tempVideo;

    private JCVideoPlayerForCut videoPlayer;

    private boolean isActive;

    private TextView backView, makeView;

    private boolean needsLoad = true;   // 是否需要加载帧图

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_video_cut);

        inflater = LayoutInflater.from(this);

        clearGlideCache();
        trimGlideMemory();

        frameThumbs = new ArrayList<>();

        isActive = true;

        bindViews();

        setupRecycler();

        readIntentExtras();

        bindListeners();
    }

    @Override
    protected void onDestroy() {
        // Cleared before the player is released, so frame tasks still queued on VideoExecutor
        // return without opening the file.
        isActive = false;
        videoPlayer.release();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Every player in PlayerStack is released whenever the activity leaves the foreground.
        PlayerStack.releaseAll();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Frames are extracted only on the first resume, after onCreate has read the extras. Later
        // resumes reuse frameThumbs.
        if (needsLoad) {
            needsLoad = false;
            extractFrames(videoPath);
        }
    }


    /**
     * 获取视频图片
     */
    private void extractFrames(final String videoPath) {
        double frameIntervalSeconds = 3;
        // readIntentExtras makes maxClipSeconds equal to the duration for clips of 30 s or less,
        // so this branch gives 20/20*3 = 3 for a 20 s clip.
        if (videoDuration <= maxClipSeconds) {
            frameIntervalSeconds = videoDuration / (maxClipSeconds * 1.0f) * 3f;
        }
        // Thumbnails are spaced frameIntervalSeconds apart (3 s here). A 90 s video gives 30 slots, and
        // each slot stands for one 3 s step.
        frameCount = (int) (videoDuration / frameIntervalSeconds);
        // Subtracts the number of slots that fit on screen, maxClipSeconds/3. A 90 s video gives
        // 30 - 10 = 20 scroll steps, while a 20 s clip gives 6 - 6 = 0.
        frameScrollRange = frameCount - maxClipSeconds / 3;
        // Padding with nulls makes the list size frameCount up front, so workers can set their own
        // index in any order while the adapter shows empty cells.
        for (int i = 0; i < frameCount; i++) {
            frameThumbs.add(null);
        }
        frameAdapter.notifyDataSetChanged();

        for (int index = 0; index < frameCount; index++) {
            final int position = index;
            final double intervalSeconds = frameIntervalSeconds;
            VideoExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Skips the work when the activity has been destroyed before this queued
                        // task starts.
                        if (!isActive)
                            return;
                        // Each task opens its own retriever, so tasks share no retriever state
                        // across threads.
                        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                        ByteArrayOutputStream bos = new ByteArrayOutputStream();
                        Bitmap bitmap = null;
                        try {
                        mediaMetadataRetriever.setDataSource(VideoCutActivity.this.videoPath);
                        try {
                            // Seconds are converted to microseconds, and the nearest sync frame is
                            // taken. Slot 4 at 3 s spacing asks for 12,000,000 µs.
                            Bitmap bm = mediaMetadataRetriever.getFrameAtTime((long) (position * intervalSeconds * 1000 * 1000),
                                    MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                            bitmap = BitmapUtils.scaleBitmap(bm, 50.0, 50.0);
                            bm.recycle();

                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        }
                        } finally {
                            mediaMetadataRetriever.release();
                        }

                        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);

                        bitmap.recycle();

                        byte[] bytes = bos.toByteArray();

                        bos.flush();
                        bos.close();
                        // Locks the list on writes because several workers store their bytes
                        // concurrently.
                        synchronized (frameThumbs) {
                            frameThumbs.set(position, bytes);
                        }

                        // The adapter may only be notified on the main thread, so the refresh of
                        // this single slot is posted there.
                        CoilApplication.getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                frameAdapter.notifyItemChanged(position);
                            }
                        });

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }


    /**
     * 加载视频
     */
    private void prepareVideo(String videoPath) {

        try {
            // If setUp throws, its message is shown in a dialog and the activity stays open.
            videoPlayer.setUp(videoPath, 0, "");
        } catch (Exception e) {
            new AlertDialog.Builder(this).setTitle("标题").setMessage(e.getMessage()).setPositiveButton("确定", null).show();
        }


    }


    /**
     * 取出intents中的参数
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            videoPath = intent.getStringExtra("videoPath");
            videoDuration = intent.getIntExtra("videoDuration", -1);
            prepareVideo(videoPath);
            // The drag view enforces a 2-second minimum. Its span is the duration capped at 30.
            dragCutView.setTimeMin(2);
            dragCutView.setTimeDuration(videoDuration > 30 ? 30 : videoDuration);
            // Caps cutEnd at the duration. Both lines together leave maxClipSeconds at min(30,
            // duration), so a 12 s video gets cutEnd 12 and maxClipSeconds 12.
            cutEnd = (cutEnd < videoDuration) ? cutEnd : videoDuration;
            maxClipSeconds = (videoDuration > cutEnd) ? cutEnd : videoDuration;
        }
    }


    /**
     * 绑定控件
     */
    private void bindViews() {

        StatusBarHelper.setup(this);
        backView = (TextView) findViewById(R.id.video_cut_iv_back);
        makeView = (TextView) findViewById(R.id.video_cut_tv_make);

        frameRecycler = (RecyclerView) findViewById(R.id.video_cut_recyclerview);

        dragCutView = (DragForCutView) findViewById(R.id.video_cut_drag_cutview);

        videoPlayer = (JCVideoPlayerForCut) findViewById(R.id.video_cut_video_view);

        // Seven visibility values are passed, and only the fifth is VISIBLE.
        videoPlayer.setAllControlsVisible(View.GONE, View.GONE, View.GONE, View.GONE, View.VISIBLE, View.GONE, View.GONE);

        // This directory later serves as the parent of each cut's output folder in onClick.
        FfmpegLogger.setLogDir(Environment.getExternalStorageDirectory() + "/video");
    }

    /**
     * 设置列表
     */
    private void setupRecycler() {
        layoutManager = new LinearLayoutManagerWrapper(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        frameRecycler.setLayoutManager(layoutManager);
        frameAdapter = new FrameAdapter();
        frameRecycler.setAdapter(frameAdapter);
        frameRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Scroll only matters when the video is longer than the window. This check also
                // keeps frameScrollRange, which is then positive, out of the denominator in the
                // equal-length case.
                if (videoDuration > maxClipSeconds) {
                    int startPosition = layoutManager.findFirstVisibleItemPosition();

                    // Maps the first visible slot onto seconds from 0 to videoDuration -
                    // maxClipSeconds. For a 90 s video with startPosition 10: 60*10/20 + 0.5 gives
                    // 30 s.
                    scrollStartFrame = (int) (((videoDuration - maxClipSeconds) * startPosition * 1.0f / (frameScrollRange)) + 0.5f);

                    // The left trim already in place is kept, so with leftFrameOffset 3 the start
                    // becomes 33 s.
                    cutStart = scrollStartFrame + leftFrameOffset;

                    float maxOffset = dragCutView.getMaxOffet();

                    scrollStartFrame = (int) (((videoDuration - maxClipSeconds) * startPosition * 1.0f / (frameScrollRange)) + 0.5f);
                    scrollEndFrame = scrollStartFrame + maxClipSeconds;

                    // If the right handle would overlap the left one beyond the allowed span, the
                    // right ratio shrinks instead of the left.
                    if (leftRatio + rightRatio > (1 - maxOffset)) {
                        rightRatio = ((1 - maxOffset) - leftRatio);
                    }

                    if (rightRatio < 0) {
                        rightRatio = 0;
                    }


                    rightFrameOffset = (int) (maxClipSeconds * rightRatio + 0.5f);
                    // Continuing the 90 s example, a right ratio of 0.2 gives 6 s, so cutEnd = 30
                    // + 30 - 6 = 54.
                    cutEnd = scrollEndFrame - rightFrameOffset;

                    videoPlayer.setPlayRange(cutStart, cutEnd, true);

                }
            }

        });
    }

    /**
     * 绑定监听器
     */
    private void bindListeners() {

        backView.setOnClickListener(this);
        makeView.setOnClickListener(this);

        // Both handle callbacks recompute the window start from the current scroll position, then
        // update only their own end of the range.
        dragCutView.setOnDragOffetListener(new DragForCutView.OnDragOffsetListener() {
            @Override
            public void onDragStart() {
            }

            @Override
            public void onLeftOffsetChanged(float offset) {
                // The left handler clamps leftRatio against rightRatio, while the right handler
                // clamps rightRatio, so the handle being dragged is the one that gives way.
                leftRatio = offset;

                float maxOffset = dragCutView.getMaxOffet();

                int startPosition = layoutManager.findFirstVisibleItemPosition();

                scrollStartFrame = (int) (((videoDuration - maxClipSeconds) * startPosition * 1.0f / (frameScrollRange)) + 0.5f);
                int endFrame = scrollStartFrame + maxClipSeconds;

                if (leftRatio + rightRatio > (1 - maxOffset)) {
                    leftRatio = ((1 - maxOffset) - rightRatio);
                }

                if (leftRatio < 0) {
                    leftRatio = 0;
                }


                // Converts the ratio to seconds: a 30 s window at ratio 0.25 gives 7.5 + 0.5,
                // truncated to 8.
                leftFrameOffset = (int) (maxClipSeconds * leftRatio + 0.5f);

                cutStart = scrollStartFrame + leftFrameOffset;


                // Uses the cutEnd last set by the scroll listener or the right handle.
                videoPlayer.setPlayRange(cutStart, cutEnd, true);
            }

            @Override
            public void onRightOffsetChanged(float offset) {
                rightRatio = offset;

                float maxOffset = dragCutView.getMaxOffet();

                int startPosition = layoutManager.findFirstVisibleItemPosition();

                scrollStartFrame = (int) (((videoDuration - maxClipSeconds) * startPosition * 1.0f / (frameScrollRange)) + 0.5f);
                scrollEndFrame = scrollStartFrame + maxClipSeconds;

                if (leftRatio + rightRatio > (1 - maxOffset)) {
                    rightRatio = ((1 - maxOffset) - leftRatio);
                }

                if (rightRatio < 0) {
                    rightRatio = 0;
                }


                rightFrameOffset = (int) (maxClipSeconds * rightRatio + 0.5f);
                // cutStart is left unchanged, so only the end of the preview range moves.
                cutEnd = scrollEndFrame - rightFrameOffset;

                videoPlayer.setPlayRange(cutStart, cutEnd, true);
            }
        });

        // When currentState is 0, the initial range of 0 to cutEnd is given to the player before
        // any drag or scroll.
        if (videoPlayer.currentState == 0) {
            videoPlayer.setPlayRange(cutStart, cutEnd, true);
        }

    }

    private class FrameAdapter extends RecyclerView.Adapter {

        public FrameViewHolder createFrameHolder(ViewGroup parent, int viewType) {

            return new FrameViewHolder(inflater.inflate(R.layout.item_video_cut, parent, false));
        }

        public void bindFrame(FrameViewHolder holder, int position) {

            if (frameThumbs != null) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.frameImage.getLayoutParams();

                // Sizes each cell so that maxClipSeconds/3 thumbnails fill the screen width less
                // 24 dp. A 30 s window shows 10 cells.
                layoutParams.width = (ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(24.0f)) / (maxClipSeconds / 3);

                holder.frameImage.setLayoutParams(layoutParams);

                // A slot still null shows no image until notifyItemChanged rebinds it with bytes.
                Glide.with(VideoCutActivity.this)
                        .load(frameThumbs.get(position))
                        .thumbnail(0.1f)
                        .diskCacheStrategy(DiskCacheStrategy.RESULT)
                        .into(holder.frameImage);
            }

        }


        @Override
        public int getItemCount() {

            int count = 0;

            if (frameThumbs != null) {
                // This runs on every count query. When the measured list width exceeds the screen
                // height and there are more slots than maxClipSeconds, the scroll range becomes
                // frameCount minus the last visible position.
                if (frameRecycler.getMeasuredWidth() > ScreenUtils.getScreenHeight()) {
                    if (frameThumbs.size() > maxClipSeconds) {
                        int mEnd = layoutManager.findLastVisibleItemPosition();
                        frameScrollRange = frameCount - mEnd;

                    }
                }

                count = frameThumbs.size();
            }
            return count;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindFrame((FrameViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createFrameHolder(parent, viewType);
        }


        class FrameViewHolder extends RecyclerView.ViewHolder {

            ImageView frameImage;

            public FrameViewHolder(View itemView) {
                super(itemView);
                frameImage = (ImageView) itemView.findViewById(R.id.item_video_cut_iv);
            }
        }
    }


    // 显示进度框
    public ProgressDialog showProgress(String title, String message, int progressStyle) {
        // The dialog is built once and reused. A positive progressStyle is passed to the
        // constructor as a theme, while 0 keeps the default.
        if (progressDialog == null) {
            if (progressStyle > 0) {
                progressDialog = new ProgressDialog(this, progressStyle);
            } else {
                progressDialog = new ProgressDialog(this);
            }
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setIndeterminate(true);
        }
        // An empty title leaves any earlier title in place.
        if (!TextUtils.isEmpty(title)) {
            progressDialog.setTitle(title);
        }

        progressDialog.setMessage(message);

        progressDialog.show();
        return progressDialog;
    }

    /**
     * 取消显示进度框
     */
    public void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * 清理glide缓存
     */
    public void clearGlideCache() {
        try {
            // Glide requires clearDiskCache to run off the main thread, so a thread is started
            // when called from the main looper.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        Glide.get(CoilApplication.getAppContext()).clearDiskCache();
                    }
                }).start();

            } else {
                Glide.get(CoilApplication.getAppContext()).clearDiskCache();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Glide's clearMemory must run on the main thread, so from any other thread this method does
     * nothing.
     */
    public void trimGlideMemory() {
        try {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Glide.get(CoilApplication.getAppContext()).clearMemory();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // When PlayerUtils reports it handled the back press, the activity stays open.
        if (PlayerUtils.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.video_cut_iv_back) {
            finish();
        } else if (v.getId() == R.id.video_cut_tv_make) {

            final File file = new File(videoPath);

            // Clips of 2 s or less and untouched full-length selections skip cutting, and the
            // original file's URI is returned.
            if (videoDuration <= 2 || (cutStart == 0 && cutEnd == videoDuration)) {
                videoPlayer.release();

                Intent intent = new Intent();
                intent.setData(Uri.fromFile(file));
                setResult(RESULT_OK, intent);

                finish();

            } else {
                // Posted to the main handler so the dialog appears before the worker starts.
                CoilApplication.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {

                        showProgress("提示", "正在剪切中...", 0);
                    }
                });
                VideoExecutor.getInstance().execute(new Runnable() {

                    @Override
                    public void run() {
                        // The current time in milliseconds names a fresh folder under the log
                        // directory for this cut.
                        String videoId = String.valueOf(System.currentTimeMillis());

                        // 生成videoId的文件夹结构
                        String taskParentPath = FfmpegLogger.getLogDir() + videoId;

                        if (!TextUtils.isEmpty(taskParentPath)) {
                            File file = new File(taskParentPath);
                            if (file != null) {

                                // Anything already at that path is deleted first, so mkdirs can
                                // create an empty folder.
                                if (file.exists()) {
                                    if (file.isDirectory()) {
                                        FileUtils.deleteDir(file);
                                    } else {
                                        FileUtils.deleteFile(file);
                                    }
                                }

                                // tempVideo is replaced only when the folder is created.
                                if (file.mkdirs()) {
                                    tempVideo = new VideoTask(videoId, taskParentPath);
                                }
                            }
                        }

                        // Files ending in .flv are refused after the folder is made. The dialog is
                        // dismissed and the user is told to publish the video directly.
                        if (videoPath.endsWith(".flv")) {

                            CoilApplication.getMainHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    dismissProgress();
                                    Toast.makeText(VideoCutActivity.this, "亲，不支持剪切该类型视频，可以直接发布哦！", Toast.LENGTH_SHORT).show();
                                }
                            });
                            return;
                        }

                        // Clamps the range to the video before cutting, whatever the drag or
                        // scroll arithmetic produced.
                        if (cutStart < 0) {
                            cutStart = 0;
                        }

                        if (cutEnd > videoDuration) {
                            cutEnd = videoDuration;
                        }

                        try {

                            // The cut runs on this worker thread, and the callbacks are posted
                            // back to the main thread.
                            VideoCutUtils.cutVideo(videoPath, cutStart, cutEnd, tempVideo.getVideoPath());

                            CoilApplication.getMainHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    dismissProgress();
                                    // The result intent carries the trimmed file's URI instead of
                                    // the original's.
                                    final File file = new File(tempVideo.getVideoPath());
                                    Toast.makeText(getBaseContext(), "视频剪切成功", Toast.LENGTH_LONG).show();
                                    videoPlayer.release();

                                    Intent intent = new Intent();
                                    intent.setData(Uri.fromFile(file));
                                    setResult(RESULT_OK, intent);

                                    finish();
                                }
                            });
                        } catch (Exception e) {
                            // Any failure, including a missing tempVideo, dismisses the dialog,
                            // shows an error toast and keeps the activity open.
                            CoilApplication.getMainHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    dismissProgress();
                                    Toast.makeText(VideoCutActivity.this, "亲，视频剪切出错了！", Toast.LENGTH_SHORT).show();
                                }
                            });
                            e.printStackTrace();
                        }
                    }
                });

            }

        }
    }


}
