package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for GPUImage 1.x's GPUImageView. There is no GL surface: the picture is shown in an
 * ImageView, with the filter's colour transform applied on the CPU (filters without one pass the
 * picture through). The two saveToPath variants write the filtered picture to a path and call
 * back on the main thread with its file Uri.
 */
public class GPUImageView extends FrameLayout {

    /**
     * Pictures are decoded with their longer side at most this many pixels.
     */
    private static final int MAX_SIZE = 2048;

    private final ImageView imageView;
    private Bitmap source;
    private GPUImageFilter filter;

    public interface OnPictureSavedListener {
        void onPictureSaved(Uri uri);
    }

    public GPUImageView(Context context) {
        this(context, null);
    }

    public GPUImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setScaleType(GPUImage.ScaleType scaleType) {
        imageView.setScaleType(scaleType == GPUImage.ScaleType.CENTER_CROP
                ? ImageView.ScaleType.CENTER_CROP : ImageView.ScaleType.FIT_CENTER);
    }

    public void setImage(File file) {
        setImage(Uri.fromFile(file));
    }

    public void setImage(Uri uri) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            decode(uri, options);
            options.inSampleSize = 1;
            while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIZE) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            setImage(decode(uri, options));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void setImage(Bitmap bitmap) {
        source = bitmap;
        requestRender();
    }

    public void setFilter(GPUImageFilter filter) {
        this.filter = filter;
        requestRender();
    }

    /**
     * Shows the picture again with the filter's current settings.
     */
    public void requestRender() {
        imageView.setImageBitmap(render());
    }

    public void saveToPath(String path, OnPictureSavedListener listener) {
        saveToPath(path, 0, 0, 100, listener);
    }

    /**
     * Writes the filtered picture as a JPEG; a width or height of 0 keeps the picture's own size.
     */
    public void saveToPath(String path, int width, int height, int quality,
                           final OnPictureSavedListener listener) {
        Bitmap picture = render();
        if (picture == null) {
            return;
        }
        if (width > 0 && height > 0) {
            picture = Bitmap.createScaledBitmap(picture, width, height, true);
        }
        final File file = new File(path);
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                picture.compress(Bitmap.CompressFormat.JPEG, quality, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onPictureSaved(Uri.fromFile(file));
                }
            });
        }
    }

    private Bitmap render() {
        ColorMatrix matrix = filter != null ? filter.getColorMatrix() : null;
        if (source == null || matrix == null) {
            return source;
        }
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        new Canvas(result).drawBitmap(source, 0, 0, paint);
        return result;
    }

    private Bitmap decode(Uri uri, BitmapFactory.Options options) throws IOException {
        InputStream in = getContext().getContentResolver().openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }
}
