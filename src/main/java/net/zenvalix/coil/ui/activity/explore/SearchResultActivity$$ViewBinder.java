/*
 * Binds the search screen's view pager, search view and tab layout into SearchResultActivity by
 * layout id. The quoted text names each field in the error raised when a view is missing or cannot
 * be cast. unbind clears all three fields.
 */
package net.zenvalix.coil.ui.activity.explore;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.androidkun.xtablayout.XTabLayout;

import net.zenvalix.coil.R;
import net.zenvalix.coil.widget.SearchViewNewAndHot;

public class SearchResultActivity$$ViewBinder<T extends SearchResultActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_pager_search_label, "field 'mViewPagerSearchLabel'");
    target.mViewPagerSearchLabel = finder.castView(view, R.id.view_pager_search_label, "field 'mViewPagerSearchLabel'");
    view = finder.findRequiredView(source, R.id.search_view, "field 'mSearchView'");
    target.mSearchView = finder.castView(view, R.id.search_view, "field 'mSearchView'");
    view = finder.findRequiredView(source, R.id.tablayout, "field 'mTabLayout'");
    target.mTabLayout = finder.castView(view, R.id.tablayout, "field 'mTabLayout'");
  }

  @Override
  public void unbind(T target) {
    // ButterKnife.unbind in the activity's onDestroy reaches this method and drops the view
    // references.
    target.mViewPagerSearchLabel = null;
    target.mSearchView = null;
    target.mTabLayout = null;
  }
}
