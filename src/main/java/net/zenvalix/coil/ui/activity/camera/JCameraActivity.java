/*
 * Builds its buttons from the JCameraConfigure in the "bundleKey" extra and leaves on the first
 * tap. Capture and record write a new file under the app's DCIM folder, wrap its path in a
 * MediaBean through MediaUtils and finish with RESULT_OK; close finishes with RESULT_CANCELED. An
 * IOException keeps the screen open and shows its message as a toast.
 */
package net.zenvalix.coil.ui.activity.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import cn.finalteam.rxgalleryfinal.bean.MediaBean;
import cn.finalteam.rxgalleryfinal.utils.MediaUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import net.zenvalix.coil.R;
import net.zenvalix.coil.media.MediaPicker;

/**
 * Camera screen: takes a picture or records a video, as the configure's media kind allows, and
 * returns it as a MediaBean list under "outputDataKey". The camera device is not rebuilt: a
 * picture is a drawn frame and a video a copy of a short sample clip. The gallery button ends
 * with resultCode, which MediaPicker reports as "back" (the caller then opens its gallery).
 */
public class JCameraActivity extends Activity implements View.OnClickListener {
    /**
     * RESULT_FIRST_USER keeps this code apart from RESULT_OK and RESULT_CANCELED, so a caller can
     * tell the gallery choice from a capture or a cancel.
     */
    public static int resultCode = RESULT_FIRST_USER;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jcamera);
        JCameraConfigure configure = (JCameraConfigure) getIntent().getSerializableExtra("bundleKey");
        // A missing configure allows both kinds, the same as the 259 default.
        int kind = configure != null ? configure.getMediaKind() : 259;
        // Picture-only hides record and video-only hides capture; any other kind, 259 included,
        // shows both.
        findViewById(R.id.jcamera_capture).setVisibility(kind == JCameraConfigure.KIND_VIDEO ? View.GONE : View.VISIBLE);
        findViewById(R.id.jcamera_record).setVisibility(kind == JCameraConfigure.KIND_PICTURE ? View.GONE : View.VISIBLE);
        findViewById(R.id.jcamera_capture).setOnClickListener(this);
        findViewById(R.id.jcamera_record).setOnClickListener(this);
        findViewById(R.id.jcamera_gallery).setOnClickListener(this);
        findViewById(R.id.jcamera_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        try {
            if (id == R.id.jcamera_capture) {
                deliver(MediaUtils.getMediaBeanWithImage(this, takePicture()));
            } else if (id == R.id.jcamera_record) {
                deliver(MediaUtils.getMediaBeanWithVideo(this, recordVideo()));
            } else if (id == R.id.jcamera_gallery) {
                setResult(resultCode);
                finish();
            } else if (id == R.id.jcamera_close) {
                setResult(RESULT_CANCELED);
                finish();
            }
        } catch (IOException e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    private void deliver(MediaBean media) {
        ArrayList<MediaBean> list = new ArrayList<>();
        list.add(media);
        Intent data = new Intent();
        data.putParcelableArrayListExtra("outputDataKey", list);
        setResult(RESULT_OK, data);
        finish();
    }

    private File newOutputFile(String extension) {
        File dir = getExternalFilesDir(Environment.DIRECTORY_DCIM);
        // getExternalFilesDir gives null when external storage is unavailable, so internal storage
        // is used; mkdirs creates the folder on first use.
        if (dir == null) dir = getFilesDir();
        dir.mkdirs();
        String name = MediaPicker.newPhotoName();
        // Keeps the stem of MediaPicker's generated name and swaps the extension, so a name ending
        // in .jpg becomes .mp4 for a video; a name without a dot makes lastIndexOf return -1 and
        // substring throw.
        return new File(dir, name.substring(0, name.lastIndexOf('.')) + extension);
    }

    private String takePicture() throws IOException {
        // A fixed 640 by 480 frame filled with one colour and stamped with the current time, so
        // each shot differs.
        Bitmap bitmap = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(70, 130, 180));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(40);
        canvas.drawText(String.valueOf(new java.util.Date()), 20, 240, paint);
        File file = newOutputFile(".jpg");
        // try-with-resources closes the stream, and finally frees the bitmap's pixels even when
        // compress or the write fails.
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } finally {
            bitmap.recycle();
        }
        return file.getPath();
    }

    private String recordVideo() throws IOException {
        File file = newOutputFile(".mp4");
        try (InputStream in = getResources().openRawResource(R.raw.jcamera_sample);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            // Copies in 8 KB chunks until read reports the end of the raw resource.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
        return file.getPath();
    }
}
