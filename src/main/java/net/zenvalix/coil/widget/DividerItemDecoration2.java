/*
 * An item decoration that reserves a gap of the given thickness after each list item and paints it
 * in one colour. getItemOffsets makes the space, below or to the right depending on orientation.
 * onDraw then fills the same space in each visible child's current position. Any orientation other
 * than 0 is treated as vertical lines.
 */
package net.zenvalix.coil.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a line of one colour and thickness between the items of a list. Orientation 0 draws a
 * horizontal line under each item, 1 a vertical line to the right of each item; the last item
 * gets none.
 */
public class DividerItemDecoration2 extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();
    private final int size;
    private final int orientation;

    /**
     * The colour and thickness are taken from resources, and the dimension is converted to whole
     * pixels.
     */
    public DividerItemDecoration2(Resources resources, @ColorRes int colorRes, @DimenRes int sizeRes,
                                  int orientation) {
        this.paint.setColor(resources.getColor(colorRes));
        this.size = resources.getDimensionPixelSize(sizeRes);
        this.orientation = orientation;
    }

    /**
     * @param size thickness in px
     */
    public DividerItemDecoration2(Context context, int orientation, int size, @ColorInt int color) {
        this.paint.setColor(color);
        this.size = size;
        this.orientation = orientation;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The last item is found by comparing its adapter position with the state's item count, so
        // it gets no offset and no line.
        if (parent.getChildAdapterPosition(view) == state.getItemCount() - 1) {
            outRect.set(0, 0, 0, 0);
        } else if (orientation == 0) {
            // The space reserved below the item equals the line thickness, so the line drawn in
            // onDraw fills it exactly.
            outRect.set(0, 0, 0, size);
        } else {
            outRect.set(0, 0, size, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (parent.getChildAdapterPosition(child) == state.getItemCount() - 1) {
                continue;
            }
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == 0) {
                // The bottom margin and translationY are included, so the line follows the item
                // while it animates.
                int top = child.getBottom() + lp.bottomMargin + Math.round(child.getTranslationY());
                // The horizontal line spans the list's width inside its padding, not just the
                // child's width.
                c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + size, paint);
            } else {
                int left = child.getRight() + lp.rightMargin + Math.round(child.getTranslationX());
                // The vertical line runs only from the child's top to its bottom, ignoring
                // vertical translation.
                c.drawRect(left, child.getTop(), left + size, child.getBottom(), paint);
            }
        }
    }
}
