/*
 * Draws a filled, anti-aliased circle centred in the view's padded content area, in a colour set
 * from a colour string.
 */
package com.valretia.imageedit.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class CircleView extends View {

    Paint paint = null;

    public CircleView(Context context) {
        super(context);
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int w = this.getWidth();
        int h = this.getHeight();

        int pleft = this.getPaddingLeft();
        int pright = this.getPaddingRight();
        int ptop = this.getPaddingTop();
        int pbottom = this.getPaddingBottom();

        int sww = w - (pleft + pright);
        int shh = h - (ptop + pbottom);

        int radius = 0;
        // Despite its name this holds the diameter, which is halved when drawing. A 100x60 view
        // with 10px padding on each side has an 80x40 content area, so the circle is centred at
        // (50, 30) with radius 20.
        radius = Math.min(sww, shh);
        int cx = pleft + sww / 2;
        int cy = ptop + shh / 2;

        canvas.drawCircle(cx, cy, radius/2, paint);
    }

    public void setColour(String color) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse;
        // invalidate redraws the view with the new colour.
        paint.setColor(Color.parseColor(color));
        invalidate();
    }
}
