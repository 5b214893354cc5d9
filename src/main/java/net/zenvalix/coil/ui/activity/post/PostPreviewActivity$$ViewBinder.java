/*
 * Wires PostPreviewActivity's viewpager field to the required R.id.viewpager view found in the
 * given source on bind, and sets it back to null on unbind.
 */
package net.zenvalix.coil.ui.activity.post;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import net.zenvalix.coil.R;

public class PostPreviewActivity$$ViewBinder<T extends PostPreviewActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.viewpager, "field 'viewpager'");
    target.viewpager = finder.castView(view, R.id.viewpager, "field 'viewpager'");
  }

  @Override public void unbind(T target) {
    target.viewpager = null;
  }
}
