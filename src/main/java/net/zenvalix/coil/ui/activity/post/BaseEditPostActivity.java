/*
 * Shared base for screens that compose a post from text, emoji, tags and either a limited number
 * of pictures or one video. bindListeners binds the views, creates the emoji popup and builds the
 * media adapter that feeds a horizontal list. Taps on the camera button or on the adapter's add
 * item pass a storage-permission check and then go to MediaPicker, whose results come back through
 * onResult, onNoSelection and onBack. Subclasses decide what happens with picked media and with
 * taps on the tag area. This class opens the tag editor, applies the returned tags, validates text
 * before publishing and asks for confirmation on back.
 */
package net.zenvalix.coil.ui.activity.post;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.finalteam.rxgalleryfinal.bean.MediaBean;
import cn.finalteam.rxgalleryfinal.utils.MediaType;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.prirator.base.b.progress.ProgressListener;
import com.prirator.base.emotion.EmotionEditText;
import com.prirator.base.recycler.BaseAdapter2;
import com.prirator.base.util.StatusBarHelper;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import me.next.tagview.TagCloudView;

import net.zenvalix.coil.R;
import net.zenvalix.coil.media.MediaPicker;
import net.zenvalix.coil.media.PickResult;
import net.zenvalix.coil.server.type.EnumEmotionType;
import net.zenvalix.coil.service.EmotionRegistry;
import net.zenvalix.coil.ui.activity.base.BaseActivity;
import net.zenvalix.coil.ui.adapter.CreatePostPictureAdapter;
import net.zenvalix.coil.ui.popup.FacePopupWindow;
import net.zenvalix.coil.utils.PermissionHelper;

/**
 * Most methods dereference emotionPopup or mediaAdapter, which only bindListeners creates, so they
 * rely on bindListeners having run first.
 */
