/*
 * Binds the single RecyclerView of BaseGraffitiFragment. bind looks up the required view with id
 * swipe_target and casts it into mRvGraffiti, and unbind clears that field again.
 */
package net.zenvalix.coil.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import net.zenvalix.coil.R;

public class BaseGraffitiFragment$$ViewBinder<T extends BaseGraffitiFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.swipe_target, "field 'mRvGraffiti'");
    target.mRvGraffiti = finder.castView(view, R.id.swipe_target, "field 'mRvGraffiti'");
  }

  @Override
  public void unbind(T target) {
    target.mRvGraffiti = null;
  }
}
