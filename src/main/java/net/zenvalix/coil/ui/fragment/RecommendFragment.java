/*
 * Shows a recommendation list made of banners and paged theme groups, driven by pull-to-refresh
 * and load-more gestures. HomePresenter makes the requests and reports back through
 * onBannerListSuccess, onBestTagSuccess and onError. pageNo is the paging cursor shared by
 * onRefresh, onLoadMore and onBestTagSuccess. When it is zero the next result replaces the list;
 * any other value means the result is appended. loadData shows the refresh indicator and fetches
 * the banners.
 */
package net.zenvalix.coil.ui.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;

import net.zenvalix.coil.R;
import net.zenvalix.coil.callback.BannerListCallback;
import net.zenvalix.coil.presenter.HomePresenter;
import net.zenvalix.coil.server.base.ServerErrorMessage;
import net.zenvalix.coil.server.model.GetBannerListModel;
import net.zenvalix.coil.server.model.TagBestModel;
import net.zenvalix.coil.ui.activity.base.BaseFragment;
import net.zenvalix.coil.ui.adapter.RecommendAdapter;
import net.zenvalix.coil.widget.LoadMoreTextView;

/**
 * Package: net.zenvalix.coil.ui.fragment
 */
public class RecommendFragment extends BaseFragment implements OnLoadMoreListener,
        OnRefreshListener, BannerListCallback {

    @Bind(R.id.swipe_target)
    RecyclerView mRecycleViewSubscribe;
    @Bind(R.id.tvLoadMore)
    LoadMoreTextView mTvLoadMore;
    @Bind(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;

    /**
     * Created with the fragment as its callback target. onDestroyView tells it to cancel any
     * pending requests.
     */
    private HomePresenter presenter = new HomePresenter(this);

    private RecommendAdapter adapter;

    /**
     * Holds 0 before the first page and after a refresh. Otherwise it holds the theme id of the
     * last loaded group, which loadTags receives as the cursor.
     */
    private int pageNo = 0;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recommend, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        adapter = new RecommendAdapter(getContext(), getBaseActivity2());
        mRecycleViewSubscribe.setAdapter(adapter);
        mRecycleViewSubscribe.setItemAnimator(new DefaultItemAnimator());
        mRecycleViewSubscribe.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecycleViewSubscribe.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && !ViewCompat.canScrollVertically(recyclerView, 1)) {
                }
            }
        });
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
    }

    @Override
    protected void initToolbar() {

    }

    @Override
    protected void bindListeners() {

    }

    @Override
    public void onLoadMore() {
        // Once the last response has reported the end of the data, only the load-more spinner is
        // stopped and no request is made.
        if (mTvLoadMore.getAllDataHasLoaded()) {
            swipeToLoadLayout.setLoadingMore(false);
            return;
        }
        presenter.loadTags(pageNo);
    }

    @Override
    public void onRefresh() {
        // Resetting to 0 before the request makes onBestTagSuccess replace the list instead of
        // appending. Clearing the end flag lets load-more work again.
        pageNo = 0;
        presenter.loadTags(pageNo);
        mTvLoadMore.setAllDataHasLoaded(false);
    }

    @Override
    public void loadData() {
        // post defers setRefreshing until the view has been attached and laid out, so the
        // indicator can appear on the first load.
        swipeToLoadLayout.post(() -> swipeToLoadLayout.setRefreshing(true));
        presenter.loadBanners();
    }

    @Override
    public void reloadData() {

    }

    @Override
    public void onError(VolleyError error) {
        // Both indicators are cleared because the failed request may have come from either a
        // refresh or a load-more.
        swipeToLoadLayout.setRefreshing(false);
        swipeToLoadLayout.setLoadingMore(false);
    }

    @Override
    public void onBannerListSuccess(GetBannerListModel bannerListModel) {
        adapter.setBanners(bannerListModel.getBannerList());
    }

    @Override
    public void onBestTagSuccess(TagBestModel tagBestModel) {
        // The indicators stop before the success check, so a server error also ends the spinner.
        swipeToLoadLayout.setRefreshing(false);
        swipeToLoadLayout.setLoadingMore(false);
        if (tagBestModel.isSuccess()) {
            // A null or empty list leaves both the items and the cursor unchanged, but the end
            // flag below is still updated.
            if (tagBestModel.getThemeGroupList() != null
                    && tagBestModel.getThemeGroupList().size() > 0) {
                if (pageNo == 0) {
                    adapter.setItems(tagBestModel.getThemeGroupList());
                } else {
                    adapter.addItems(tagBestModel.getThemeGroupList());
                }
                // For example, if the last group in the response has theme id 57, the next
                // onLoadMore calls loadTags(57).
                pageNo = tagBestModel.getThemeGroupList().get(
                        tagBestModel.getThemeGroupList().size() - 1).getThemeId();
            }
            mTvLoadMore.setAllDataHasLoaded(tagBestModel.isIsEnd());
        } else ServerErrorMessage.showError(tagBestModel);
    }

    @Override
    public void onDestroyView() {
        // Pending requests are cancelled before the views are unbound, so no callback reaches the
        // nulled view fields.
        presenter.cancelRequest();
        ButterKnife.unbind(this);
        super.onDestroyView();
    }
}
