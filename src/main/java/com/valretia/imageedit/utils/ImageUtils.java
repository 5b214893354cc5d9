package com.valretia.imageedit.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Image utilities and helper methods
 */
public class ImageUtils {

    private static final String TAG = ImageUtils.class.getSimpleName();
    /*
    Defines SaveCallback interface
     */
    public interface SaveCallback {
        void onSaved(String path);
    }

    /*
    Calculates the sample size used to scale down an image bitmap, saving memory usage
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {

        // Defaults to 1 (no downsampling) when the image already fits the request.
        int sampleSize = 1;

        // Calculate the sample rate so we use as minimum memory as possible
        final int height = options.outHeight;
        final int width = options.outWidth;

        if (height > reqHeight || width > reqWidth) {

            // Calculate the ratio between width and height and request
            // Use the biggest ratio of request

            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);

            // Takes the larger ratio so both sides fit. For example, 4000x3000 with a 1000x1000
            // request gives ratios 4 and 3, so the sample size is 4. Math.round lets a ratio of
            // 1.4 become 1. A zero request dimension rounds the infinite ratio to
            // Integer.MAX_VALUE.
            sampleSize = heightRatio >= widthRatio ? heightRatio : widthRatio;
        }
        return sampleSize;
    }

    /**
     * Gets the image rotation from an image file
     * @param imageFile image file to read the EXIF orientation from
     * @return rotation in degrees
     * @throws IOException if the EXIF data can't be read
     */
    private static int getExifRotation(final File imageFile) throws IOException {
        switch (new ExifInterface(imageFile.getAbsolutePath()).getAttributeInt(
                ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
            case ExifInterface.ORIENTATION_ROTATE_90: {
                return 90;
            }
            case ExifInterface.ORIENTATION_ROTATE_180: {
                return 180;
            }
            case ExifInterface.ORIENTATION_ROTATE_270: {
                return 270;
            }
            // Every other orientation, including the mirrored ones and a missing tag, maps to 0.
            default: {
                return 0;
            }
        }
    }
    /**
     * Rotates a bitmap if it's needed, recycling the original when a rotated copy is made
     * @param b bitmap to rotate
     * @param degrees rotation in degrees
     * @return the rotated bitmap, or the original when no rotation is needed
     */
    private static Bitmap rotateBitmap(final Bitmap b, final int degrees) {
        Bitmap newBitmap = null;

        if (b == null) {
            return null;
        }

        if (degrees != 0) {
            final Matrix m = new Matrix();

            m.postRotate(degrees);

            // The input is recycled once a rotated copy exists, so callers must use only the
            // returned bitmap. At 0 degrees the same instance comes back.
            newBitmap = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), m, true);
            b.recycle();
            return newBitmap;
        } else {
            return b;
        }
    }

    /**
     * Scales a bitmap to the target width, keeping its aspect ratio, and optionally crops it.
     *
     * @param source        original or source bitmap
     * @param targetWidth   target width after scale
     * @param targetHeight  target height after crop
     * @param isAlwaysScale if false, the scaled bitmap is centre-cropped vertically to targetWidth x targetHeight
     *                      when it is tall enough; if true, it is only scaled.
     * @return <code>scaledBitmap</code> scaled bitmap
     */
    public static Bitmap scaleBitmap(Bitmap source, int targetWidth, int targetHeight, boolean isAlwaysScale) {
        Bitmap scaledBitmap = null;
        if (source == null) {
            return null;
        }
        int sourceWidth = source.getWidth();
        int sourceHeight = source.getHeight();

        float width, height;

        width = targetWidth;
        // Keeps the aspect ratio from the target width. For example, 2000x1000 scaled to width 500
        // gives height 250.
        height = width / ((float) sourceWidth / sourceHeight);

        float scaleX = (float) width / sourceWidth;
        float scaleY = (float) height / sourceHeight;

        Matrix matrix = new Matrix();
        matrix.postScale(scaleX, scaleY);

        scaledBitmap = Bitmap.createBitmap(source, 0, 0, sourceWidth, sourceHeight, matrix, true);

        if (!isAlwaysScale) {
            try {
                if (scaledBitmap.getHeight() - targetHeight >= 0) {
                    // Centre-crops vertically. A height of 250 with a target of 200 gives y = 25.
                    // When shorter than the target, the image is left uncropped. If cropping
                    // throws, the scaled, uncropped bitmap is returned. The source is never
                    // recycled here.
                    int y = (scaledBitmap.getHeight() - targetHeight) / 2;
                    scaledBitmap = Bitmap.createBitmap(scaledBitmap, 0, y, targetWidth, targetHeight);
                }
            } catch (Exception e) {
                Log.e("", e.toString());
            }
        }

        return scaledBitmap;
    }

    /**
     * Loads a bitmap from a file, downsampled towards the requested size and rotated by its EXIF orientation
     * @param path file's path
     * @param reqWidth Width requested for rescale
     * @param reqHeight Height requested for rescale
     * @return the decoded bitmap, or null if the file can't be decoded
     * @throws IOException if the EXIF data can't be read
     */
    public static Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight) throws IOException {
        Bitmap scaledBitmap = null;

        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass only fills outWidth and outHeight without allocating pixels. The sample
        // size must be set before the second, real decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        Bitmap tmp = BitmapFactory.decodeFile(path, options);

        // A null decode returns null, and then EXIF isn't read.
        if (tmp != null) {
            final File file = new File(path);
            final int rotation = getExifRotation(file);
            scaledBitmap = rotateBitmap(tmp, rotation);

            ByteArrayOutputStream out = null;
            try {
                out = new ByteArrayOutputStream();
                scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 30, out);
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                    }
                }
            }
        }
        return scaledBitmap;
    }

    /**
     * Saves the bitmap as a JPEG to the given file and asks the media scanner to index it
     * @param context context used to send the media scan broadcast
     * @param photo file to write the image to
     * @param croppedImage Bitmap
     * @param quality quality of the image
     * @param callback callback
     */
    public static void saveBitmap(final Context context, final File photo, final Bitmap croppedImage, int quality, final SaveCallback callback) {

        try {
            // The callback runs only after the write and the scan broadcast succeed. Any
            // exception, including a null bitmap, is swallowed and the callback is skipped.
            // Bitmap.compress expects quality from 0 to 100.
            FileOutputStream fos = new FileOutputStream(photo);
            try {
                croppedImage.compress(Bitmap.CompressFormat.JPEG, quality, fos);
            } finally {
                fos.close();
            }
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(photo);
            mediaScanIntent.setData(contentUri);
            context.sendBroadcast(mediaScanIntent);
            if (callback != null) {
                callback.onSaved(photo.getAbsolutePath());
            }
        } catch (FileNotFoundException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }
}
