/*
 * One Matrix, imageMatrix, maps bitmap pixels to view pixels; gestures, resets and animations all
 * edit it and hand it to the ImageView. setupCropBounds derives cropRect, in view pixels, from the
 * view size, a margin and the target ratio, and needs both a loaded bitmap and a measured view, so
 * loadImage and onSizeChanged each try it and whichever finds both ready places the picture.
 * wrapMatrix computes the nearest matrix that still covers cropRect; rotateTo and resetImage apply
 * it at once, and fitToCropBounds animates towards it. getCroppedBitmap reads the crop back
 * through the same matrix.
 */
package com.valretia.imageedit.crop;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import com.valretia.imageedit.utils.TransformCallbacks.LoadBitmapDoneListener;
import com.valretia.imageedit.utils.TransformCallbacks.TransformListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

/**
 * Shows the loaded picture under the crop bounds. One finger moves it, two fingers scale it (and
 * rotate it when rotation is enabled); when the gesture ends the picture is moved back until it
 * covers the crop bounds. The crop is cut from the loaded bitmap at its own resolution.
 */
public class GestureCropImageView extends ImageView {

    /**
     * Longer side of the decoded picture when no maximum bitmap size is set.
     */
    private static final int DEFAULT_MAX_BITMAP_SIZE = 2048;

    private final Matrix imageMatrix = new Matrix();
    private final RectF cropRect = new RectF();
    /**
     * Inset between the view edges and the crop bounds: 16 dp, for example 32 pixels at density
     * 2.0.
     */
    private final float cropMargin;
    private final ScaleGestureDetector scaleDetector;
    private final RotationDetector rotationDetector;
    private Bitmap bitmap;
    private Uri outputUri;
    private float targetAspectRatio;
    private boolean rotateEnabled = true;
    private int maxBitmapSize;
    /**
     * Maximum zoom relative to the smallest scale that covers the crop bounds, as computed in
     * getMaxScale.
     */
    private float maxScaleMultiplier = 10.0f;
    private int wrapAnimDuration = 500;
    /**
     * The result cap applies only when both limits are positive; with either at 0 the crop keeps
     * the loaded bitmap's resolution.
     */
    private int maxResultImageSizeX;
    private int maxResultImageSizeY;
    /**
     * Centroid and pointer count of the previous touch event; a move is applied only as the
     * difference from these.
     */
    private float lastFocusX;
    private float lastFocusY;
    private int lastPointerCount;
    private ValueAnimator wrapAnimator;
    private OverlayView overlayView;
    private LoadBitmapDoneListener loadBitmapDoneListener;
    private TransformListener transformListener;
    private CropView.OnAnimEndListener animEndListener;

    public GestureCropImageView(Context context) {
        this(context, null);
    }

