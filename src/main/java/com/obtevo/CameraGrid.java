/*
 * Paints a rule-of-thirds overlay: when gridVisible is set, each draw adds two vertical and two
 * horizontal translucent white lines, and in portrait it records height minus width for
 * getTopWidth.
 */
package com.obtevo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class CameraGrid extends View {
    private Paint paint;
    /**
     * Stays 0 until a draw with width below height; onDraw never resets it.
     */
    private int topWidth = 0;

    public int getTopWidth() {
        return topWidth;
    }

    private boolean gridVisible = true;

    public CameraGrid(Context context) {
        this(context, null);
    }

    public CameraGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setAlpha(120);
        paint.setStrokeWidth(1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        if(width < height)
            topWidth = height - width;

        if (gridVisible) {
            // Integer division, e.g. width 1080 gives lines at x 360 and 720.
            canvas.drawLine(width / 3, 0, width / 3, height, paint);
            canvas.drawLine(width * 2 / 3, 0, width * 2 / 3, height, paint);
            canvas.drawLine(0, height / 3, width, height / 3, paint);
            canvas.drawLine(0, height * 2 / 3, width, height * 2 / 3, paint);
        }

    }

    /**
     * No invalidate here, so the change shows on the next redraw.
     */
    public void setShowGrid(boolean showGrid) {
        this.gridVisible = showGrid;
    }
}
