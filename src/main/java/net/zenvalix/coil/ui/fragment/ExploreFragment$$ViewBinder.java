/*
 * Binds the four views of an ExploreFragment from its layout by id and clears them again. bind
 * looks up each id as a required view and casts it to the target field's type, except the
 * status-bar spacer, which is kept as a plain View. unbind nulls the same four fields so the
 * fragment stops holding its old view tree.
 */
package net.zenvalix.coil.ui.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.flyco.tablayout.SlidingTabLayout;

import net.zenvalix.coil.R;

public class ExploreFragment$$ViewBinder<T extends ExploreFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView reports the quoted field description when the id is absent, so the layout
    // must contain all four ids.
    view = finder.findRequiredView(source, R.id.tab_layout_theme, "field 'mTabLayoutTheme'");
    target.mTabLayoutTheme = finder.castView(view, R.id.tab_layout_theme, "field 'mTabLayoutTheme'");
    view = finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.view_pager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.layout_search_bar, "field 'mLayoutSearchBar'");
    target.mLayoutSearchBar = finder.castView(view, R.id.layout_search_bar, "field 'mLayoutSearchBar'");
    view = finder.findRequiredView(source, R.id.view_status_bar, "field 'mStatusBar'");
    target.mStatusBar = view;
  }

  @Override
  public void unbind(T target) {
    target.mTabLayoutTheme = null;
    target.mViewPager = null;
    target.mLayoutSearchBar = null;
    target.mStatusBar = null;
  }
}
