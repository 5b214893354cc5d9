/*
 * Connects the back image in a layout to NewBieGuideActivity: bind finds the required view, stores
 * it in mIvBack and sends its clicks to onClick, while unbind clears the field again.
 */
package net.zenvalix.coil.ui.activity.guidance;

import android.view.View;

import butterknife.ButterKnife;

import net.zenvalix.coil.R;

public class NewBieGuideActivity$$ViewBinder<T extends net.zenvalix.coil.ui.activity.guidance.NewBieGuideActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onClick'");
    target.mIvBack = finder.castView(view, R.id.iv_back, "field 'mIvBack'");
    // ButterKnife's DebouncingOnClickListener drops clicks that come in quick succession, so
    // repeated taps on the back image trigger onClick once.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick();
        }
      });
  }

  @Override public void unbind(T target) {
    target.mIvBack = null;
  }
}
