/*
 * Keeps a crop rectangle in view coordinates and paints a dimmed layer over everything outside it,
 * with a rectangular or circular hole, plus optional grid lines and a frame. Owners push the
 * rectangle in with setCropRect and style it through the setters, each of which redraws. When
 * freestyle crop is on and ratioLocked is false, a touch-down near a corner selects that corner.
 * Moves then drag it while keeping each side at least minFrameSize, and lifting or cancelling
 * reports the rectangle to the CropRectListener.
 */
package com.valretia.imageedit.crop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Draws the crop frame, its grid and the dimmed area outside it. With freestyle crop enabled and
 * the ratio not locked, a corner of the frame can be dragged to resize it.
 */
public class OverlayView extends View {

    /**
     * While true the frame cannot be dragged.
     */
    public boolean ratioLocked;

    private final RectF cropRect = new RectF();
    private final Path dimPath = new Path();
    private final Paint dimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean freestyleCropEnabled;
    private boolean circleDimmedLayer;
    private boolean showCropFrame = true;
    private boolean showCropGrid = true;
    private int cropGridRowCount = 2;
    private int cropGridColumnCount = 2;
    /**
     * Half-size of the square hit zone around each corner: 30 dp converted to pixels with the
     * screen density.
     */
    private final float cornerTouchArea;
    /**
     * Smallest width and height a drag may leave: 50 dp in pixels, so 100 px at density 2.
     */
    private final float minFrameSize;
    /**
     * Index from cornerAt of the corner being dragged, or -1 when no drag is active.
     */
    private int draggedCorner = -1;
    private CropRectListener cropRectListener;

    interface CropRectListener {
        void onCropRectChanged(RectF cropRect);
    }

    public OverlayView(Context context) {
        this(context, null);
    }

    public OverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        cornerTouchArea = 30 * density;
        minFrameSize = 50 * density;
        dimPaint.setColor(0x8c000000);
        // Even-odd filling turns the crop shape, added inside the full-view rectangle, into a
        // hole, so only the area outside the frame is dimmed.
        dimPath.setFillType(Path.FillType.EVEN_ODD);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(2 * density);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setColor(0x80ffffff);
        gridPaint.setStrokeWidth(density);
    }

    void setCropRectListener(CropRectListener listener) {
        cropRectListener = listener;
    }

    void setCropRect(RectF rect) {
        // Copies the values, so the caller may reuse its rect afterwards; the listener is not told
        // about changes made here.
        cropRect.set(rect);
        invalidate();
    }

    public void setFreestyleCropEnabled(boolean enabled) {
        freestyleCropEnabled = enabled;
    }

    public void setDimmedColor(int color) {
        dimPaint.setColor(color);
        invalidate();
    }

    public void setCircleDimmedLayer(boolean circle) {
        circleDimmedLayer = circle;
        invalidate();
    }

    public void setShowCropFrame(boolean show) {
        showCropFrame = show;
        invalidate();
    }

    public void setCropFrameColor(int color) {
        framePaint.setColor(color);
        invalidate();
    }

    public void setCropFrameStrokeWidth(int width) {
        framePaint.setStrokeWidth(width);
        invalidate();
    }

    public void setShowCropGrid(boolean show) {
        showCropGrid = show;
        invalidate();
    }

    public void setCropGridRowCount(int count) {
        cropGridRowCount = count;
        invalidate();
    }

    public void setCropGridColumnCount(int count) {
        cropGridColumnCount = count;
        invalidate();
    }

    public void setCropGridColor(int color) {
        gridPaint.setColor(color);
        invalidate();
    }

    public void setCropGridStrokeWidth(int width) {
        gridPaint.setStrokeWidth(width);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn, not even the dim layer, until a non-empty rectangle has been set.
        if (cropRect.isEmpty()) {
            return;
        }
        dimPath.reset();
        dimPath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        // The circle's diameter is the shorter side of the rectangle, so a 300 by 200 frame gets a
        // circle of radius 100 at its centre.
        if (circleDimmedLayer) {
            dimPath.addCircle(cropRect.centerX(), cropRect.centerY(),
                    Math.min(cropRect.width(), cropRect.height()) / 2, Path.Direction.CW);
        } else {
            dimPath.addRect(cropRect, Path.Direction.CW);
        }
        canvas.drawPath(dimPath, dimPaint);

        if (showCropGrid) {
            for (int i = 1; i <= cropGridRowCount; i++) {
                // Rows split the height into count+1 equal bands: with 2 rows and a frame from top
                // 0 to 300, lines fall at y 100 and 200. A count of 0 draws no lines.
                float y = cropRect.top + cropRect.height() * i / (cropGridRowCount + 1);
                canvas.drawLine(cropRect.left, y, cropRect.right, y, gridPaint);
            }
            for (int i = 1; i <= cropGridColumnCount; i++) {
                float x = cropRect.left + cropRect.width() * i / (cropGridColumnCount + 1);
                canvas.drawLine(x, cropRect.top, x, cropRect.bottom, gridPaint);
            }
        }
        if (showCropFrame) {
            canvas.drawRect(cropRect, framePaint);
        }
    }

    /**
     * Corners are numbered clockwise from the top-left; -1 when the point is near none of them.
     */
    private int cornerAt(float x, float y) {
        // Corners are checked in the order top-left, top-right, bottom-right, bottom-left, so when
        // their zones overlap on a small frame the first match wins.
        float[] xs = {cropRect.left, cropRect.right, cropRect.right, cropRect.left};
        float[] ys = {cropRect.top, cropRect.top, cropRect.bottom, cropRect.bottom};
        for (int i = 0; i < 4; i++) {
            if (Math.abs(x - xs[i]) <= cornerTouchArea && Math.abs(y - ys[i]) <= cornerTouchArea) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false on the down event means this view receives none of that gesture's later
        // events.
        if (!freestyleCropEnabled || ratioLocked || cropRect.isEmpty()) {
            return false;
        }
        // Clamping keeps the dragged corner inside the view even when the finger leaves it.
        float x = Math.max(0, Math.min(getWidth(), event.getX()));
        float y = Math.max(0, Math.min(getHeight(), event.getY()));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                draggedCorner = cornerAt(x, y);
                // Only a touch near a corner is claimed; a touch anywhere else is passed on.
                return draggedCorner != -1;
            case MotionEvent.ACTION_MOVE:
                // Corners 0 and 3 move the left edge and 1 and 2 the right edge. Clamping against
                // the opposite edge keeps the minimum width: with right at 300 and a minimum of
                // 100, a finger at x 250 sets left to 200.
                if (draggedCorner == 0 || draggedCorner == 3) {
                    cropRect.left = Math.min(x, cropRect.right - minFrameSize);
                } else {
                    cropRect.right = Math.max(x, cropRect.left + minFrameSize);
                }
                // Corners 0 and 1 move the top edge and 2 and 3 the bottom edge, with the same
                // minimum applied to the height.
                if (draggedCorner == 0 || draggedCorner == 1) {
                    cropRect.top = Math.min(y, cropRect.bottom - minFrameSize);
                } else {
                    cropRect.bottom = Math.max(y, cropRect.top + minFrameSize);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                draggedCorner = -1;
                if (cropRectListener != null) {
                    // The listener gets this view's own rectangle object, not a copy, and hears of
                    // it only when the finger lifts, not on each move.
                    cropRectListener.onCropRectChanged(cropRect);
                }
                return true;
            default:
                return true;
        }
    }
}
