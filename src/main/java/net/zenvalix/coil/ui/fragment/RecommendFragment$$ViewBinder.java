/*
 * Binds RecommendFragment's recycler view, load-more label and swipe layout by id, casting each
 * view to its field type. unbind nulls the three fields again. No click listeners are set, and a
 * missing id makes findRequiredView throw during bind.
 */
package net.zenvalix.coil.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;

import net.zenvalix.coil.R;
import net.zenvalix.coil.widget.LoadMoreTextView;

public class RecommendFragment$$ViewBinder<T extends RecommendFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The recycler has the swipe_target id, which is the id SwipeToLoadLayout looks for when it
    // locates its scrolling child.
    view = finder.findRequiredView(source, R.id.swipe_target, "field 'mRecycleViewSubscribe'");
    target.mRecycleViewSubscribe = finder.castView(view, R.id.swipe_target, "field 'mRecycleViewSubscribe'");
    view = finder.findRequiredView(source, R.id.tvLoadMore, "field 'mTvLoadMore'");
    target.mTvLoadMore = finder.castView(view, R.id.tvLoadMore, "field 'mTvLoadMore'");
    view = finder.findRequiredView(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'");
    target.swipeToLoadLayout = finder.castView(view, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'");
  }

  @Override public void unbind(T target) {
    target.mRecycleViewSubscribe = null;
    target.mTvLoadMore = null;
    target.swipeToLoadLayout = null;
  }
}
