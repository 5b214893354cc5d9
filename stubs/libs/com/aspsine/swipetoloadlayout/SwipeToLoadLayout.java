/* Stand-in for SwipeToLoadLayout 1.0.x (com.aspsine:swipetoloadlayout): the layout itself. */
package com.aspsine.swipetoloadlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ProgressBar;

/**
 * Hosts a header, the scrolling target and a footer, told apart by the ids the library's layouts
 * give them: swipe_refresh_header, swipe_target and swipe_load_more_footer. Pulling the target
 * down at its top refreshes, pulling it up at its end loads more; setRefreshing(true) and
 * setLoadingMore(true) do the same from code. Either one shows its header or footer and then calls
 * its listener; setting it back to false hides it again. A missing header or footer is replaced by
 * a spinner.
 */
public class SwipeToLoadLayout extends ViewGroup {
    private View headerView;
    private View targetView;
    private View footerView;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean refreshEnabled = true;
    private boolean loadMoreEnabled = true;
    private boolean refreshing;
    private boolean loadingMore;
    /** Target offset while dragging: above 0 pulled down over the header, below 0 pushed up. */
    private int offset;
    /** 1 while pulling down, -1 while pulling up, 0 otherwise. */
    private int dragging;
    private float downY;
    private final int touchSlop;

    public SwipeToLoadLayout(Context context) {
        this(context, null);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getId() == NO_ID) {
                continue;
            }
            String name = getResources().getResourceEntryName(child.getId());
            if ("swipe_refresh_header".equals(name)) {
                headerView = child;
            } else if ("swipe_target".equals(name)) {
                targetView = child;
            } else if ("swipe_load_more_footer".equals(name)) {
                footerView = child;
            }
        }
        if (headerView == null) {
            headerView = new ProgressBar(getContext());
            addView(headerView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        if (footerView == null) {
            footerView = new ProgressBar(getContext());
            addView(footerView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int width = getMeasuredWidth() - left - getPaddingRight();
        int offset = dragging != 0 ? this.offset
                : refreshing ? headerView.getMeasuredHeight() : loadingMore ? -footerView.getMeasuredHeight() : 0;
        // Out of sight they are hidden too, so their spinners stop.
        headerView.setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
        footerView.setVisibility(offset < 0 ? VISIBLE : INVISIBLE);
        if (targetView != null) {
            MarginLayoutParams lp = (MarginLayoutParams) targetView.getLayoutParams();
            int tl = left + lp.leftMargin;
            int tt = top + lp.topMargin + offset;
            targetView.layout(tl, tt, tl + targetView.getMeasuredWidth(), tt + targetView.getMeasuredHeight());
        }
        // The header sits just above the top edge and the footer just below the bottom edge, so
        // they come into view as the target moves away from them.
        int hl = left + (width - headerView.getMeasuredWidth()) / 2;
        int hb = top + offset;
        headerView.layout(hl, hb - headerView.getMeasuredHeight(), hl + headerView.getMeasuredWidth(), hb);
        int fl = left + (width - footerView.getMeasuredWidth()) / 2;
        int ft = getMeasuredHeight() - getPaddingBottom() + offset;
        footerView.layout(fl, ft, fl + footerView.getMeasuredWidth(), ft + footerView.getMeasuredHeight());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            dragging = 0;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            startDrag(ev);
        }
        return dragging != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                startDrag(ev);
                if (dragging != 0) {
                    // Half the finger's travel, and only in the direction the drag started.
                    int pulled = (int) ((ev.getY() - downY) / 2);
                    offset = dragging > 0 ? Math.max(0, pulled) : Math.min(0, pulled);
                    requestLayout();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int drag = dragging;
                dragging = 0;
                if (drag > 0 && offset >= headerView.getMeasuredHeight()) {
                    setRefreshing(true);
                } else if (drag < 0 && -offset >= footerView.getMeasuredHeight()) {
                    setLoadingMore(true);
                }
                requestLayout();
                return true;
            default:
                return true;
        }
    }

    /** Starts a drag down at the target's top or up at its end, once the finger passes the slop. */
    private void startDrag(MotionEvent ev) {
        float dy = ev.getY() - downY;
        if (dragging != 0 || refreshing || loadingMore || targetView == null || Math.abs(dy) <= touchSlop) {
            return;
        }
        offset = 0;
        if (dy > 0 && refreshEnabled && !targetView.canScrollVertically(-1)) {
            dragging = 1;
        } else if (dy < 0 && loadMoreEnabled && !targetView.canScrollVertically(1)) {
            dragging = -1;
        }
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setRefreshEnabled(boolean enable) {
        refreshEnabled = enable;
    }

    public void setLoadMoreEnabled(boolean enable) {
        loadMoreEnabled = enable;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }

    /** true shows the header and then calls onRefresh, unless refresh is off or a load is running. */
    public void setRefreshing(boolean refreshing) {
        if (refreshing) {
            if (!refreshEnabled || this.refreshing || loadingMore) {
                return;
            }
            this.refreshing = true;
            post(new Runnable() {
                @Override
                public void run() {
                    if (SwipeToLoadLayout.this.refreshing && refreshListener != null) {
                        refreshListener.onRefresh();
                    }
                }
            });
        } else {
            this.refreshing = false;
        }
        requestLayout();
    }

    /** true shows the footer and then calls onLoadMore, unless load-more is off or a refresh runs. */
    public void setLoadingMore(boolean loadingMore) {
        if (loadingMore) {
            if (!loadMoreEnabled || this.loadingMore || refreshing) {
                return;
            }
            this.loadingMore = true;
            post(new Runnable() {
                @Override
                public void run() {
                    if (SwipeToLoadLayout.this.loadingMore && loadMoreListener != null) {
                        loadMoreListener.onLoadMore();
                    }
                }
            });
        } else {
            this.loadingMore = false;
        }
        requestLayout();
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }
}
