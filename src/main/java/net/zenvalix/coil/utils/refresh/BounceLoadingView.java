package net.zenvalix.coil.utils.refresh;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Loading indicator: three dots bouncing one after another while any part of the view is on
 * screen (e.g. while a refresh header is pulled into view).
 */
public class BounceLoadingView extends View {
    private static final long PERIOD_MS = 900;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect visible = new Rect();

    public BounceLoadingView(Context context) {
        this(context, null);
    }

    public BounceLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.rgb(0xFF, 0xB3, 0x00));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (60 * density), widthMeasureSpec),
                resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        float r = Math.min(w / 10, h / 4);
        double phase = (SystemClock.uptimeMillis() % PERIOD_MS) / (double) PERIOD_MS;
        for (int i = 0; i < 3; i++) {
            // Each dot is a third of a period behind the one before it.
            float lift = (float) Math.abs(Math.sin(Math.PI * (phase - i / 3.0)));
            canvas.drawCircle(w / 2 + (i - 1) * 3 * r, h - r - lift * (h - 2 * r), r, paint);
        }
        if (getGlobalVisibleRect(visible)) {
            postInvalidateOnAnimation();
        }
    }
}
