/*
 * A horizontal scroll strip whose single child is a LinearLayout holding the items. clearItems and
 * addItem edit that layout. onScrollChanged works out which item sits at the scroll offset and
 * tells the ScrollListener when that item changes, and it also passes every scroll through.
 */
package com.valretia.imageedit.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

public class CustomHorizontalScrollView extends HorizontalScrollView {

    private ScrollListener scrollListener;
    /**
     * Starts at 0, so the first item is not reported until another item has been selected.
     */
    private int selectedIndex = 0;

    public CustomHorizontalScrollView(Context context) {
        super(context, null);
    }

    public CustomHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void clearItems() {
        // Any exception, such as the first child not being a LinearLayout, is swallowed and
        // nothing is removed.
        try {
            LinearLayout parent = (LinearLayout) getChildAt(0);
            if (parent != null) {
                parent.removeAllViews();
            }

        } catch (Exception e) {
        }
    }

    public void addItem(View view) {
        try {
            LinearLayout parent = (LinearLayout) getChildAt(0);
            if (parent != null) {
                parent.addView(view);
            }
        } catch (Exception e) {
            System.out.println("can't get LinearLayout childview..");
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        LinearLayout parent = (LinearLayout) getChildAt(0);
        int offset = 0;
        // A running sum of widths gives each child's right edge, and the first child whose
        // midpoint lies right of the scroll offset is selected. With 100px items and l = 120, item
        // 0's midpoint of 50 fails and item 1's midpoint of 150 passes, giving index 1.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            offset += child.getWidth();
            if (offset - child.getWidth() / 2 > l) {
                // The listener hears only changes of selection.
                if (selectedIndex != i){
                    selectedIndex = i;

                    if (scrollListener != null) {
                        scrollListener.onItemSelected(selectedIndex);
                    }
                }
                break;
            }
        }
        if (scrollListener != null) {
            scrollListener.onScrolled(l, t, oldl, oldt);
        }
    }

    public void setOnScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public interface ScrollListener {
        void onItemSelected(int selectedIndex);

        void onScrolled(int dx, int dy, int oldx, int oldy);
    }
}
