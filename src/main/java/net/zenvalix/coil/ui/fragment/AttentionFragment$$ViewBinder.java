/*
 * Wires the nine views of an AttentionFragment layout into the fragment's fields and releases them
 * again. ButterKnife.bind(this, view) in the fragment runs bind, which looks up each view by
 * resource id in source and casts it to the field's declared type. ButterKnife.unbind runs unbind,
 * which nulls the same nine fields. Each lookup is required, so a layout lacking any of these ids
 * fails at bind time, with the quoted field name in the error message.
 */
package net.zenvalix.coil.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;

import net.zenvalix.coil.R;
import net.zenvalix.coil.utils.refresh.BounceLoadingView;
import net.zenvalix.coil.widget.LoadMoreTextView;

/**
 * T is the fragment class or a subclass; the fields are written directly, so they must stay
 * non-private in AttentionFragment.
 */
public class AttentionFragment$$ViewBinder<T extends net.zenvalix.coil.ui.fragment.AttentionFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.swipe_target, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.swipe_target, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.ivArrow, "field 'mIvArrow'");
    target.mIvArrow = finder.castView(view, R.id.ivArrow, "field 'mIvArrow'");
    view = finder.findRequiredView(source, R.id.tvRefresh, "field 'mTvRefresh'");
    target.mTvRefresh = finder.castView(view, R.id.tvRefresh, "field 'mTvRefresh'");
    view = finder.findRequiredView(source, R.id.loadingView, "field 'mLoadingView'");
    target.mLoadingView = finder.castView(view, R.id.loadingView, "field 'mLoadingView'");
    view = finder.findRequiredView(source, R.id.progressbar, "field 'mProgressbar'");
    target.mProgressbar = finder.castView(view, R.id.progressbar, "field 'mProgressbar'");
    view = finder.findRequiredView(source, R.id.ivSuccess, "field 'mIvSuccess'");
    target.mIvSuccess = finder.castView(view, R.id.ivSuccess, "field 'mIvSuccess'");
    view = finder.findRequiredView(source, R.id.tvLoadMore, "field 'mTvLoadMore'");
    target.mTvLoadMore = finder.castView(view, R.id.tvLoadMore, "field 'mTvLoadMore'");
    view = finder.findRequiredView(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'");
    target.swipeToLoadLayout = finder.castView(view, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'");
    view = finder.findRequiredView(source, R.id.ll_all, "field 'mAll'");
    target.mAll = finder.castView(view, R.id.ll_all, "field 'mAll'");
  }

  @Override
  public void unbind(T target) {
    target.mRecyclerView = null;
    target.mIvArrow = null;
    target.mTvRefresh = null;
    target.mLoadingView = null;
    target.mProgressbar = null;
    target.mIvSuccess = null;
    target.mTvLoadMore = null;
    target.swipeToLoadLayout = null;
    target.mAll = null;
  }
}
