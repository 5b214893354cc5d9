/*
 * Shows a swipeable gallery of pictures passed in through a serialized PostPreviewParams extra,
 * titles the toolbar with the current position, and offers a download action for the picture on
 * screen. initViews reads the params and start index. bindListeners builds the pager adapter over
 * params.pictures and keeps currentIndex in step with page selection. The menu handler uses that
 * index to pick the picture to download, and a finished download gets a toast and is passed to a
 * MediaScanner as a JPEG.
 */
package net.zenvalix.coil.ui.activity.post;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.finalteam.rxgalleryfinal.utils.MediaScanner;

import com.android.volley.Response;
import com.prirator.base.util.StatusBarHelper;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.zenvalix.coil.R;
import net.zenvalix.coil.media.MediaPicker;
import net.zenvalix.coil.server.DownloadModule;
import net.zenvalix.coil.server.model.PictureInfo;
import net.zenvalix.coil.service.AppCore;
import net.zenvalix.coil.ui.activity.base.BaseActivity;
import net.zenvalix.coil.ui.adapter.PicturePagerAdapter;
import net.zenvalix.coil.utils.UiDialogs;

public class PostPreviewActivity extends BaseActivity {

    @Bind(R.id.viewpager)
    ViewPager viewpager;

    private PicturePagerAdapter pictureAdapter;
    private MediaScanner uploader;

    private PostPreviewParams params;
    /**
     * Zero-based page on screen: it starts at params.startIndex and changes on every page
     * selection, so the title and the download both follow the pager.
     */
    private int currentIndex;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_post_preview;
    }

    @Override
    protected void initViews() {
        params = (PostPreviewParams) getIntent().getSerializableExtra("bundleKey");
        currentIndex = params.startIndex;
    }

    @Override
    protected void initAfterCreate() {

        toolbar.inflateMenu(R.menu.menu_post_preview);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int id = item.getItemId();

                if (id == R.id.action_download) {
                    downloadCurrentPicture();
                    return true;
                }

                return false;
            }
        });
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();

        StatusBarHelper.setStatusBarColor(this, getResources().getColor(R.color.coil_mine_status_color));

        ButterKnife.bind(this);


        // Relies on params having been read in initViews; the adapter and the title count both
        // read the same params.pictures list.
        pictureAdapter = new PicturePagerAdapter(this, params.pictures);
        viewpager.setAdapter(pictureAdapter);

        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentIndex = position;
                updatePageIndicator();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Moves to the requested start page after the listener is attached; updatePageIndicator is
        // also called directly below, so the title is set even if no selection callback arrives.
        viewpager.setCurrentItem(currentIndex);

        uploader = new MediaScanner(getApplicationContext());

        updatePageIndicator();
    }

    private void updatePageIndicator(){
        // The title is one-based over the list size: for example currentIndex 2 with 5 pictures
        // gives "3/5".
        setupToolbar((currentIndex + 1) + "/" + params.pictures.size(), true);
    }

    private void downloadCurrentPicture(){

        // Assumes currentIndex is a valid index into params.pictures; with an empty list, get
        // throws IndexOutOfBoundsException.
        PictureInfo pic = params.pictures.get(currentIndex);
        DownloadModule dm = AppCore.getUserApi().getModule(DownloadModule.class);
        dm.downloadFile(pic.Url,
                MediaPicker.favoritePath(this, ""),
                MediaPicker.newPhotoName(),
                new Response.Listener<File>() {
                    @Override
                    public void onResponse(File picFile) {
                        // A null file means nothing was saved, so no toast is shown and no scan is
                        // started.
                        if(picFile != null){
                            UiDialogs.showToast(PostPreviewActivity.this, getString(R.string.PostContentPage_19));
                            uploadPicture(picFile.getPath());
                        }
                    }
                }, this);
    }

    private void uploadPicture(String picFile){

        // Registers the saved file with MediaScanner as image/jpeg; the completion callback
        // ignores the scanned paths.
        uploader.scanFile(picFile, "image/jpeg", new MediaScanner.ScanCallback() {
            @Override
            public void onScanCompleted(String[] files) {
            }
        });
    }

    /**
     * Serializable carrier for the "bundleKey" extra; pictures starts as an empty list and
     * startIndex as 0 until the caller fills them.
     */
    public static class PostPreviewParams implements Serializable {

        public List<PictureInfo> pictures;
        public int startIndex;

        public PostPreviewParams(){
            pictures = new ArrayList<>();
        }
    }
}
