/*
 * Pages through a list of picked media, lets the user delete the current item or replace a picture
 * with an edited copy, and returns the resulting lists to the caller. initViews copies the
 * caller's list and start index. bindListeners builds the pager and keeps currentIndex in step
 * with it, and every edit, delete and title update reads currentIndex. An edit goes through
 * openEditor (which first downloads a remote file), the MediaPicker editor, onActivityResult,
 * onResult and processImage, which scans the new file and swaps it into mediaList and editedMedia.
 * returnResult packs the three lists into ResultData under "resultKey", either when the last item
 * is deleted or on back.
 */
package net.zenvalix.coil.ui.activity.post;

import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.finalteam.rxgalleryfinal.bean.MediaBean;
import cn.finalteam.rxgalleryfinal.utils.MediaScanner;
import cn.finalteam.rxgalleryfinal.utils.MediaUtils;

import com.android.volley.Response;
import com.prirator.base.util.MimeUtils;
import com.prirator.base.util.StatusBarHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.zenvalix.coil.R;
import net.zenvalix.coil.media.MediaPicker;
import net.zenvalix.coil.media.PickResult;
import net.zenvalix.coil.server.DownloadModule;
import net.zenvalix.coil.service.AppCore;
import net.zenvalix.coil.ui.activity.base.BaseActivity;
import net.zenvalix.coil.ui.adapter.MediaPagerAdapter;
import net.zenvalix.coil.video.player.PlayerStack;
import net.zenvalix.coil.video.player.PlayerUtils;

public class PictureEditPreviewActivity extends BaseActivity implements MediaPicker.PickCallback {
    @Bind(R.id.textView_toolbar_title)
    TextView textViewToolbarTitle;
    @Bind(R.id.viewpager)
    ViewPager viewpager;
    @Bind(R.id.button_edit)
    FrameLayout buttonEdit;
    private BundleData bundleData;
    /**
     * Index of the page on screen. It is updated by onPageSelected and clamped by deleteCurrent.
     */
    private int currentIndex;
    /**
     * The working list shared with the adapter. It is a copy of the caller's list and is what the
     * caller gets back.
     */
    private List<MediaBean> mediaList;
    private MediaPagerAdapter adapter;
    private MediaScanner fileHelper;
    /**
     * Every deleted item, in the order the user removed them.
     */
    private List<MediaBean> deletedMedia = new ArrayList<>();
    /**
     * Replacement items made by the editor. processImage removes an edited item's previous copy,
     * so each picture has at most one entry.
     */
    private List<MediaBean> editedMedia = new ArrayList<>();
    /**
     * Receives this activity's onActivityResult calls and reports the editor's outcome through the
     * PickCallback methods.
     */
    private MediaPicker imageEditor = new MediaPicker();

    /**
     * Parcel order is mediaList, editedMedia, then deletedMedia. The constructor must read them in
     * the same order.
     */
    public static class ResultData implements Parcelable {
        public List<MediaBean> mediaList;
        public List<MediaBean> editedMedia;
        public List<MediaBean> deletedMedia;

        public ResultData() {
        }

        protected ResultData(Parcel in) {
            mediaList = in.createTypedArrayList(MediaBean.CREATOR);
            editedMedia = in.createTypedArrayList(MediaBean.CREATOR);
            deletedMedia = in.createTypedArrayList(MediaBean.CREATOR);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeTypedList(mediaList);
            dest.writeTypedList(editedMedia);
            dest.writeTypedList(deletedMedia);
        }

        public static final Creator<ResultData> CREATOR = new Creator<ResultData>() {
            @Override
            public ResultData createFromParcel(Parcel in) {
                return new ResultData(in);
            }

            @Override
            public ResultData[] newArray(int size) {
                return new ResultData[size];
            }
        };
    }

    /**
     * The parcel stores mediaList and then index. The index is used as given, so it must point
     * inside mediaList.
     */
    public static class BundleData implements Parcelable {
        public List<MediaBean> mediaList = new ArrayList<>();
        public int index;

        public BundleData() {
        }

        protected BundleData(Parcel in) {
            mediaList = in.createTypedArrayList(MediaBean.CREATOR);
            index = in.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeTypedList(mediaList);
            dest.writeInt(index);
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
    }

    private void openEditor() {
        MediaBean currentMedia = mediaList.get(currentIndex);
        if (!currentMedia.getOriginalPath().contains("http://") && !currentMedia.getOriginalPath().contains("https://")) {
            String path = currentMedia.getOriginalPath();
            Uri targetUri = Uri.fromFile(new File(path));
            imageEditor.editImage(this, targetUri, this);
        } else {
            //Online file
            String tmpName = "EditTextCache_"+currentIndex;
            // The listener hides the loading indicator when the download answers. A null file
            // leaves the editor closed.
            showLoading(true);
            AppCore.getUserApi().getModule(DownloadModule.class).downloadTempFile(currentMedia.getOriginalPath(),
                    tmpName, new Response.Listener<File>() {
                        @Override
                        public void onResponse(File file) {
                            showLoading(false);
                            if (file!=null) {
                                Uri targetUri = Uri.fromFile(file);
                                imageEditor.editImage(PictureEditPreviewActivity.this, targetUri, PictureEditPreviewActivity.this);
                            }
                        }
                    }, this);
        }
    }

