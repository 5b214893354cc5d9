/*
 * Lists the users tied to one theme and lets the viewer follow or unfollow each of them. initViews
 * reads the theme id and title from the intent, and the first refresh switches the swipe layout
 * into refreshing. Each refresh asks the presenter for the whole list in one request, because
 * load-more is marked complete from the start. Follow taps send the user id and row position to
 * the presenter, whose add or remove callbacks flip the follow flag at that position. A
 * FollowChangedEvent, when delivered, syncs the matching row.
 */
package net.zenvalix.coil.ui.activity.explore;

import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.prirator.base.util.StatusBarHelper;

import net.zenvalix.coil.R;
import net.zenvalix.coil.callback.ThemeTalentCallback;
import net.zenvalix.coil.event.FollowChangedEvent;
import net.zenvalix.coil.presenter.TalentPresenter;
import net.zenvalix.coil.server.model.GetThemeTalentdListModel;
import net.zenvalix.coil.server.model.GetThemeTalentdModel;
import net.zenvalix.coil.server.model.UserProfileInfo;
import net.zenvalix.coil.ui.activity.base.BaseActivity;
import net.zenvalix.coil.ui.adapter.ThemeTalentAdapter;
import net.zenvalix.coil.widget.LoadMoreTextView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ThemeTalentActivity extends BaseActivity implements OnLoadMoreListener, OnRefreshListener,
        ThemeTalentCallback, ThemeTalentAdapter.OnFollowClickListener {

    @Bind(R.id.swipe_target)
    RecyclerView mSwipeTarget;
    @Bind(R.id.tvLoadMore)
    LoadMoreTextView mTvLoadMore;
    @Bind(R.id.swipeToLoadLayout)
    SwipeToLoadLayout mSwipeToLoadLayout;

    private TalentPresenter presenter;
    private ThemeTalentAdapter adapter;
    @Bind(R.id.textView_empty)
    TextView mTextViewEmpty;

    private int themeId;
    private String themeTitle;

    public ThemeTalentActivity() {
        presenter = new TalentPresenter(this);
    }

    /**
     * Stops both swipe indicators and hides the loading overlay, which covers the follow calls as
     * well as list loads.
     */
    @Override
    public void onFinish() {
        mSwipeToLoadLayout.setRefreshing(false);
        mSwipeToLoadLayout.setLoadingMore(false);
        showLoading(false);
    }

    @Override
    public void onTalentListSuccess(GetThemeTalentdListModel viewModel) {
        mSwipeToLoadLayout.setRefreshing(false);
        mSwipeToLoadLayout.setLoadingMore(false);
        // A null or empty reply shows the empty label and clears the current items in the adapter.
        if (viewModel.getList() == null || viewModel.getList().size() <= 0) {
            mTextViewEmpty.setVisibility(View.VISIBLE);
            adapter.setItems(new ArrayList<GetThemeTalentdModel>());
        } else {
            mTextViewEmpty.setVisibility(View.GONE);
            adapter.setItems(viewModel.getList());
        }
    }

    @Override
    public void onTalentAdded(int userId, int position) {
        showLoading(false);
        // position is the row index sent with the request in onFollowClick, so the flag is set on
        // that same row and only that row is redrawn.
        adapter.getItems().get(position).setFollow(true);
        adapter.notifyItemChanged(position);
    }

    @Override
    public void onTalentRemoved(int userId, int position) {
        showLoading(false);
        adapter.getItems().get(position).setFollow(false);
        adapter.notifyItemChanged(position);
    }

    @Override
    public void onFollowClick(UserProfileInfo user, int position) {
        // The overlay stays up until a follow callback or onFinish hides it.
        showLoading(true);
        // The row's current follow flag decides the call: followed users are unfollowed, and all
        // others are followed.
        if (adapter.getItems().get(position).isFollow()) {
            presenter.removeFollow(user.getUserId(), position);
        } else {
            presenter.addFollow(user.getUserId(), position);
        }
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
        ButterKnife.bind(this);
        StatusBarHelper.setStatusBarColor(this, getResources().getColor(R.color.coil_toolbar_main_frame_background));
        mSwipeToLoadLayout.setOnLoadMoreListener(this);
        mSwipeToLoadLayout.setOnRefreshListener(this);
        mSwipeTarget.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        mSwipeTarget.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ThemeTalentAdapter(this, this, this);
        mSwipeTarget.setAdapter(adapter);
        // Marked fully loaded from the start, so onLoadMore never issues a request.
        mTvLoadMore.setAllDataHasLoaded(true);
    }

    @Override
    protected void initAfterCreate() {
        // The title is formatted with themeTitle, which initViews takes from the intent.
        setupToolbar(getString(R.string.explore_theme_talent, themeTitle), true);
    }

    @Override
    public void onLoadMore() {
        if (mTvLoadMore.getAllDataHasLoaded()) {
            mSwipeToLoadLayout.setLoadingMore(false);
        } else {
            // Not reached while allDataHasLoaded stays true as set in bindListeners.
            presenter.loadTalents(themeId);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_theme_talent;
    }

    @Override
    public void onRefresh() {
        // Reloads the full list for themeId; the reply replaces the adapter items.
        presenter.loadTalents(themeId);
    }

    @Override
    protected void initViews() {
        // Without these extras, themeId falls back to 0 and themeTitle is null.
        themeId = getIntent().getIntExtra("themeId", 0);
        themeTitle = getIntent().getStringExtra("themeTitle");
    }

    @Override
    protected void onFirstRefresh() {
        super.onFirstRefresh();
        // Posting defers switching refreshing on until the layout's message queue runs it; the
        // layout then calls onRefresh, which starts the first load.
        mSwipeToLoadLayout.post(() -> mSwipeToLoadLayout.setRefreshing(true));
    }

    @Override
    protected void onDestroy() {
        presenter.cancelRequest();
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FollowChangedEvent event) {
        // Runs on the main thread. It scans the rows for the first one whose user matches the
        // event, copies the event's follow state onto it and stops there, so later rows for the
        // same user keep their flag.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            GetThemeTalentdModel model = adapter.getItem(i);
            if (model.getUser().getUserId() == event.getUserId()) {
                model.setFollow(event.isFollow());
                adapter.notifyItemChanged(i);
                break;
            }
        }
    }
}
