/*
 * Shows an edited image with a watermark and, when save is tapped, stores it and returns its file
 * URI to the caller. initViews turns the OUTPUT_URI extra into a file URI and records any
 * analytics events that came with it. refreshData starts a worker thread that decodes the file,
 * draws the watermark onto a mutable copy and passes the result to the main-thread handler for
 * display. Saving writes the shared bitmap field to the image directory and waits for the media
 * scan before finishing with RESULT_OK.
 */
package net.zenvalix.coil.ui.activity.post;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import cn.finalteam.rxgalleryfinal.utils.MediaScanner;

import com.file.util.FileManager;
import com.file.util.ImageFileUtils;
import com.valretia.imageedit.event.AnalyticEvent;
import com.prirator.base.util.StatusBarHelper;

import java.io.File;
import java.io.IOException;
import java.util.List;

import net.zenvalix.coil.R;
import net.zenvalix.coil.analytics.AnalyticsHelper;
import net.zenvalix.coil.ui.activity.base.BaseActivity;

import uk.co.senab.photoview.PhotoView;

/**
 * 图片编辑确认页面
 */
public class EditConfirmActivity extends BaseActivity implements View.OnClickListener, MediaScanner.ScanCallback {


    /**
     * Runs on the worker thread started by processImageInBackground.
     */
    private void drawWatermark() {
        Bitmap watermarkImage = BitmapFactory.decodeResource(getResources(), R.drawable.personal_data_icon_image_watermarking);
        Bitmap source = BitmapFactory.decodeFile(outputUri.getPath());
        // Canvas needs a mutable bitmap, so the decoded image is copied with mutable set to true
        // before the source is recycled.
        bitmap = source.copy(source.getConfig(), true);
        source.recycle();
        int watermarkHeight = watermarkImage.getHeight();
        Canvas canvas = new Canvas(bitmap);
        // Places the watermark 16 px in from the right and bottom edges. Example: a 1080x1920
        // image with a 100x40 watermark puts it at x=964, y=1864.
        canvas.drawBitmap(watermarkImage, bitmap.getWidth() - watermarkImage.getWidth() - 16, bitmap.getHeight() - watermarkHeight - 16, null);
        Message message = new Message();
        message.obj = bitmap;
        message.what = 1;
        // The view cannot be touched from this worker thread, so the bitmap is handed to the
        // handler, which sets it on the main thread.
        handler.sendMessage(message);
    }

    /**
     * A Handler built with no Looper binds to the thread that constructs the activity, so
     * handleMessage runs on the main thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only message code 1 (watermark done) is handled; it also clears the loading
            // indicator that processImageInBackground showed.
            if (msg.what == 1) {
                showLoading(false);
                Bitmap bt = (Bitmap) msg.obj;
                photoView.setImageBitmap(bt);
            }
        }
    };

    private Uri outputUri;
    private MediaScanner imageUploader;
    private PhotoView photoView;
    private TextView saveButton;
    /**
     * The watermarked image. drawWatermark writes it on the worker thread, and saveCompressedImage
     * reads it when saving.
     */
    private Bitmap bitmap;

    private void saveCompressedImage() {
        String path = null;
        try {
            int maxSize = getResources().getInteger(R.integer.coil_max_photo_file_size);
            path = ImageFileUtils.saveBitmap(FileManager.getInstance().getImageDir(), true, bitmap, maxSize);
            // Kept in a field because the onScanCompleted callback returns this path, not the uris it
            // receives. If an IOException occurs, nothing is uploaded and the screen stays open.
            savedPath = path;
            // The scan result goes to onScanCompleted, which ends the screen.
            imageUploader.scanFile(path, "image/jpeg", this);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private String savedPath;

    @Override
    public void onScanCompleted(String[] uris) {
        AnalyticsHelper.trackEditSure(this);
        Intent intent = new Intent();
        // The result data is a file URI for the saved copy, not for the input file.
        intent.setData(Uri.fromFile(new File(savedPath)));
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_confirm;
    }

    @Override
    protected void initViews() {
        String path = getIntent().getStringExtra("OUTPUT_URI");
        // The extra holds a plain file path, not a URI string; it must be present, since File
        // rejects a null path.
        outputUri = Uri.fromFile(new File(path));
        List<AnalyticEvent> events = getIntent().getParcelableArrayListExtra("OUTPUT_EVENT_KEY");
        // Events are optional; when the extra is absent, nothing is tracked.
        if (events != null) {
            for (int i = 0; i < events.size(); i++) {
                AnalyticsHelper.trackEditEvent(this, events.get(i));
            }
        }

    }

    @Override
    public void bindListeners() {
        super.bindListeners();
        StatusBarHelper.setStatusBarColor(this, getResources().getColor(R.color.coil_toolbar_edit_background));
        photoView = (PhotoView) findViewById(R.id.gallery_sample_image);
        saveButton = (TextView) findViewById(R.id.textView_save);
        saveButton.setOnClickListener(this);
        // The application context is used so the scanner does not hold the activity.
        imageUploader = new MediaScanner(getApplicationContext());
    }

    @Override
    public void refreshData() {
        super.refreshData();
        processImageInBackground();
    }

    private void processImageInBackground() {
        // Loading stays visible until the handler receives the watermarked bitmap.
        showLoading(true);
        new Thread(new Runnable() {
            @Override
            public void run() {
                drawWatermark();
            }
        }).start();
    }

    @Override
    protected void initAfterCreate() {
        setupToolbar("", true);
    }

    @Override
    public void onClick(View v) {
        if (v == saveButton) {
            saveCompressedImage();
        }
    }

}
