/*
 * Keeps one bitmap and a Matrix that maps its pixels to the screen; drawing, the corner handles
 * and hit tests all go through that matrix. The picture is centred once the view has a size, and
 * after that touches edit the matrix. A drag translates it, the stretch handle rotates and scales
 * it about the picture's centre, and a two-finger pinch scales it about that centre. Handle
 * rectangles are refreshed in onDraw and read by onTouchEvent, so taps are tested against the last
 * drawn position. The OperationListener hears about delete taps, drags that start on the picture
 * and each handled touch event.
 */
package com.valretia.imageedit.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.valretia.imageedit.R;

/**
 * A picture sticker drawn through a matrix, with delete and stretch handles at the top-left and
 * bottom-right corners while in edit. One finger on the picture drags it, one finger on the
 * stretch handle rotates and scales it about its centre, and two fingers pinch-scale it.
 */
public class StickerView2 extends ImageView {

    private Bitmap bitmap;
    private final Matrix matrix = new Matrix();
    private boolean inEdit = true;
    /**
     * Set once the initial centring has been applied, so later size changes keep the user's
     * placement.
     */
    private boolean placed;
    private final Bitmap deleteIcon;
    private final Bitmap stretchIcon;
    private final Rect deleteRect = new Rect();
    private final Rect stretchRect = new Rect();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    private OperationListener listener;
    private boolean dragging;
    private boolean stretching;
    private boolean pinching;
    private float lastX;
    private float lastY;
    /**
     * Angle in degrees and distance of the previous touch from center, used to turn each move into
     * an incremental rotation and scale.
     */
    private float lastAngle;
    private float lastDistance;
    /**
     * Picture centre in screen coordinates, captured when a stretch or pinch starts and used as
     * the fixed pivot for the whole gesture.
     */
    private final float[] center = new float[2];

    public interface OperationListener {
        void onDelete();

        void onTouch(StickerView2 sticker);

        void onBringToFront(StickerView2 sticker);
    }

    public StickerView2(Context context) {
        super(context);
        deleteIcon = BitmapFactory.decodeResource(getResources(), R.drawable.collage_tool_button_text_delete);
        stretchIcon = BitmapFactory.decodeResource(getResources(), R.drawable.collage_tool_button_text_stretch);
        borderPaint.setColor(getResources().getColor(R.color.colorImageEditWhite));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // Clearing placed makes a new bitmap centred again instead of keeping the old matrix; the
        // new translation replaces any earlier rotation or scale.
        placed = false;
        placeInCentre();
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        placeInCentre();
    }

    private void placeInCentre() {
        // Needs both a bitmap and a laid-out view, so whichever of setBitmap and onSizeChanged
        // comes last does the centring.
        if (!placed && bitmap != null && getWidth() > 0) {
            // For example, a 400 by 300 bitmap in a 1080 by 1920 view is moved to 340, 810.
            matrix.setTranslate((getWidth() - bitmap.getWidth()) / 2f, (getHeight() - bitmap.getHeight()) / 2f);
            placed = true;
        }
    }

