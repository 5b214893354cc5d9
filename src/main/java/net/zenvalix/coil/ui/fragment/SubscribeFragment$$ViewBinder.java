/*
 * Binds the eight views of SubscribeFragment's layout into its annotated fields and clears them
 * again. Each view is looked up by id as required and cast to its field's type. The string names
 * the field in the error raised when the id is missing. unbind sets every bound field back to
 * null; ButterKnife.unbind in the fragment's onDestroyView is what triggers it.
 */
package net.zenvalix.coil.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import net.zenvalix.coil.R;

public class SubscribeFragment$$ViewBinder<T extends net.zenvalix.coil.ui.fragment.SubscribeFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // The RecyclerView is found under swipe_target, an id that differs from its field name.
        view = finder.findRequiredView(source, R.id.swipe_target, "field 'mRecycleViewSubscribe'");
        target.mRecycleViewSubscribe = finder.castView(view, R.id.swipe_target, "field 'mRecycleViewSubscribe'");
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
        // The layout that drives pull-to-refresh and load-more is bound last.
        view = finder.findRequiredView(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'");
        target.swipeToLoadLayout = finder.castView(view, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'");
    }

    @Override
    public void unbind(T target) {
        // After this, the view fields are null and must not be used until the next bind.
        target.mRecycleViewSubscribe = null;
        target.mIvArrow = null;
        target.mTvRefresh = null;
        target.mLoadingView = null;
        target.mProgressbar = null;
        target.mIvSuccess = null;
        target.mTvLoadMore = null;
        target.swipeToLoadLayout = null;
    }
}
