/*
 * Binds three views of the about screen into AboutCoilActivity. These are the version label, the
 * terms button and the privacy button. Both buttons send clicks to the one onClick method with the
 * clicked view, so the activity can switch on its id. unbind sets all three fields back to null.
 */
package net.zenvalix.coil.ui.activity.mine;

import android.view.View;

import butterknife.ButterKnife;

import net.zenvalix.coil.R;

public class AboutCoilActivity$$ViewBinder<T extends net.zenvalix.coil.ui.activity.mine.AboutCoilActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The version label is required but has no listener; the activity only sets its text.
    view = finder.findRequiredView(source, R.id.tv_version, "field 'mTvVersion'");
    target.mTvVersion = finder.castView(view, R.id.tv_version, "field 'mTvVersion'");
    view = finder.findRequiredView(source, R.id.btn_user_terms, "field 'mBtnUserTerms' and method 'onClick'");
    target.mBtnUserTerms = finder.castView(view, R.id.btn_user_terms, "field 'mBtnUserTerms'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // The shared view variable is reused here, after the terms button has already received its own
    // listener.
    view = finder.findRequiredView(source, R.id.btn_privacy, "field 'mBtnPrivacy' and method 'onClick'");
    target.mBtnPrivacy = finder.castView(view, R.id.btn_privacy, "field 'mBtnPrivacy'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  @Override public void unbind(T target) {
    target.mTvVersion = null;
    target.mBtnUserTerms = null;
    target.mBtnPrivacy = null;
  }
}