    /**
     * Corner i of the picture on screen: 0 top-left, 1 top-right, 2 bottom-right, 3 bottom-left.
     */
    private float[] corners() {
        // Pairs of x and y in the corner order above, mapped in place from bitmap to screen
        // coordinates.
        float[] points = {0, 0, bitmap.getWidth(), 0, bitmap.getWidth(), bitmap.getHeight(), 0, bitmap.getHeight()};
        matrix.mapPoints(points);
        return points;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, matrix, bitmapPaint);
        float[] c = corners();
        // Handles are repositioned on every draw, even out of edit mode, so they follow the
        // picture.
        setHandle(deleteRect, deleteIcon, c[0], c[1]);
        setHandle(stretchRect, stretchIcon, c[4], c[5]);
        if (inEdit) {
            for (int i = 0; i < 4; i++) {
                // j wraps 3 back to 0, so the fourth line closes the outline.
                int j = (i + 1) % 4;
                canvas.drawLine(c[2 * i], c[2 * i + 1], c[2 * j], c[2 * j + 1], borderPaint);
            }
            canvas.drawBitmap(deleteIcon, null, deleteRect, null);
            canvas.drawBitmap(stretchIcon, null, stretchRect, null);
        }
    }

    /**
     * Handles are drawn at 70% of their size, centred on a corner.
     */
    private void setHandle(Rect rect, Bitmap icon, float x, float y) {
        // A half-extent of 35% gives a rectangle 70% of the icon's size; a 60 px icon reaches 21
        // px to each side of the corner.
        int halfWidth = (int) (icon.getWidth() * 0.35f);
        int halfHeight = (int) (icon.getHeight() * 0.35f);
        rect.set((int) x - halfWidth, (int) y - halfHeight, (int) x + halfWidth, (int) y + halfHeight);
    }

    private boolean isOnPicture(float x, float y) {
        Matrix inverse = new Matrix();
        // Mapping the touch back through the inverse tests it against the bitmap bounds, so a
        // rotated or scaled picture is hit-tested by its real outline.
        matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[0] <= bitmap.getWidth() && point[1] >= 0 && point[1] <= bitmap.getHeight();
    }

    private void updateCenter() {
        center[0] = bitmap.getWidth() / 2f;
        center[1] = bitmap.getHeight() / 2f;
        matrix.mapPoints(center);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        // Only the first pointer drives dragging and stretching.
        float x = event.getX(0);
        float y = event.getY(0);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The delete handle is checked first, so where it overlaps the picture a tap
                // deletes rather than drags.
                if (inEdit && deleteRect.contains((int) x, (int) y)) {
                    if (listener != null) {
                        listener.onDelete();
                    }
                    return true;
                } else if (inEdit && stretchRect.contains((int) x, (int) y)) {
                    stretching = true;
                    updateCenter();
                    lastAngle = angleFromCenter(x, y);
                    lastDistance = distanceFromCenter(x, y);
                } else if (isOnPicture(x, y)) {
                    dragging = true;
                    if (listener != null) {
                        listener.onBringToFront(this);
                    }
                } else {
                    // Lets the touch reach the views beneath.
                    return false;
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger switches to pinching and cancels any drag or stretch in
                // progress.
                if (event.getPointerCount() == 2) {
                    pinching = true;
                    dragging = false;
                    stretching = false;
                    updateCenter();
                    lastDistance = pinchSpan(event);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (pinching && event.getPointerCount() >= 2) {
                    float span = pinchSpan(event);
                    // Skipping a zero previous span avoids dividing by zero; a span going from 200
                    // to 250 scales the picture by 1.25.
                    if (lastDistance > 0) {
                        matrix.postScale(span / lastDistance, span / lastDistance, center[0], center[1]);
                    }
                    lastDistance = span;
                } else if (stretching) {
                    float angle = angleFromCenter(x, y);
                    float distance = distanceFromCenter(x, y);
                    // Rotation is the change in the finger's angle around the centre and scale is
                    // the change in its distance, so dragging the handle out from 100 to 150 px
                    // grows the picture 1.5 times.
                    matrix.postRotate(angle - lastAngle, center[0], center[1]);
                    if (lastDistance > 0) {
                        matrix.postScale(distance / lastDistance, distance / lastDistance, center[0], center[1]);
                    }
                    lastAngle = angle;
                    lastDistance = distance;
                } else if (dragging) {
                    // The delta is taken from the previous event's position, which the down event
                    // already recorded.
                    matrix.postTranslate(x - lastX, y - lastY);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Drag and stretch were cleared when the pinch began, so the remaining finger
                // moves nothing until a new down.
                pinching = false;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                stretching = false;
                pinching = false;
                break;
            default:
                break;
        }
        // Recorded after every handled event, so the next move measures from here.
        lastX = x;
        lastY = y;
        if (listener != null) {
            listener.onTouch(this);
        }
        // Claims the rest of the gesture once the down event has been accepted.
        return true;
    }

    private float angleFromCenter(float x, float y) {
        return (float) Math.toDegrees(Math.atan2(y - center[1], x - center[0]));
    }

    private float distanceFromCenter(float x, float y) {
        return (float) Math.hypot(x - center[0], y - center[1]);
    }

    private float pinchSpan(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }
}
