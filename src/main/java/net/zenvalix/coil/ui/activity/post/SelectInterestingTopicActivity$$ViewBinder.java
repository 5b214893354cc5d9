/*
 * Binds SelectInterestingTopicActivity's recycler view and confirm button from the source and
 * routes confirm-button clicks to the activity's onViewClicked. unbind nulls both fields but does
 * not remove the click listener from the view.
 */
package net.zenvalix.coil.ui.activity.post;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.zenvalix.coil.R;

public class SelectInterestingTopicActivity$$ViewBinder<T extends SelectInterestingTopicActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycleView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycleView, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.button_confirm, "field 'mButtonConfirm' and method 'onViewClicked'");
    target.mButtonConfirm = finder.castView(view, R.id.button_confirm, "field 'mButtonConfirm'");
    // DebouncingOnClickListener ignores further taps until the view is re-enabled after the
    // current click, so a quick burst of taps reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mRecyclerView = null;
    target.mButtonConfirm = null;
  }
}
