/*
 * Connects the four view fields of SearchRecordFragment to views in an inflated layout, and later
 * clears them. bind looks up each resource id in the source through the Finder, fails if a
 * required id is absent, and casts the view to the field's type. unbind sets the same four fields
 * back to null so the fragment keeps no views after its view is torn down.
 */
package net.zenvalix.coil.ui.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import net.zenvalix.coil.R;

// Generated code from Butter Knife. Do not modify!
public class SearchRecordFragment$$ViewBinder<T extends net.zenvalix.coil.ui.fragment.SearchRecordFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_search_record, "field 'mTvSearchRecord'");
    target.mTvSearchRecord = finder.castView(view, R.id.tv_search_record, "field 'mTvSearchRecord'");
    view = finder.findRequiredView(source, R.id.iv_search_record, "field 'mIvSearchRecord'");
    target.mIvSearchRecord = finder.castView(view, R.id.iv_search_record, "field 'mIvSearchRecord'");
    view = finder.findRequiredView(source, R.id.lv_search_record, "field 'mLvSearchRecord'");
    target.mLvSearchRecord = finder.castView(view, R.id.lv_search_record, "field 'mLvSearchRecord'");
    view = finder.findRequiredView(source, R.id.tv_empty, "field 'mTvEmpty'");
    target.mTvEmpty = finder.castView(view, R.id.tv_empty, "field 'mTvEmpty'");
  }

  /**
   * Reached through ButterKnife.unbind in onDestroyView; after this, any use of these fields
   * before the next bind throws a NullPointerException.
   */
  @Override public void unbind(T target) {
    target.mTvSearchRecord = null;
    target.mIvSearchRecord = null;
    target.mLvSearchRecord = null;
    target.mTvEmpty = null;
  }
}
