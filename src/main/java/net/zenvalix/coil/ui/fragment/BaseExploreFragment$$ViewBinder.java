/*
 * Connects a BaseExploreFragment to the views of its inflated layout. bind looks up each required
 * view by resource id in source, casts it to the field's type and stores it on the target. It then
 * attaches debounced click listeners to three containers, and each of them forwards to
 * target.onViewClicked. unbind later clears only the view fields, so bind must run before the
 * fragment reads any of them.
 */
package net.zenvalix.coil.ui.fragment;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import net.zenvalix.coil.R;

public class BaseExploreFragment$$ViewBinder<T extends BaseExploreFragment> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    // One reused local holds each looked-up view. findRequiredView throws when the id is absent,
    // and the quoted description names the field or method in that error.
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
    view = finder.findRequiredView(source, R.id.tv_theme_hot_people, "field 'mTvThemeHotPeople'");
    target.mTvThemeHotPeople = finder.castView(view, R.id.tv_theme_hot_people, "field 'mTvThemeHotPeople'");
    view = finder.findRequiredView(source, R.id.ll_top_area, "field 'mLlTopArea'");
    target.mLlTopArea = finder.castView(view, R.id.ll_top_area, "field 'mLlTopArea'");
    view = finder.findRequiredView(source, R.id.textView_empty, "field 'mTextViewEmpty'");
    target.mTextViewEmpty = finder.castView(view, R.id.textView_empty, "field 'mTextViewEmpty'");
    // The three click targets are not stored on the fragment; each gets its own listener. The
    // debouncing base class drops clicks that arrive in quick succession, so a double tap starts
    // one activity rather than two.
    view = finder.findRequiredView(source, R.id.ll_hot_tag, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_theme_hot_people, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_activity, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Sets the twelve fields bound above back to null. The listeners set in bind stay on their
    // views, and the fragment must not read these fields again until a new bind.
    target.mRecyclerView = null;
    target.mIvArrow = null;
    target.mTvRefresh = null;
    target.mLoadingView = null;
    target.mProgressbar = null;
    target.mIvSuccess = null;
    target.mTvLoadMore = null;
    target.swipeToLoadLayout = null;
    target.mAll = null;
    target.mTvThemeHotPeople = null;
    target.mLlTopArea = null;
    target.mTextViewEmpty = null;
  }
}
