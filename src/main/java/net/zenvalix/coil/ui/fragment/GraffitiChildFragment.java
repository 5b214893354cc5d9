/*
 * Base for list pages with pull-to-refresh and load-more. It inflates a RecyclerView inside a
 * SwipeToLoadLayout, installs the adapter a subclass supplies from createAdapter, and sends both
 * swipe gestures to the subclass's requestData. A refresh resets lastPostId before requesting,
 * while load-more leaves it as it is. loadData only sets the layout to refreshing and makes no
 * request itself. resetRefreshState stops both indicators and checks for a null layout, so it can
 * run after the view is gone.
 */
package net.zenvalix.coil.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;

import net.zenvalix.coil.R;
import net.zenvalix.coil.ui.activity.base.BaseFragment;

public abstract class GraffitiChildFragment extends BaseFragment implements OnLoadMoreListener, OnRefreshListener {
    @Bind(R.id.swipe_target)
    RecyclerView swipeTarget;
    @Bind(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;

    /**
     * Read from the "bundleKey" argument in initToolbar; stays 0 until then.
     */
    protected int categoryId = 0;

    protected int lastPostId = 0;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout parameters from XML are not resolved
        // against a container.
        View rootView = inflater.inflate(R.layout.fragment_graffiti_post, null);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setAutoMeasureEnabled(true);
        swipeTarget.setLayoutManager(layoutManager);
        swipeTarget.setHasFixedSize(true);

        swipeTarget.setAdapter(createAdapter());
        swipeToLoadLayout.setOnLoadMoreListener(this);
        swipeToLoadLayout.setOnRefreshListener(this);
    }

    @Override
    protected void initToolbar() {
        // The arguments must be set; a missing "bundleKey" makes getInt return 0.
        categoryId = getArguments().getInt("bundleKey");
    }

    @Override
    protected void bindListeners() {

    }

    @Override
    public void onLoadMore() {
        requestData();
    }

    @Override
    public void onRefresh() {
        // A refresh restarts at page 0. Load more keeps lastPostId as it is, so subclasses advance
        // it themselves.
        lastPostId = 0;
        requestData();
    }

    @Override
    public void loadData() {
        swipeToLoadLayout.setRefreshing(true);
    }

    @Override
    public void reloadData() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    protected abstract RecyclerView.Adapter createAdapter();
    protected abstract void requestData();

    /**
     * The null check covers calls that arrive after onDestroyView, when unbind has cleared the
     * layout.
     */
    protected void resetRefreshState() {
        if (swipeToLoadLayout != null) {
            swipeToLoadLayout.setRefreshing(false);
            swipeToLoadLayout.setLoadingMore(false);
        }
    }

}
