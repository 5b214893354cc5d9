/*
 * Edits an existing post whose data arrives as a serializable PostInfoHolder. bindListeners loads
 * the post's pictures and videos into the adapter with their server ids. Picker callbacks then
 * sort changes into three collections: server pictures that were edited, new local items, and
 * removed remote items. submitEdit compresses two picture groups in parallel; onFilesUploaded
 * waits for both before the video step. That step may compress and upload a new video, replace a
 * removed one or drop the video, and then sends everything in one Edit request.
 */
package net.zenvalix.coil.ui.activity.post;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import cn.finalteam.rxgalleryfinal.bean.MediaBean;
import cn.finalteam.rxgalleryfinal.utils.MimeType;

import com.android.volley.Response;
import com.prirator.base.response.BaseResponse;
import com.prirator.base.util.MimeUtils;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.zenvalix.coil.CoilApplication;
import net.zenvalix.coil.R;
import net.zenvalix.coil.media.PickResult;
import net.zenvalix.coil.server.PostModule;
import net.zenvalix.coil.server.VideoModule;
import net.zenvalix.coil.server.base.ServerErrorMessage;
import net.zenvalix.coil.server.model.ChangeVideoViewModel;
import net.zenvalix.coil.server.model.PostInfo;
import net.zenvalix.coil.server.model.PostThemeServiceModel;
import net.zenvalix.coil.server.model.UploadVideoViewModel;
import net.zenvalix.coil.service.AppCore;
import net.zenvalix.coil.utils.ImageCompressor;
import net.zenvalix.coil.utils.ResourceStrings;
import net.zenvalix.coil.utils.VideoCompressHelper;

/**
 * 编辑post
 */
public class EditPostActivity extends BaseEditPostActivity {

    /**
     * Compresses the files of edited server pictures (selectedMedia); a new instance is made on
     * each submit.
     */
    private ImageCompressor newFileUploader;
    /**
     * Compresses the local pictures in existingMedia; a new instance is made on each submit.
     */
    private ImageCompressor existingFileUploader;

    private PostInfoHolder postInfoHolder;

    /**
     * Server pictures the user edited, matched by getServerId(). Their files go up as
     * uploadedNewFiles, with their server ids in newMediaIds.
     */
    private List<MediaBean> selectedMedia = new ArrayList<>();
    /**
     * Removed items whose isRemote() is true. A removed video becomes editedVideo; removed
     * pictures become deletedMediaIds.
     */
    private Set<MediaBean> deletedMedia = new HashSet<>();
    /**
     * Local items captured or recorded. Their pictures become uploadedExistingFiles, and a video
     * among them becomes localVideo.
     */
    private List<MediaBean> existingMedia = new ArrayList<>();
    /**
     * The four lists below hold per-submit results; submitEdit clears them before filling them
     * again.
     */
    List<File> uploadedExistingFiles = new ArrayList<>();
    List<File> uploadedNewFiles = new ArrayList<>();
    List<Integer> newMediaIds = new ArrayList<>();
    List<Integer> deletedMediaIds = new ArrayList<>();

    /**
     * A removed remote video. When a local video exists too, the upload replaces this one through
     * ChangeVideo using its id.
     */
    MediaBean editedVideo;
    MediaBean localVideo;

    /**
     * All state from any earlier submit is reset first, so a retry after an error starts clean. If
     * existingMedia holds several items with isVideo() true, the last one wins as localVideo.
     */
    private void submitEdit() {
        if (canPublish()) {
            uploadedExistingFiles.clear();
            uploadedNewFiles.clear();
            newMediaIds.clear();
            deletedMediaIds.clear();
            editedVideo = null;
            localVideo = null;
            List<File> fileList = new ArrayList<>();
            List<File> uploadExistFiles = new ArrayList<>();
            for (MediaBean media : selectedMedia) {
                fileList.add(new File(media.getOriginalPath()));
                // newMediaIds is filled in the same order as fileList, so each id lines up with
                // its compressed file.
                newMediaIds.add(media.getServerId());
            }
            for (MediaBean media : existingMedia) {
                if (media.isVideo()) {
                    localVideo = media;
                } else {
                    uploadExistFiles.add(new File(media.getOriginalPath()));
                }
            }

            for (MediaBean media : deletedMedia) {
                if (media.isRemote()) {
                    if (media.isVideo()) {
                        // Only the last removed remote video is kept if there are several.
                        editedVideo = media;
                    } else {
                        // Only removed items whose isRemote() is true reach the server. Their getId() is
                        // narrowed to int for the request.
                        deletedMediaIds.add((int) media.getId());
                    }
                }
            }


            // With no pictures to compress, the flow skips straight to the video step.
            if (uploadExistFiles.size() == 0 && fileList.size() == 0) {
                uploadVideoIfNeeded();
            } else {
                showLoading(true);

                if (fileList.size() > 0) {
                    newFileUploader = new ImageCompressor(this);
                    // Both compressions can run at once. Each callback stores its list and calls
                    // onFilesUploaded, which continues only after both are done.
                    newFileUploader.compress(fileList, new ImageCompressor.OnCompressListener() {
                        @Override
                        public void onCompressed(List<File> files) {
                            uploadedNewFiles = files;
                            onFilesUploaded();
                        }
                    });
                }
                if (uploadExistFiles.size() > 0) {
                    existingFileUploader = new ImageCompressor(this);
                    existingFileUploader.compress(uploadExistFiles, new ImageCompressor.OnCompressListener() {
                        @Override
                        public void onCompressed(List<File> files) {
                            uploadedExistingFiles = files;
                            onFilesUploaded();
                        }
                    });
                }

            }
        }
    }

