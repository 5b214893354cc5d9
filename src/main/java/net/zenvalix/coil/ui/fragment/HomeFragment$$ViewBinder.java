/*
 * Binds the home pager, the status-bar spacer and the tab strip of a HomeFragment by id, and
 * clears all three on unbind. The pager and the tab strip are cast to their field types, while the
 * spacer is kept as a plain View. Every lookup is required, so the layout must contain all three
 * ids.
 */
package net.zenvalix.coil.ui.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.androidkun.xtablayout.XTabLayout;

import net.zenvalix.coil.R;

public class HomeFragment$$ViewBinder<T extends HomeFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_pager_home, "field 'mViewPagerHome'");
    target.mViewPagerHome = finder.castView(view, R.id.view_pager_home, "field 'mViewPagerHome'");
    view = finder.findRequiredView(source, R.id.view_status_bar, "field 'mStatusBar'");
    target.mStatusBar = view;
    view = finder.findRequiredView(source, R.id.tab_layout, "field 'mTabLayout'");
    target.mTabLayout = finder.castView(view, R.id.tab_layout, "field 'mTabLayout'");
  }

  @Override
  public void unbind(T target) {
    target.mViewPagerHome = null;
    target.mStatusBar = null;
    target.mTabLayout = null;
  }
}
