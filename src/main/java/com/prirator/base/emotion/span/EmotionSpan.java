/*
 * Image span that draws its drawable as a square of the given size instead of its intrinsic size.
 * getSize reports that size as the width and rewrites the line metrics so the image is centred a
 * quarter of the font height above the baseline. draw then centres the square vertically in the
 * line box it is given.
 */
package com.prirator.base.emotion.span;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.style.ImageSpan;

public class EmotionSpan extends ImageSpan {
    private Context context;
    private int size;

    public EmotionSpan(Context context, Uri uri, int size) {
        super(context, uri);
        this.context = context;
        this.size = size;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable b = getDrawable();
        b.setBounds(0, 0, size, size);

        canvas.save();

        final int drawableHeight = b.getBounds().bottom - b.getBounds().top;
        final int height = bottom - top;
        // Example: a line from top 0 to bottom 60 with size 40 gives drawableTop = 0 + (60 - 40) /
        // 2 = 10.
        final int drawableTop = top + (height - drawableHeight) / 2;
        canvas.translate(x, drawableTop);
        b.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt metricsInt) {
        Drawable d = getDrawable();
        d.setBounds(0, 0, size, size);
        Rect rect = d.getBounds();

        // adjust dimensions of resulting label
        if (metricsInt != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.bottom - fmPaint.top;
            int drHeight = rect.bottom - rect.top;
            // Example: with a font height of 40 and size 32, centerY is -10, ascent and top are
            // -26, and descent and bottom are 6.
            int centerY = -(fontHeight / 4);

            metricsInt.ascent = centerY - drHeight / 2;
            metricsInt.top = metricsInt.ascent;
            metricsInt.bottom = centerY + drHeight / 2;
            metricsInt.descent = metricsInt.bottom;
        }
        // The horizontal advance of the span is the square size.
        return rect.right;
    }
}
