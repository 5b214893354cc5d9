/* Stand-in for SwipeToLoadLayout 1.0.x (com.aspsine:swipetoloadlayout): its load-more listener. */
package com.aspsine.swipetoloadlayout;

public interface OnLoadMoreListener {
    void onLoadMore();
}
