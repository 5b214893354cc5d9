/*
 * Looks up the banner view by id in the source and stores it in the header holder's mBanner field,
 * and unbind clears that field; the lookup fails if the id is absent.
 */
package net.zenvalix.coil.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import cn.bingoogolapple.bgabanner.BGABanner;

import net.zenvalix.coil.R;

public class RecommendAdapter$RecommendHeaderHolder$$ViewBinder<T extends RecommendAdapter.RecommendHeaderHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.banner, "field 'mBanner'");
    target.mBanner = (BGABanner) finder.castView(view, R.id.banner, "field 'mBanner'");
  }

  @Override public void unbind(T target) {
    target.mBanner = null;
  }
}
