/*
 * Fills NotificationActivity's four view fields from views found in the given source: the
 * load-more footer, the empty-state text, the list and the swipe layout. unbind clears the same
 * four. Every view is required, so a layout missing any of these ids makes bind fail. No click
 * listeners are set here.
 */
package net.zenvalix.coil.ui.activity.notify;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;

import net.zenvalix.coil.R;
import net.zenvalix.coil.widget.LoadMoreTextView;

public class NotificationActivity$$ViewBinder<T extends NotificationActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvLoadMore, "field 'mTvLoadMore'");
    target.mTvLoadMore = finder.castView(view, R.id.tvLoadMore, "field 'mTvLoadMore'");
    view = finder.findRequiredView(source, R.id.textView_empty, "field 'emptyView'");
    target.emptyView = finder.castView(view, R.id.textView_empty, "field 'emptyView'");
    view = finder.findRequiredView(source, R.id.swipe_target, "field 'swipeTarget'");
    target.swipeTarget = finder.castView(view, R.id.swipe_target, "field 'swipeTarget'");
    view = finder.findRequiredView(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'");
    target.swipeToLoadLayout = finder.castView(view, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'");
  }

  @Override public void unbind(T target) {
    // Unbind only nulls the fields; listeners the activity set on these views are left in place.
    target.mTvLoadMore = null;
    target.emptyView = null;
    target.swipeTarget = null;
    target.swipeToLoadLayout = null;
  }
}
