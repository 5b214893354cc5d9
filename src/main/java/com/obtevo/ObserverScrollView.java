/*
 * Scroll view that reports each change in its vertical scroll offset to one optional
 * ScrollListener; both shorter constructors chain to the three-argument one.
 */
package com.obtevo;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * @note 监听ScrolleView的滚动位置
 */
public class ObserverScrollView extends ScrollView {
    public ObserverScrollView(Context context) {
        this(context, null);
    }

    public ObserverScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ObserverScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public interface ScrollListener {
        public void onScroll(int scrollY);
    }

    private ScrollListener listener;

    /**
     * Passes only t, the new top offset; horizontal offsets are dropped, and nothing is sent
     * without a listener.
     */
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null) {
            listener.onScroll(t);
        }
    }

    /**
     * Replaces any earlier listener; null stops callbacks.
     */
    public void setOnScrollListener(ScrollListener listener) {
        this.listener = listener;
    }
}
