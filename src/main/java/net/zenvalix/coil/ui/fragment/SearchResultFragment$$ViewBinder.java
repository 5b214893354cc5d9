/*
 * Connects SearchResultFragment's tab strip and view pager fields to the views with the matching
 * resource ids, failing if either is absent. It clears both fields again when unbound, which
 * happens in onDestroyView.
 */
package net.zenvalix.coil.ui.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.androidkun.xtablayout.XTabLayout;

import net.zenvalix.coil.R;

// Generated code from Butter Knife. Do not modify!
public class SearchResultFragment$$ViewBinder<T extends net.zenvalix.coil.ui.fragment.SearchResultFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tab_layout, "field 'mTabLayout'");
    target.mTabLayout = finder.castView(view, R.id.tab_layout, "field 'mTabLayout'");
    view = finder.findRequiredView(source, R.id.view_pager_search_label, "field 'mViewPagerSearchLabel'");
    target.mViewPagerSearchLabel = finder.castView(view, R.id.view_pager_search_label, "field 'mViewPagerSearchLabel'");
  }

  @Override public void unbind(T target) {
    target.mTabLayout = null;
    target.mViewPagerSearchLabel = null;
  }
}
