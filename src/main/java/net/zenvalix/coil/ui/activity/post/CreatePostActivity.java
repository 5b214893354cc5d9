/*
 * Collects a new post's text, tags and picked media, and publishes it once a theme has been
 * chosen. The send menu opens a topic selector; its result, handled in onActivityResult, stores
 * the theme and starts submitPost. That leads straight to createPost when there is no media.
 * Otherwise it first compresses the images, or compresses a single video, saves a frame from it as
 * a thumbnail and uploads it. Initial media and topic arrive as a BundleData parcel that initViews
 * reads, so initViews must run before bindListeners, which dereferences it.
 */
package net.zenvalix.coil.ui.activity.post;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import cn.finalteam.rxgalleryfinal.bean.MediaBean;

import com.android.volley.Response;
import org.greenrobot.eventbus.EventBus;
import com.prirator.base.util.Logger;
import com.prirator.base.util.StringUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.zenvalix.coil.CoilApplication;
import net.zenvalix.coil.R;
import net.zenvalix.coil.event.PostCreatedEvent;
import net.zenvalix.coil.media.PickResult;
import net.zenvalix.coil.server.PostModule;
import net.zenvalix.coil.server.VideoModule;
import net.zenvalix.coil.server.base.ServerErrorMessage;
import net.zenvalix.coil.server.model.CreatePostModel;
import net.zenvalix.coil.server.model.PostThemeServiceModel;
import net.zenvalix.coil.server.model.UploadVideoViewModel;
import net.zenvalix.coil.service.AppCore;
import net.zenvalix.coil.utils.ImageCompressor;
import net.zenvalix.coil.utils.ResourceStrings;
import net.zenvalix.coil.utils.VideoCompressHelper;

/**
 * 创建帖子
 */
public class CreatePostActivity extends BaseEditPostActivity {

    /**
     * Created in bindListeners; turns the picked image files into the compressed files sent with
     * the post.
     */
    private ImageCompressor fileProcessor;
    /**
     * Picture files sent by createPost. Only uploadImages fills it, clearing it first; it is
     * replaced by the compressor's output list.
     */
    private List<File> uploadedFiles = new ArrayList<>();
    /**
     * Set only from the topic selector result. createPost reads its id and, when no tags were
     * entered, uses its name as the single tag.
     */
    private PostThemeServiceModel theme;
    /**
     * Parcel read from the "bundleKey" intent extra; supplies the starting media list and an
     * optional topic.
     */
    private BundleData bundleData;

    /**
     * Only the first media item's isVideo() decides the path. If it is true, only that item is
     * compressed and uploaded. Otherwise every item goes through image compression.
     */
    private void submitPost() {
        // When canPublish() is false nothing happens, and no loading indicator is shown.
        if (canPublish()) {
            //没有多媒体文件直接发送
            if (mediaAdapter.getDataSize() == 0) {
                showLoading(true);
                createPost();
            } else {
                //先上传多媒体文件
                if (mediaAdapter.getItems().get(0).isVideo()) {
                    // No showLoading here, because compressAndUploadVideo shows its own
                    // compression message.
                    compressAndUploadVideo();
                } else {
                    showLoading(true);
                    uploadImages();
                }

            }
        }
    }

    private void compressAndUploadVideo() {
        showLoading(true, ResourceStrings.getString2(R.string.video_is_compressing));
        // Only the first item is used on the video path; it is final so the callback can read its
        // original length.
        final MediaBean media = mediaAdapter.getItems().get(0);
        //压缩
        VideoCompressHelper.compress(this, media.getOriginalPath(), 4194304, new VideoCompressHelper.VideoCompressCallback() {
            @Override
            public void onSuccess(com.mabeijianxi.smallvideorecord2.model.OnlyCompressOverBean result) {
                // The thumbnail and upload steps run only when the compressor reports success.
                if (result.isSucceed()) {
                    File file = new File(result.getVideoPath());
                    Logger.error("Ori=" + media.getLength() + ";result = " + file.length() + result.getPicPath());
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    retriever.setDataSource(result.getVideoPath());
                    // getFrameAtTime() with no argument returns a frame from the compressed file;
                    // it becomes the video's cover.
                    Bitmap bitmap = retriever.getFrameAtTime();
                    try {
                        // release() is declared to throw IOException on newer platform versions,
                        // so the exception is caught and ignored.
                        retriever.release();
                    } catch (IOException ignored) {
                    }
                    // The frame becomes a file via the base class's saveThumbnail, and that file
                    // is uploaded together with the video.
                    File savedBitmap = saveThumbnail(bitmap);
                    //上传视频
                    uploadVideo(file, savedBitmap);
                }
            }

            @Override
            public void onError(String error) {
                //处理错误
                showLoading(false);
                // The loading indicator is hidden before the compressor's error text is shown,
                // leaving the screen usable.
                showError(error);
            }
        });
    }

    private void uploadImages() {
        // Cleared so that files from an earlier attempt are not sent again if this one is
        // cancelled or retried.
        uploadedFiles.clear();
        List<File> files = new ArrayList<>();
        // Files are collected in adapter order, which is the order in which they are handed to the
        // compressor.
        for (int i = 0; i < mediaAdapter.getDataSize(); i++) {
            MediaBean mediaBean = mediaAdapter.getItems().get(i);
            files.add(new File(mediaBean.getOriginalPath()));
        }

        fileProcessor.compress(files, new ImageCompressor.OnCompressListener() {
            @Override
            public void onCompressed(List<File> files) {
                // The loading indicator stays up until createPost's response arrives.
                uploadedFiles = files;
                createPost();
            }
        });
    }