    /**
     * Removes the current item, appends it to deletedMedia, and drops the first editedMedia entry
     * whose getServerId() and getId() both match with ==.
     */
    private void deleteCurrent() {
        if (mediaList.size() == 0) {
            return;
        }

        MediaBean current = mediaList.get(currentIndex);
        deletedMedia.add(current);
        // The loop stops right after removing an entry, so the list is never walked after it
        // shrinks.
        for (int i = 0; i < editedMedia.size(); i++) {
            MediaBean oItem = editedMedia.get(i);
            if (oItem.getServerId() == current.getServerId() && oItem.getId() == current.getId()) {
                editedMedia.remove(oItem);
                break;
            }
        }

        mediaList.remove(currentIndex);
        // Removing an item makes the next one move into the same index, and removing the last item
        // moves the index back one. Example: with 3 items, deleting index 2 leaves size 2 and
        // min(2, 1) = 1. Deleting the only item gives -1, the title then reads "0/0", and
        // returnResult closes the screen.
        currentIndex = Math.min(currentIndex, mediaList.size() - 1);
        adapter.setMediaList(mediaList);

        updateTitle();

        if (mediaList.size() == 0) {
            returnResult();
        }
    }

    /**
     * The three live lists are attached, not copies, and are written into the parcel when the
     * intent is delivered.
     */
    private void returnResult() {
        ResultData resultData = new ResultData();
        resultData.deletedMedia = deletedMedia;
        resultData.editedMedia = editedMedia;
        resultData.mediaList = mediaList;

        Intent intent = new Intent();
        intent.putExtra("resultKey", resultData);
        setResult(RESULT_OK, intent);
        this.finish();
    }

    /**
     * Runs after the editor returns a path. The origin's getServerId() and getId() values are passed
     * to the new item, and deleteCurrent matches edited entries by those values.
     */
    private void processImage(String path) {
        // The scanner is given the file's MIME type, which is derived from the path's extension.
        String mimeType = MimeUtils.getMimeType(path);
        fileHelper.scanFile(path, mimeType, new MediaScanner.ScanCallback() {
            @Override
            public void onScanCompleted(String[] paths) {
                // Only the first scanned path is used, since processImage scans a single file.
                MediaBean newMedia = MediaUtils.getMediaBeanWithImage(PictureEditPreviewActivity.this, paths[0]);

                // The origin is read from currentIndex when the scan finishes, so the copy
                // replaces whichever item is current at that moment.
                MediaBean origin = mediaList.get(currentIndex);
                newMedia.setServerId(origin.getServerId());
                newMedia.setOriginId(origin.getId());

                // If the origin is itself an earlier edit, it is dropped here, so editing one
                // picture twice leaves a single entry.
                if (editedMedia.contains(origin)) {
                    editedMedia.remove(origin);
                }
                editedMedia.add(newMedia);
                mediaList.set(currentIndex, newMedia);

                // The adapter is refreshed on the UI thread because it drives the pager. mediaList
                // has already been changed before this hop.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.setMediaList(mediaList);
                    }
                });
            }
        });
    }

    private void updateTitle() {
        // Integer addition happens before string concatenation. Example: index 0 of 3 items gives
        // "1/3".
        setupToolbar(currentIndex + 1 + "/" + mediaList.size(), true);
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
        StatusBarHelper.setStatusBarColor(this, getResources().getColor(R.color.coil_mine_status_color));
        ButterKnife.bind(this);

        // The adapter gets the same list object that deleteCurrent and processImage change, and
        // setMediaList passes it in again after each change.
        adapter = new MediaPagerAdapter(this, mediaList);

        viewpager.setAdapter(adapter);
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentIndex = position;
                // The edit button is hidden for videos.
                buttonEdit.setVisibility(mediaList.get(currentIndex).isVideo() ? View.GONE : View.VISIBLE);

                updateTitle();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Button visibility and title are set directly after this, so they are correct even when
        // no page change is reported for the first page.
        viewpager.setCurrentItem(currentIndex);
        buttonEdit.setVisibility(mediaList.get(currentIndex).isVideo() ? View.GONE : View.VISIBLE);

        updateTitle();
        fileHelper = new MediaScanner(getApplicationContext());
    }

    @Override
    protected void initAfterCreate() {
        // The delete action removes the page on screen.
        toolbar.inflateMenu(R.menu.menu_picture_perview);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.action_delete) {
                    deleteCurrent();
                    return true;
                }

                return false;
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_picture_preview;
    }

    @Override
    protected void initViews() {
        // The list is copied, so deletions and swaps here leave the caller's bundle list
        // untouched.
        bundleData = getIntent().getParcelableExtra("bundleKey");
        currentIndex = bundleData.index;
        mediaList = new ArrayList<>(bundleData.mediaList);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every result on to the picker, which calls back onResult or the other
        // PickCallback methods on this activity.
        imageEditor.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Back, cancel, empty selection and errors from the editor are all ignored, so the list stays
     * as it was.
     */
    @Override
    public void onBack(int requestCode) {

    }

    @Override
    public void onResult(int requestCode, PickResult result) {
        // Only image-edit results are processed, and result.path is the edited file.
        if (requestCode== MediaPicker.requestImageEdit) {
            processImage(result.path);
        }
    }

    @Override
    public void onCancel(int requestCode) {

    }

    @Override
    public void onNoSelection(int requestCode) {

    }

    @Override
    public void onError(int requestCode, String errorMessage) {

    }

    @Override
    public void onBackPressed() {
        // A full-screen player takes the back press first. Otherwise the result is set before the
        // back handling, so the caller gets the lists on back too.
        if (!PlayerUtils.backPress()) {
            returnResult();
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases all players whenever the screen leaves the foreground.
        PlayerStack.releaseAll();
    }

    @OnClick({R.id.button_edit})
    public void onViewClicked(View view) {
        // Only the edit button is bound to this handler.
        switch (view.getId()) {
            case R.id.button_edit:
                openEditor();
                break;
        }
    }
}