    public GestureCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // MATRIX makes the ImageView draw the bitmap through imageMatrix unchanged instead of
        // fitting it itself.
        setScaleType(ScaleType.MATRIX);
        cropMargin = 16 * getResources().getDisplayMetrics().density;
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getCurrentScale();
                // The factor is capped so that one step cannot pass the maximum: at scale 2 with a
                // maximum of 3, a factor of 2 is cut to 1.5. Zooming out is not limited here.
                float factor = Math.min(detector.getScaleFactor(), getMaxScale() / scale);
                imageMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                setImageMatrix(imageMatrix);
                if (transformListener != null) {
                    transformListener.onScale(getCurrentScale());
                }
                return true;
            }
        });
        rotationDetector = new RotationDetector(new RotationDetector.RotationListener() {
            @Override
            public boolean onRotate(RotationDetector detector) {
                if (rotateEnabled) {
                    // The pivot is the crop centre, so the part under the crop bounds turns in
                    // place; with rotation disabled the event is still consumed but changes
                    // nothing.
                    imageMatrix.postRotate(detector.getAngle(), cropRect.centerX(), cropRect.centerY());
                    setImageMatrix(imageMatrix);
                    if (transformListener != null) {
                        transformListener.onRotate(getCurrentAngle());
                    }
                }
                return true;
            }
        });
    }

    void setOverlayView(OverlayView overlayView) {
        this.overlayView = overlayView;
    }

    void setOnAnimEndListener(CropView.OnAnimEndListener listener) {
        animEndListener = listener;
    }

    public void setLoadBitmapDoneListener(LoadBitmapDoneListener listener) {
        loadBitmapDoneListener = listener;
    }

    public void setTransformImageListener(TransformListener listener) {
        transformListener = listener;
    }

    public void setMaxBitmapSize(int maxBitmapSize) {
        this.maxBitmapSize = maxBitmapSize;
    }

    public void setMaxScaleMultiplier(float maxScaleMultiplier) {
        this.maxScaleMultiplier = maxScaleMultiplier;
    }

    public void setImageToWrapCropBoundsAnimDuration(int duration) {
        wrapAnimDuration = duration;
    }

    public void setMaxResultImageSizeX(int maxSize) {
        maxResultImageSizeX = maxSize;
    }

    public void setMaxResultImageSizeY(int maxSize) {
        maxResultImageSizeY = maxSize;
    }

    public void setRotateEnabled(boolean enabled) {
        rotateEnabled = enabled;
    }

    /**
     * Decodes the picture (its longer side at most the maximum bitmap size) and places it under
     * fresh crop bounds; the crop is later written to outputUri.
     */
    public void loadImage(Uri inputUri, Uri outputUri) {
        this.outputUri = outputUri;
        cancelAnimations();
        try {
            int maxSize = maxBitmapSize > 0 ? maxBitmapSize : DEFAULT_MAX_BITMAP_SIZE;
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the size. Halving continues while the longer side divided
            // by the sample exceeds the limit, so a 5000x3000 picture with limit 2048 goes 1, 2, 4
            // and decodes at about 1250x750.
            options.inJustDecodeBounds = true;
            decode(inputUri, options);
            options.inSampleSize = 1;
            while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > maxSize) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            Bitmap decoded = decode(inputUri, options);
            if (decoded == null) {
                throw new IOException("Cannot decode " + inputUri);
            }
            bitmap = decoded;
            // Resetting drops the previous picture's rotation, so resetImage below starts the new
            // picture at angle 0.
            imageMatrix.reset();
            setImageBitmap(bitmap);
            if (loadBitmapDoneListener != null) {
                loadBitmapDoneListener.onLoadDone(bitmap.getWidth(), bitmap.getHeight());
            }
            // This returns false while the view has no size yet; onSizeChanged then places the
            // picture once layout happens.
            if (setupCropBounds()) {
                resetImage();
            }
            if (transformListener != null) {
                transformListener.onLoadComplete();
            }
        } catch (IOException e) {
            if (transformListener != null) {
                transformListener.onError(e);
            }
        }
    }

    /**
     * Sets the crop bounds' width/height ratio; 0 takes the picture's own ratio. The picture stays
     * where it is.
     */
    public void setTargetAspectRatio(float ratio) {
        targetAspectRatio = ratio;
        setupCropBounds();
    }

    /**
     * Sets the ratio and places the picture afresh to fill the new crop bounds.
     */
    public void applyAspectRatio(float ratio) {
        cancelAnimations();
        targetAspectRatio = ratio;
        if (setupCropBounds()) {
            resetImage();
        }
    }

    public void rotateTo(float angle) {
        cancelAnimations();
        // Turning by the difference makes the call absolute: from 30 degrees, rotateTo(90) turns
        // by 60. The wrap then applies at once, without animation, because a turn can leave
        // corners of the bounds uncovered.
        imageMatrix.postRotate(angle - getCurrentAngle(), cropRect.centerX(), cropRect.centerY());
        imageMatrix.set(wrapMatrix());
        setImageMatrix(imageMatrix);
        if (transformListener != null) {
            transformListener.onRotate(getCurrentAngle());
        }
    }

    /**
     * Moves and scales the picture, animated, just enough to cover the crop bounds.
     */
    public void fitToCropBounds() {
        cancelAnimations();
        final float[] from = new float[9];
        final float[] to = new float[9];
        imageMatrix.getValues(from);
        wrapMatrix().getValues(to);
        // With no duration, or when the picture already covers the bounds, the target is applied
        // directly and animEndListener is never called.
        if (wrapAnimDuration <= 0 || Arrays.equals(from, to)) {
            imageMatrix.setValues(to);
            setImageMatrix(imageMatrix);
            return;
        }
        wrapAnimator = ValueAnimator.ofFloat(0f, 1f);
        wrapAnimator.setDuration(wrapAnimDuration);
        wrapAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each of the nine matrix values moves linearly from start to target; halfway, a
                // translation going from 0 to 100 reads 50.
                float fraction = animation.getAnimatedFraction();
                float[] values = new float[9];
                for (int i = 0; i < 9; i++) {
                    values[i] = from[i] + (to[i] - from[i]) * fraction;
                }
                imageMatrix.setValues(values);
                setImageMatrix(imageMatrix);
            }
        });
        wrapAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (animEndListener != null) {
                    animEndListener.onAnimEnd(true);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Android also calls onAnimationEnd after cancel, so a cancelled fit reports false
                // too.
                if (animEndListener != null) {
                    animEndListener.onAnimEnd(false);
                }
            }
        });
        wrapAnimator.start();
    }

    public void cancelAnimations() {
        if (wrapAnimator != null) {
            // The field is cleared before cancel, whose end callback runs synchronously, so
            // anything reached from that callback already sees no running animation.
            ValueAnimator animator = wrapAnimator;
            wrapAnimator = null;
            animator.cancel();
        }
    }

    /**
     * The part of the picture inside the crop bounds, at the loaded bitmap's resolution and within
     * the maximum result size. Before the view has a size, the whole picture.
     */
    public Bitmap getCroppedBitmap() {
        // Before loading this is null; with a bitmap but no bounds yet, it is the loaded bitmap
        // itself, not a copy.
        if (bitmap == null || cropRect.isEmpty()) {
            return bitmap;
        }
        // Dividing by the display scale turns view pixels into bitmap pixels: a 600x400 crop shown
        // at scale 0.5 is 1200x800. With a 1000x1000 cap, shrink is min(0.833, 1.25) = 0.833 and
        // the result is 1000x667.
        float outScale = 1f / getCurrentScale();
        float width = cropRect.width() * outScale;
        float height = cropRect.height() * outScale;
        if (maxResultImageSizeX > 0 && maxResultImageSizeY > 0
                && (width > maxResultImageSizeX || height > maxResultImageSizeY)) {
            float shrink = Math.min(maxResultImageSizeX / width, maxResultImageSizeY / height);
            outScale *= shrink;
            width *= shrink;
            height *= shrink;
        }
        Bitmap result = Bitmap.createBitmap(Math.max(1, Math.round(width)), Math.max(1, Math.round(height)),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.scale(outScale, outScale);
        // On each point the translate acts first and the scale second, so a view point p lands at
        // (p minus the crop's top-left) times outScale; drawing through imageMatrix carries the
        // rotation into the result.
        canvas.translate(-cropRect.left, -cropRect.top);
        canvas.drawBitmap(bitmap, imageMatrix, new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }

    /**
     * Writes the crop to the output Uri given to loadImage and reports its size.
     */
    public void cropAndSave(Bitmap.CompressFormat format, int quality, CropCallback callback) {
        Bitmap cropped = getCroppedBitmap();
        try {
            // A null output means loadImage was never called; either case goes to onCropFailed
            // instead of throwing.
            if (cropped == null || outputUri == null) {
                throw new IOException("No picture loaded");
            }
            OutputStream out = new FileOutputStream(new File(outputUri.getPath()));
            try {
                cropped.compress(format, quality, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            callback.onCropFailed(e);
            return;
        }
        // onCropped runs after the file is closed and outside the try, so an exception it throws
        // is not turned into onCropFailed.
        callback.onCropped(outputUri, cropped.getWidth(), cropped.getHeight());
    }

    /**
     * Called by the overlay when its frame was dragged.
     */
    void setCropRect(RectF rect) {
        cropRect.set(rect);
        fitToCropBounds();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A resize recomputes the bounds and places the picture afresh, which discards zoom and
        // pan but keeps the rotation.
        if (setupCropBounds()) {
            resetImage();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Until a picture and bounds exist no gesture is handled, and returning false leaves the
        // event to other handlers.
        if (bitmap == null || cropRect.isEmpty()) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            cancelAnimations();
        }
        scaleDetector.onTouchEvent(event);
        rotationDetector.onTouchEvent(event);

        // One finger or the centre of several moves the picture.
        float focusX = 0;
        float focusY = 0;
        int count = event.getPointerCount();
        for (int i = 0; i < count; i++) {
            // This is the centroid of all fingers: pointers at (100, 200) and (300, 400) give
            // (200, 300).
            focusX += event.getX(i) / count;
            focusY += event.getY(i) / count;
        }
        // Moving only while the count is unchanged keeps the picture from jumping when a finger is
        // added or lifted and the centroid shifts.
        if (action == MotionEvent.ACTION_MOVE && count == lastPointerCount) {
            imageMatrix.postTranslate(focusX - lastFocusX, focusY - lastFocusY);
            setImageMatrix(imageMatrix);
        }
        lastFocusX = focusX;
        lastFocusY = focusY;
        lastPointerCount = count;

        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            lastPointerCount = 0;
            fitToCropBounds();
        }
        return true;
    }

    /**
     * The largest rectangle of the target ratio inside the view, less a margin, centred.
     */
    private boolean setupCropBounds() {
        // With a 1080x1920 view and 32-pixel margins, 1016x1856 is available. A 4:3 ratio gives
        // 1016x762 at top 579, while a ratio of 0.5 would need 2032 in height and falls back to
        // 928x1856.
        float width = getWidth() - 2 * cropMargin;
        float height = getHeight() - 2 * cropMargin;
        if (bitmap == null || width <= 0 || height <= 0) {
            return false;
        }
        float ratio = targetAspectRatio > 0 ? targetAspectRatio : (float) bitmap.getWidth() / bitmap.getHeight();
        float cropWidth = width;
        float cropHeight = width / ratio;
        if (cropHeight > height) {
            cropHeight = height;
            cropWidth = height * ratio;
        }
        float left = (getWidth() - cropWidth) / 2;
        float top = (getHeight() - cropHeight) / 2;
        cropRect.set(left, top, left + cropWidth, top + cropHeight);
        if (overlayView != null) {
            overlayView.setCropRect(cropRect);
        }
        return true;
    }

    /**
     * Centres the picture on the crop bounds at the smallest scale that covers them, keeping its
     * rotation.
     */
    private void resetImage() {
        float angle = getCurrentAngle();
        // The larger of the two ratios covers both sides: a 1016x762 crop over a 1250x750 bitmap
        // gives max(0.813, 1.016) = 1.016.
        float scale = Math.max(cropRect.width() / bitmap.getWidth(), cropRect.height() / bitmap.getHeight());
        imageMatrix.setScale(scale, scale);
        imageMatrix.postTranslate(cropRect.centerX() - bitmap.getWidth() * scale / 2,
                cropRect.centerY() - bitmap.getHeight() * scale / 2);
        imageMatrix.postRotate(angle, cropRect.centerX(), cropRect.centerY());
        // The wrap enlarges the scale when the kept rotation leaves the corners of the bounds
        // uncovered by the fitted picture.
        imageMatrix.set(wrapMatrix());
        setImageMatrix(imageMatrix);
    }

    /**
     * The current matrix scaled up and moved just enough that the picture covers the crop
     * bounds: the bounds, turned into the picture's frame, must lie inside the bitmap.
     */
    private Matrix wrapMatrix() {
        Matrix target = new Matrix(imageMatrix);
        if (bitmap == null || cropRect.isEmpty()) {
            return target;
        }
        double radians = Math.toRadians(getCurrentAngle());
        float cos = (float) Math.abs(Math.cos(radians));
        float sin = (float) Math.abs(Math.sin(radians));
        // The crop bounds seen in the picture's rotated frame need this bounding box: at 45
        // degrees, a 400x300 crop needs about 495x495.
        float boxWidth = cropRect.width() * cos + cropRect.height() * sin;
        float boxHeight = cropRect.width() * sin + cropRect.height() * cos;
        float centerX = cropRect.centerX();
        float centerY = cropRect.centerY();
        float scale = getCurrentScale();
        // At a smaller scale the picture could not cover the box in any position, so the matrix is
        // first scaled up about the crop centre.
        float minScale = Math.max(boxWidth / bitmap.getWidth(), boxHeight / bitmap.getHeight());
        if (scale < minScale) {
            target.postScale(minScale / scale, minScale / scale, centerX, centerY);
            scale = minScale;
        }
        Matrix inverse = new Matrix();
        target.invert(inverse);
        float[] point = {centerX, centerY};
        // Mapping the crop centre back into bitmap pixels lets its position be clamped against the
        // bitmap's edges.
        inverse.mapPoints(point);
        float halfWidth = boxWidth / scale / 2;
        float halfHeight = boxHeight / scale / 2;
        // minScale keeps each half-extent at most half the bitmap side, so the range is never
        // empty: a 1250-wide bitmap with halfWidth 400 allows x from 400 to 850.
        point[0] = Math.max(halfWidth, Math.min(bitmap.getWidth() - halfWidth, point[0]));
        point[1] = Math.max(halfHeight, Math.min(bitmap.getHeight() - halfHeight, point[1]));
        target.mapPoints(point);
        target.postTranslate(centerX - point[0], centerY - point[1]);
        return target;
    }

    private float getMaxScale() {
        // This is reached only from the scale gesture, which onTouchEvent lets through only once a
        // bitmap is loaded. A cover scale of 1.016 with multiplier 10 allows about 10.16.
        return Math.max(cropRect.width() / bitmap.getWidth(), cropRect.height() / bitmap.getHeight())
                * maxScaleMultiplier;
    }

    private float getCurrentScale() {
        float[] values = new float[9];
        imageMatrix.getValues(values);
        // With scale s and angle t the matrix holds s·cos t and s·sin t in these cells, so the
        // length is s at any angle: at s 2 and 90 degrees, hypot(0, 2) = 2.
        return (float) Math.hypot(values[Matrix.MSCALE_X], values[Matrix.MSKEW_Y]);
    }

    private float getCurrentAngle() {
        float[] values = new float[9];
        imageMatrix.getValues(values);
        // MSKEW_X holds -s·sin t, so the negated atan2 gives t in degrees: at 90 degrees atan2(-2,
        // 0) is -90, giving 90.
        return -(float) Math.toDegrees(Math.atan2(values[Matrix.MSKEW_X], values[Matrix.MSCALE_X]));
    }

    private Bitmap decode(Uri uri, BitmapFactory.Options options) throws IOException {
        // Each pass opens a fresh stream, since the bounds pass has already read the first; each
        // stream is closed even when decoding throws.
        InputStream in = getContext().getContentResolver().openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }
}