    private void chooseTopic() {
        // Validation happens before the selector opens, so invalid input never leads to a theme
        // choice; 102 is the request code that onActivityResult checks.
        if (canPublish()) {
            CoilApplication.openTopicSelector(CreatePostActivity.this,
                    SelectInterestingTopicActivity.TopicInputType.Post, 102);
        }
    }

    private void createPost() {
        if (tags.size() == 0) {
            // Example: with no tags entered and a theme named "Travel", the post is sent with the
            // single tag "Travel".
            tags.add(theme.getTheme());
        }
        String content = mEmotionEditTextContent.getText().toString().trim();

        // Tags and theme id are saved locally before the request, so they are stored even when the
        // server rejects the post.
        AppCore.getLocalData().saveCommonTags(tags);
        AppCore.getLocalData().saveLastUseTheme(theme.getId());
        // videoId carries the VideoId returned by uploadVideo. The activity is passed as the
        // error listener.
        requestQueue = AppCore.getUserApi().getModule(PostModule.class).Create(theme.getId(),
                tags, content, uploadedFiles, videoId, new Response.Listener<CreatePostModel>() {
                    @Override
                    public void onResponse(CreatePostModel response) {
                        // Loading is hidden on both outcomes; on failure the activity stays open
                        // so the user can send again.
                        showLoading(false);
                        if (response.isSuccess()) {
                            setResult(RESULT_OK);
                            // Other screens learn of the new post through this event, and the
                            // caller also gets RESULT_OK.
                            EventBus.getDefault().post(new PostCreatedEvent());
                            finish();
                        } else {
                            ServerErrorMessage.showError(response);
                        }
                    }

                }, this);
    }

    private void uploadVideo(File video, File thumbNail) {
        // The progress text starts formatted with 0.
        showLoading(true, ResourceStrings.getStringFormat(R.string.coil_upload_video_progress_wait, 0));
        requestQueue = AppCore.getUploadApi().getModule(VideoModule.class).UploadVideo(video, thumbNail, CreatePostActivity.this,
                new Response.Listener<UploadVideoViewModel>() {
                    @Override
                    public void onResponse(UploadVideoViewModel response) {
                        if (response.isSuccess()) {
                            // Stores the server's video id so that the following createPost sends
                            // it with the post.
                            videoId = response.VideoId;
                            createPost();
                        } else {
                            // On failure no post is created and the compressed video is not
                            // uploaded again automatically.
                            showLoading(false);
                            ServerErrorMessage.showError(response);
                        }
                    }
                }, CreatePostActivity.this);
    }

    @Override
    protected void onTagAreaClicked() {
        openEditTags();
    }

    @Override
    protected void onPickerSelected(PickResult result) {
        // A picker selection replaces the whole adapter content with the items that are still
        // chosen.
        mediaAdapter.clearItems();
        mediaAdapter.addItems(result.remaining);
        updateUploadCountText();
    }

    @Override
    protected void onPickerCaptured(PickResult result) {
        // Adapter changes are posted to the UI thread because this callback's thread is not
        // guaranteed to be the main one.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mediaAdapter.clearItems();
                mediaAdapter.addItems(result.media);
                updateUploadCountText();
            }
        });
    }

    @Override
    protected void onPickerRecorded(PickResult result) {
        // Recorded media is appended to the current items rather than replacing them.
        mediaAdapter.addItems(result.media);
        updateUploadCountText();
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
        // mediaBeans can be null when the caller passed none; in that case the adapter starts
        // empty.
        if (bundleData.mediaBeans != null) {
            mediaAdapter.addItems(bundleData.mediaBeans);
        }

        fileProcessor = new ImageCompressor(this, null);
        ArrayList<String> list = new ArrayList<>();
        // An empty or missing topic yields an empty tag list instead of a blank tag.
        if (!StringUtils.isEmpty(bundleData.topic)) {
            list.add(bundleData.topic);
        }
        refreshTags(list);
        updateUploadCountText();
    }

    @Override
    protected void initAfterCreate() {
        setupToolbar(ResourceStrings.getString2(R.string.WriteAPost_1)
                , getString(R.string.coil_post_rules)+">", true);
        subtitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CoilApplication.openRules(CreatePostActivity.this);
            }
        });
        toolbar.inflateMenu(R.menu.menu_create_post);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int id = item.getItemId();
                if (id == R.id.action_send) {
                    // Send does not post directly: it opens the theme selector, and posting
                    // happens only after a theme comes back.
                    chooseTopic();
                    return true;
                }

                return false;
            }
        });
    }

    @Override
    protected void initViews() {
        bundleData = getIntent().getParcelableExtra("bundleKey");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled selector, or any other request code, leaves the theme unchanged and sends
        // nothing; with RESULT_OK, data is expected to be non-null.
        if (requestCode == 102 && resultCode == RESULT_OK) {
            theme = data.getParcelableExtra("outputResultKey");
            submitPost();
        }
    }

    /**
     * Intent payload for starting this screen. The fields are written and read in the same order,
     * list first and topic second, and that order must stay matched.
     */
    public static class BundleData implements Parcelable {
        public List<MediaBean> mediaBeans;
        public String topic;

        public BundleData() {
        }

        protected BundleData(Parcel in) {
            // Reads fields in the order writeToParcel writes them; a list written as null is read
            // back as null.
            mediaBeans = in.createTypedArrayList(MediaBean.CREATOR);
            topic = in.readString();
        }

        public static final Creator<BundleData> CREATOR = new Creator<BundleData>() {
            @Override
            public BundleData createFromParcel(Parcel in) {
                return new BundleData(in);
            }

            @Override
            public BundleData[] newArray(int size) {
                return new BundleData[size];
            }
        };

        @Override
        public int describeContents() {
            // 0 because the parcel holds no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeTypedList(mediaBeans);
            dest.writeString(topic);
        }
    }
}