    /**
     * Continues only when each output list is as long as its input list, so whichever callback
     * finishes second moves on. Example: 2 edited and 3 local pictures; after the first callback
     * the sizes are 2 and 0, which does not match 3, so it waits. A group with no files needs no
     * callback, because 0 already equals 0.
     */
    private void onFilesUploaded() {
        int existingPictureCount = 0;
        for (MediaBean media : existingMedia) {
            if (!media.isVideo()) {
                existingPictureCount++;
            }
        }
        if (selectedMedia.size() == uploadedNewFiles.size() && existingPictureCount == uploadedExistingFiles.size()) {
            uploadVideoIfNeeded();
        }
    }

    private void uploadVideoIfNeeded() {
        // With no video change, the post keeps the first video it already had, or 0 when it had
        // none.
        if (editedVideo == null && localVideo == null) {
            showLoading(true);
            videoId = postInfoHolder.postInfo.VideoList.size() > 0  ?
                    postInfoHolder.postInfo.VideoList.get(0).VideoId : 0;
            editPost();
        } else {
            //非网络返回视频
            if (localVideo != null) {
                //压缩后继续
                showLoading(true, ResourceStrings.getString2(R.string.video_is_compressing));
                VideoCompressHelper.compress(this, localVideo.getOriginalPath(), 4194304, new VideoCompressHelper.VideoCompressCallback() {
                    @Override
                    public void onSuccess(com.mabeijianxi.smallvideorecord2.model.OnlyCompressOverBean result) {
                        if (result.isSucceed()) {
                            File file = new File(result.getVideoPath());
                            // The bean is pointed at the compressed file so that
                            // uploadVideoAndUpdate reads the smaller file.
                            localVideo.setOriginalPath(file.getPath());
                            uploadVideoAndUpdate();
                        }
                    }

                    @Override
                    public void onError(String error) {
                        //处理错误
                        showLoading(false);
                        showError(error);
                    }
                });
            } else {
                // Reached when a remote video was removed with no replacement;
                // uploadVideoAndUpdate then sends videoId 0.
                uploadVideoAndUpdate();
            }

        }
    }

    private void uploadVideoAndUpdate() {
        File videoFile = null;
        File newSavedBitmap = null;
        if (localVideo != null) {
            videoFile = new File(localVideo.getOriginalPath());
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            // Extracting a frame is wrapped so that the retriever is released even if
            // setDataSource or getFrameAtTime throws.
            try {
                retriever.setDataSource(localVideo.getOriginalPath());
                Bitmap bitmap = retriever.getFrameAtTime();
                newSavedBitmap = saveThumbnail(bitmap);
            } finally {
                try {
                    retriever.release();
                } catch (IOException ignored) {
                }
            }
        }
        showLoading(true, ResourceStrings.getStringFormat(R.string.coil_upload_video_progress_wait, 0));

        if (videoFile != null) {
            if (editedVideo != null) {
                videoId = (int) editedVideo.getId();
                // Replacing: the removed video's id is sent together with the new file, and the id
                // the server returns is used in editPost.
                requestQueue = AppCore.getUploadApi().getModule(VideoModule.class).ChangeVideo(videoId,
                        videoFile, newSavedBitmap, EditPostActivity.this, new Response.Listener<ChangeVideoViewModel>() {

                            @Override
                            public void onResponse(ChangeVideoViewModel response) {
                                if (response.isSuccess()) {
                                    videoId = response.VideoId;
                                    editPost();
                                } else {
                                    showLoading(false);
                                    ServerErrorMessage.showError(response);
                                }
                            }
                        }, EditPostActivity.this);
            } else {
                // No removed remote video, so the local one is uploaded as a new video.
                requestQueue = AppCore.getUploadApi().getModule(VideoModule.class).UploadVideo(videoFile, newSavedBitmap, EditPostActivity.this,
                        new Response.Listener<UploadVideoViewModel>() {

                            @Override
                            public void onResponse(UploadVideoViewModel response) {
                                if (response.isSuccess()) {
                                    videoId = response.VideoId;
                                    editPost();
                                } else {
                                    showLoading(false);
                                    ServerErrorMessage.showError(response);
                                }
                            }
                        }, EditPostActivity.this);
            }
        } else {
            // No local video: the video was only removed, so 0 is sent as the video id.
            videoId = 0;
            editPost();
        }

    }

