/*
 * Binds the three views of the popular-tag screen into HotTagActivity's package-private fields by
 * layout id, and clears them on unbind. For each id, findRequiredView looks the view up in the
 * given source and castView converts it to the field's type. The quoted text names the field in
 * the error raised when a view is missing or has the wrong type.
 */
package net.zenvalix.coil.ui.activity.explore;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;

import net.zenvalix.coil.R;
import net.zenvalix.coil.widget.LoadMoreTextView;

public class HotTagActivity$$ViewBinder<T extends HotTagActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.swipe_target, "field 'mSwipeTarget'");
    target.mSwipeTarget = finder.castView(view, R.id.swipe_target, "field 'mSwipeTarget'");
    view = finder.findRequiredView(source, R.id.tvLoadMore, "field 'mTvLoadMore'");
    target.mTvLoadMore = finder.castView(view, R.id.tvLoadMore, "field 'mTvLoadMore'");
    view = finder.findRequiredView(source, R.id.swipeToLoadLayout, "field 'mSwipeToLoadLayout'");
    target.mSwipeToLoadLayout = finder.castView(view, R.id.swipeToLoadLayout, "field 'mSwipeToLoadLayout'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields drops the activity's references to its views. HotTagActivity reaches
    // this through ButterKnife.unbind in onDestroy.
    target.mSwipeTarget = null;
    target.mTvLoadMore = null;
    target.mSwipeToLoadLayout = null;
  }
}