public abstract class BaseEditPostActivity extends BaseActivity
        implements ProgressListener, BaseAdapter2.ItemClickListener, MediaPicker.PickCallback {

    //AlertView选择框
    protected AlertView leaveConfirmDialog;
    //多媒体选择控制器
    protected MediaPicker mediaPicker = new MediaPicker();
    //图片和视频的集合
    protected CreatePostPictureAdapter mediaAdapter;
    //编辑文字内容区
    @Bind(R.id.emotionEditText_content)
    EmotionEditText mEmotionEditTextContent;
    //上传按钮
    @Bind(R.id.imageView_camera)
    ImageButton mImageViewCamera;
    //选择表情
    @Bind(R.id.imageView_emotion)
    ImageButton mImageViewEmotion;
    //上传图片栏
    @Bind(R.id.pickBar)
    LinearLayout mPickBar;
    //标签显示区空状态
    @Bind(R.id.textView_add_tag_empty)
    TextView mTextViewAddTagEmpty;
    /**
     * Shown only while tags exist; refreshTags toggles it against the empty-state text.
     */
    @Bind(R.id.tag_cloud_view)
    TagCloudView mTagContainer;
    //选择标签入口
    @Bind(R.id.viewGroup_tagbar)
    RelativeLayout mViewGroupTagbar;
    /**
     * Hidden while the keyboard is up, and refreshed by updateUploadCountText when the keyboard
     * goes away.
     */
    @Bind(R.id.textView_upload_count)
    TextView mTextViewUploadCount;
    @Bind(R.id.recycleView)
    RecyclerView recycleView;
    @Bind(R.id.viewGroup_pictures)
    RelativeLayout viewGroupPictures;
    //表情
    protected FacePopupWindow emotionPopup;
    /**
     * Starts at 0, and nothing in this class changes it.
     */
    protected int videoId = 0;
    //编辑tag标签
    protected List<String> tags = new ArrayList<>();
    //标题
    @Bind(R.id.textView_toolbar_title)
    TextView mTextViewToolbarTitle;
    //最多上传图片数量
    private int maxPictureCount;
    //权限请求码
    private int permissionRequestCode = 110;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result, including the tag editor's, is passed on to mediaPicker before the tag
        // check.
        super.onActivityResult(requestCode, resultCode, data);
        //选择器回调
        mediaPicker.onActivityResult(requestCode, resultCode, data);
        //标签选择回调
        if (requestCode == 101 && resultCode == RESULT_OK) {
            // 101 is the request code that openEditTags uses. The edited list comes back under
            // resultBundleKey and replaces the current tags.
            ArrayList<String> tagList = data.getStringArrayListExtra("resultBundleKey");
            refreshTags(tagList);
        }
    }

    protected abstract void onTagAreaClicked();

    /**
     * Sends the current tag list under bundleKey and waits for request code 101, which
     * onActivityResult handles.
     */
    protected void openEditTags() {
        Intent intent = new Intent(BaseEditPostActivity.this, EditTagsActivity.class);
        EditTagsActivity.BundleData bundle = new EditTagsActivity.BundleData();
        bundle.tags = this.tags;
        intent.putExtra("bundleKey", bundle);
        startActivityForResult(intent, 101);
    }

    @Override
    public void onError(int requestCode, String errorString) {
        // Picker errors are shown as plain info messages using the picker's text.
        showInfo(errorString);
    }

    @Override
    public void onResult(int requestCode, PickResult result) {
        // Routes by request code: a preview-edit result goes to onPickerSelected, a gallery pick
        // to onPickerCaptured, and a camera recording to onPickerRecorded. Any other code is
        // ignored.
        if (requestCode == MediaPicker.requestPreviewEdit) {
            onPickerSelected(result);
        } else if (requestCode == MediaPicker.requestGalleryPick) {
            onPickerCaptured(result);
        } else if (requestCode == MediaPicker.requestCameraRecord) {
            onPickerRecorded(result);
        }
    }

    /**
     * Cancelling a pick changes nothing here.
     */
    @Override
    public void onCancel(int requestCode) {

    }

    @Override
    public void onProgress(long progress, final int percentage) {
        // The loading text is posted to the UI thread whichever thread reports progress. Each call
        // replaces the message, for example formatting a percentage of 40 into the wait text.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showLoading(true, getString(R.string.coil_upload_video_progress_wait, percentage));
            }
        });
    }

    protected abstract void onPickerSelected(PickResult result);

    protected abstract void onPickerCaptured(PickResult result);

    protected abstract void onPickerRecorded(PickResult result);

    @Override
    public void onItemClick(RecyclerView.Adapter adapter, int position) {

        // Only taps on mediaAdapter are handled; taps from any other adapter are ignored.
        if (adapter == mediaAdapter) {
            int type = adapter.getItemViewType(position);
            //-3 为添加按钮项
            if (type == -3) {
                // The add item reopens the picker with the current selection only when the
                // permission call returns true. Otherwise this tap does nothing more, because
                // onRequestPermissionsResult here only forwards to super.
                if (PermissionHelper.requestStoragePermission(this, permissionRequestCode)) {
                    reopenMediaPicker();
                }
            } else {
                // Any other item opens a preview of all picked media, starting at the tapped
                // position.
                mediaPicker.previewPictures(this, mediaAdapter.getItems(), position,
                    this);
            }
        }
    }

    protected void showEmotionPopup(View v) {
        // Marks the emotion button as selected; the popup's dismiss listener, set in
        // bindListeners, clears it again.
        this.emotionPopup.showForEmotion(v, 0);
        setEmotionButtonSelected(true);
    }

    @Override
    public void onNoSelection(int requestCode) {
        // An empty selection goes back through openMediaPicker and its count checks.
        openMediaPicker();
    }

    @Override
    public void onBack(int requestCode) {
        // Backing out of a preview reopens the picker with the items already chosen.
        reopenMediaPicker();
    }

    //检查内容是否可发布
    protected boolean canPublish() {
        String text = mEmotionEditTextContent.getText().toString();
        // With neither media nor text, publishing is refused with a message. When media is
        // attached, the text is not checked at all, so pictures with empty text pass.
        if (this.mediaAdapter.getDataSize() == 0 && text.isEmpty()) {
            showInfo(getString(R.string.WriteAPost_3));
            return false;
        } else if (this.mediaAdapter.getDataSize() == 0 && !this.isContentValid(text)) {
            return false;
        }
        return true;
    }

    //获取选择器类型
    protected int getPickerType() {
        // With no media, the type is MediaType.All. Otherwise the first item alone fixes the type for
        // later picks.
        if (mediaAdapter.getDataSize() == 0) {
            // The ordinal is returned instead of the enum, so callers convert it back with
            // MediaType.values().
            return MediaType.All.ordinal();
        } else {
            MediaBean bean = mediaAdapter.getItems().get(0);
            return bean.isVideo() ? MediaType.Video.ordinal() : MediaType.Image.ordinal();
        }
    }

    //打开图片选择相册
    protected void openMediaPicker() {
        int type = getPickerType();
        // An empty list gives MediaType.All, which takes the else branch with a size of 0 and so
        // passes.
        MediaType mediaType = MediaType.values()[type];
        if (mediaType == MediaType.Image) {
            // For example, if the resource gives 9, nine images already chosen show the alert and
            // keep the picker closed, while eight let it open.
            if (mediaAdapter.getItems().size() >= maxPictureCount) {
                showAlert(getString(R.string.coil_max_image_upload_message, maxPictureCount));
                return;
            }
        } else {
            // For any type other than MediaType.Image, a single item already fills the list.
            if (mediaAdapter.getItems().size() >= 1) {
                showAlert(getString(R.string.coil_reader_already_select_video));
                return;
            }
        }
        // Whatever type passes the checks is handed to recordVideo, including MediaType.Image and
        // MediaType.All.
        mediaPicker.recordVideo(this, mediaType, this);
    }

    //重新展示图片选择器
    protected void reopenMediaPicker() {
        int type = getPickerType();
        // Unlike openMediaPicker, this path makes no count check of its own; it passes the limit
        // and the current items to pickMedia.
        mediaPicker.pickMedia(this, type, maxPictureCount, mediaAdapter.getItems(), this);
    }

    @Override
    public void onKeyboardHeightChanged(int height) {
        // On a keyboard height change, the count text and the media list are hidden and the emoji
        // popup is closed. onKeyboardHidden brings the count text and list back.
        mTextViewUploadCount.setVisibility(View.GONE);
        recycleView.setVisibility(View.GONE);
        if (emotionPopup.isShowing()) {
            emotionPopup.dismiss();
        }
    }

    @Override
    public void onKeyboardHidden() {
        // The count is refreshed before the text becomes visible, so the restored text matches the
        // current list.
        updateUploadCountText();
        mTextViewUploadCount.setVisibility(View.VISIBLE);
        recycleView.setVisibility(View.VISIBLE);
        if (emotionPopup.isShowing()) {
            emotionPopup.dismiss();
        }
    }

    //更新上传提示文字
    protected void updateUploadCountText() {
        int count = maxPictureCount;
        int updateCount = mediaAdapter.getDataSize();
        int type = getPickerType();
        // Video always shows a limit of 1, images show maxPictureCount, and an empty list
        // (MediaType.All) shows a prompt. For example, 3 images with a limit of 9 format 3 and 9
        // into the picture message.
        if (type == MediaType.Video.ordinal()) {
            String videoCount =
                    getString(R.string.create_post_has_update_video, updateCount, 1);
            mTextViewUploadCount.setText(videoCount);
        } else if (type == MediaType.Image.ordinal()) {
            String videoCount =
                    getString(R.string.create_post_has_update_picture, updateCount, count);
            mTextViewUploadCount.setText(videoCount);
        } else {
            String message = getString(R.string.create_post_please_select_picture_or_video);
            mTextViewUploadCount.setText(message);
        }
    }

    //设置表情按钮状态
    protected void setEmotionButtonSelected(boolean selected) {
        this.mImageViewEmotion.setSelected(selected);
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
        StatusBarHelper.setStatusBarColor(this, getResources().getColor(R.color.coil_mine_status_color));
        // Binding must come first, because the code below uses bound views such as
        // mEmotionEditTextContent and recycleView.
        ButterKnife.bind(this);
        //emotion
        emotionPopup = new FacePopupWindow(this);
        emotionPopup.setListener(new FacePopupWindow.FaceSelectListener() {
            @Override
            public void onFaceSelected(EnumEmotionType emotionType) {
                // The emoji's value is used as an index into EmotionRegistry.emotions, and the
                // text found there is inserted at the editor.
                String emotionText = EmotionRegistry.emotions[emotionType.value()];
                mEmotionEditTextContent.insertEmotion(emotionText);
            }
        });
        emotionPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setEmotionButtonSelected(false);
            }
        });
        //adapter
        this.maxPictureCount =
            getResources().getInteger(R.integer.coil_max_upload_picture_size);
        // maxPictureCount is read from the integer resource just above. The adapter receives the
        // same limit that openMediaPicker and updateUploadCountText check.
        mediaAdapter = new CreatePostPictureAdapter(this, maxPictureCount);
        mediaAdapter.setItemClickListener(this);
        recycleView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL,
            false));
        recycleView.setAdapter(mediaAdapter);
    }

    protected void refreshTags(List<String> list) {
        // The list is replaced, not merged. A null list leaves tags empty, which shows the
        // empty-state text.
        tags.clear();
        if (list != null) {
            tags.addAll(list);
        }
        boolean isTagViewVisible = tags.size() > 0;
        mTagContainer.setTags(tags);
        // INVISIBLE, unlike GONE, keeps each view's space, so switching between the two does not
        // shift the surrounding layout.
        mTextViewAddTagEmpty.setVisibility(
            isTagViewVisible
                ? View.INVISIBLE
                : View.VISIBLE);
        mTagContainer.setVisibility(
            isTagViewVisible
                ? View.VISIBLE
                : View.INVISIBLE
        );
    }

    private boolean isContentValid(String text) {
        // Text shorter than the coil_min_post_content integer fails first, and text of enough
        // length made only of whitespace fails next. For example, with a minimum of 2, three
        // spaces pass the length check, trim to nothing and are rejected.
        int minContentSize = getResources().getInteger(R.integer.coil_min_post_content);
        if (text.length() < minContentSize) {
            showAlert(getString(R.string.coil_post_content_length));
            return false;
        }
        //兼容全文为空格JAVA验证
        String trimText = text.trim();
        // Text that trims to nothing yet differs from its trimmed form is all whitespace. Empty
        // text never reaches this method, because canPublish stops it first.
        if (trimText.length() == 0 && !trimText.equals(text)) {
            showAlert(getString(R.string.coil_post_content_length));
            return false;
        }
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_create_post;
    }

    @Override
    public void onBackPressed() {
        hideKeyboard();
        // The keyboard is hidden before the dialog shows. The dialog is built on the first press
        // and reused on later ones.
        if (this.leaveConfirmDialog == null) {
            AlertView.Builder builder =
                    new AlertView.Builder();
            builder.setContext(this).setStyle(AlertView.Style.Alert)
                    .setMessage(getString(R.string.WriteAPost_4))
                    .setCancelText(getString(R.string.WriteAPost_6)).setDestructive(new String[] {
                    getString(R.string.WriteAPost_5)
            }).setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(Object o, int position) {
                    // Position 0 is the single destructive button, and it runs the default back
                    // handling. Any other position does nothing here.
                    if (position == 0) {
                        BaseEditPostActivity.super.onBackPressed();
                    }
                }
            });
            this.leaveConfirmDialog = builder.build();
        }
        leaveConfirmDialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Only forwards to super; a grant does not open the picker from here.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public File saveThumbnail(Bitmap bitmap) {
        // The path is fixed in the external storage root, so each call overwrites the previous
        // thumbnail.
        String path = Environment.getExternalStorageDirectory().getPath() + "/" + "thumbnail" + ".jpeg";
        File file = new File(path);
        try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file))) {
            // The image is written as JPEG at quality 100, and the bitmap is recycled right after,
            // so callers must not use it again. try-with-resources closes the stream; on an
            // IOException the trace is printed and null is returned.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bitmap.recycle();
            bos.flush();
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    @OnClick({ R.id.imageView_camera, R.id.imageView_emotion, R.id.viewGroup_tagbar,
        R.id.tag_cloud_view })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.imageView_camera:
                // The picker opens only when the permission call returns true. The tag cloud and
                // the tag bar below both lead to onTagAreaClicked.
                if (PermissionHelper.requestStoragePermission(this, permissionRequestCode)) {
                    openMediaPicker();
                }
                break;
            case R.id.imageView_emotion:
                showEmotionPopup(view);
                break;
            case R.id.tag_cloud_view:
                onTagAreaClicked();
                break;
            case R.id.viewGroup_tagbar:
                onTagAreaClicked();
                break;
        }
    }
}
