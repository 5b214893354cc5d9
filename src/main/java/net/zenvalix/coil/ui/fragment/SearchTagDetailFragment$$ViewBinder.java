/*
 * Connects SearchTagDetailFragment's view pager and tab strip fields to the views with those
 * resource ids, failing if either is missing. It sets both fields back to null on unbind.
 */
package net.zenvalix.coil.ui.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.androidkun.xtablayout.XTabLayout;

import net.zenvalix.coil.R;

// Generated code from Butter Knife. Do not modify!
public class SearchTagDetailFragment$$ViewBinder<T extends net.zenvalix.coil.ui.fragment.SearchTagDetailFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.view_pager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.tab_layout, "field 'mTabLayout'");
    target.mTabLayout = finder.castView(view, R.id.tab_layout, "field 'mTabLayout'");
  }

  @Override public void unbind(T target) {
    target.mViewPager = null;
    target.mTabLayout = null;
  }
}
