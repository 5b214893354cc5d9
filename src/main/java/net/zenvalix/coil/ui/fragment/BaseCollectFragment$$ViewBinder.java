/*
 * Binds the RecyclerView with id swipe_target to BaseCollectFragment.mRvGraffiti, failing at bind
 * time if the layout lacks it, and nulls the field on unbind so the fragment releases the view.
 */
package net.zenvalix.coil.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import net.zenvalix.coil.R;

public class BaseCollectFragment$$ViewBinder<T extends net.zenvalix.coil.ui.fragment.BaseCollectFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.swipe_target, "field 'mRvGraffiti'");
    target.mRvGraffiti = finder.castView(view, R.id.swipe_target, "field 'mRvGraffiti'");
  }

  @Override
  public void unbind(T target) {
    target.mRvGraffiti = null;
  }
}