    private void editPost() {
        // Unlike creating a post, the content is sent without trimming.
        String content = mEmotionEditTextContent.getText().toString();
        if (tags.size() == 0) {
            // With no tags left, the post's current theme name becomes the single tag.
            tags.add(postInfoHolder.postInfo.ThemeName);
        }

        AppCore.getLocalData().saveCommonTags(tags);
        // All lists are sent in one request: removed picture ids, compressed local pictures, and
        // the ids of edited server pictures with their new files.
        requestQueue = AppCore.getUserApi().getModule(PostModule.class).Edit(postInfoHolder.postInfo.Id, tags,
                content, videoId, deletedMediaIds, uploadedExistingFiles, newMediaIds, uploadedNewFiles,
                new Response.Listener<BaseResponse>() {
                    @Override
                    public void onResponse(BaseResponse response) {
                        // Loading is hidden on both outcomes; on failure the screen stays open for
                        // another attempt.
                        showLoading(false);
                        if (response.isSuccess()) {
                            onEditSucceeded();
                        } else {
                            ServerErrorMessage.showError(response);
                        }
                    }

                }, EditPostActivity.this);
    }

    private void onEditSucceeded() {
        showInfo(ResourceStrings.getString2(R.string.EditPost_3));
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Items whose getServerId() is 0 replace the existingMedia entry whose getId() equals their getOriginId(). Other items
     * replace the selectedMedia entry with the same getServerId(), and are added back only when isEdited() is true.
     */
    private void updateMedia(MediaBean media) {
        if (media.getServerId() == 0) {
            for (int i = 0; i < existingMedia.size(); i++) {
                // Example: a local item with getOriginId() 7 replaces the existingMedia entry
                // whose id is 7; if there is none, nothing changes.
                if (existingMedia.get(i).getId() == media.getOriginId()) {
                    existingMedia.set(i, media);
                    return;
                }
            }
        } else {
            MediaBean oldMedia = null;
            for (int i = 0; i < selectedMedia.size(); i++) {
                MediaBean source = selectedMedia.get(i);
                if (media.getServerId() == source.getServerId()) {
                    oldMedia = source;
                    break;
                }
            }
            if (oldMedia != null) {
                // The earlier version is always dropped, so an item no longer marked as edited
                // stops being uploaded.
                selectedMedia.remove(oldMedia);
            }
            if (media.isEdited()) {
                selectedMedia.add(media);
            }
        }
    }

    /**
     * Removed items whose isRemote() is true are remembered for deletion. Only the first matching
     * selectedMedia entry is dropped.
     */
    private void removeMedia(MediaBean media) {
        if (media.isRemote()) {
            deletedMedia.add(media);
        }
        for (MediaBean source : selectedMedia) {
            // Both the id and isRemote() must match, because a local and a server item could share
            // an id.
            if (source.getId() == media.getId() && media.isRemote() == source.isRemote()) {
                selectedMedia.remove(source);
                break;
            }
        }
    }

    @Override
    protected int getLayoutId() {
        // Reuses the create-post layout, so the base class finds the same views.
        return R.layout.activity_create_post;
    }

    @Override
    protected void onTagAreaClicked() {
        PostThemeServiceModel themeServiceModel = new PostThemeServiceModel();
        themeServiceModel.setId(postInfoHolder.postInfo.ThemeId);
        themeServiceModel.setTheme(postInfoHolder.postInfo.ThemeName);
        openEditTags();
    }

    @Override
    protected void onPickerSelected(PickResult result) {
        // Edited items are applied before deleted ones, so an item in both lists ends up handled
        // as deleted. The adapter is then rebuilt from result.remaining.
        for (int i = 0; i < result.edited.size(); i++) {
            MediaBean editedMedia = result.edited.get(i);
            updateMedia(editedMedia);
        }

        for (int i = 0; i < result.deleted.size(); i++) {
            MediaBean media = result.deleted.get(i);
            removeMedia(media);
        }
        mediaAdapter.clearItems();
        mediaAdapter.addItems(result.remaining);
        updateUploadCountText();
    }

    @Override
    protected void onPickerCaptured(PickResult result) {
        mediaAdapter.clearItems();
        // existingMedia is rebuilt from the captured items whose isRemote() is false, so server items are
        // never counted as local.
        existingMedia.clear();
        mediaAdapter.addItems(result.media);
        for (int i = 0; i < result.media.size(); i++) {
            MediaBean media = result.media.get(i);
            // An edited server picture is local too, but it goes up as a modified picture only.
            if (!media.isRemote() && media.getServerId() == 0) {
                existingMedia.add(media);
            }
        }
        updateUploadCountText();
    }

    @Override
    protected void onPickerRecorded(PickResult result) {
        // Recorded media is appended to both the local list and the adapter, without clearing.
        existingMedia.addAll(result.media);
        mediaAdapter.addItems(result.media);
        updateUploadCountText();
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
        //加载已存的图片
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < postInfoHolder.postInfo.TagList.size(); i++) {
            list.add(postInfoHolder.postInfo.TagList.get(i).Name);
        }
        // Each server picture keeps its server id both as id and as serverId, and its URL serves
        // as original and thumbnail paths. A nonzero serverId is what updateMedia uses to treat an
        // edited item as a server picture.
        for (int i = 0; i < postInfoHolder.postInfo.PictureList.size(); i++) {
            MediaBean mediaBean = new MediaBean();
            mediaBean.setId(postInfoHolder.postInfo.PictureList.get(i).Id);
            mediaBean.setOriginalPath(postInfoHolder.postInfo.PictureList.get(i).Url);
            mediaBean.setThumbnailBigPath(postInfoHolder.postInfo.PictureList.get(i).Url);
            mediaBean.setThumbnailSmallPath(postInfoHolder.postInfo.PictureList.get(i).Url);
            mediaBean.setMimeType(MimeUtils.getMimeType(Uri.parse(postInfoHolder.postInfo.PictureList.get(i).Url)));
            mediaBean.setServerId(postInfoHolder.postInfo.PictureList.get(i).Id);
            mediaAdapter.addItem(mediaBean);
        }
        for (int i = 0; i < postInfoHolder.postInfo.VideoList.size(); i++) {
            MediaBean mediaBean = new MediaBean();
            mediaBean.setId(postInfoHolder.postInfo.VideoList.get(i).VideoId);
            mediaBean.setOriginalPath(postInfoHolder.postInfo.VideoList.get(i).VideoUrl);
            mediaBean.setThumbnailBigPath(postInfoHolder.postInfo.VideoList.get(i).CoverPictureUrl);
            mediaBean.setThumbnailSmallPath(postInfoHolder.postInfo.VideoList.get(i).CoverPictureUrl);
            String mimeType = MimeUtils.getMimeType(Uri.parse(postInfoHolder.postInfo.VideoList.get(i).VideoUrl));
            // When the URL yields no MIME type, the item is assumed to be an M3U8 stream so it is
            // still treated as a video.
            if (TextUtils.isEmpty(mimeType)) {
                mimeType = MimeType.M3U8.toString();
            }
            mediaBean.setMimeType(mimeType);
            mediaBean.setServerId(postInfoHolder.postInfo.VideoList.get(i).VideoId);
            mediaAdapter.addItem(mediaBean);
        }
        mEmotionEditTextContent.setText(postInfoHolder.postInfo.Content);
        refreshTags(list);
        updateUploadCountText();
    }

    @Override
    protected void initAfterCreate() {
        setupToolbar(ResourceStrings.getString2(R.string.EditPost_1), ResourceStrings.getString2(R.string.coil_post_rules)+">", true);
        subtitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CoilApplication.openRules(EditPostActivity.this);
            }
        });
        toolbar.inflateMenu(R.menu.menu_create_post);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int id = item.getItemId();
                if (id == R.id.action_send) {
                    // Unlike creating a post, send submits directly; the existing theme is kept
                    // and no selector opens.
                    submitEdit();
                    return true;
                }

                return false;
            }
        });
    }

    @Override
    protected void initViews() {
        // The post arrives as a Serializable under "bundleKey" and must be present, because
        // bindListeners reads it right away.
        postInfoHolder = (PostInfoHolder) getIntent().getSerializableExtra("bundleKey");
    }

    public static class PostInfoHolder implements Serializable {
        public PostInfo postInfo;
    }

}
