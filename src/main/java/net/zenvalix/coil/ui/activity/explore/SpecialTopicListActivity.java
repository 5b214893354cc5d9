/*
 * Shows special topics page by page, optionally filtered by a theme picked from a popup. The first
 * refresh switches the swipe layout into refreshing and asks the presenter for the theme list.
 * Refresh and load-more requests go to the presenter with the current themeId, the lastTopicId
 * cursor and pageSize. Results come back through onTopicListSuccess, which replaces the list when
 * the cursor is 0 and appends otherwise. onThemeListSuccess fills the shared themes list that the
 * popup is built from, and picking a different theme resets the cursor and restarts the refresh.
 */
package net.zenvalix.coil.ui.activity.explore;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.prirator.base.util.StatusBarHelper;

import java.util.ArrayList;
import java.util.List;

import net.zenvalix.coil.R;
import net.zenvalix.coil.callback.SpecialTopicListCallback;
import net.zenvalix.coil.presenter.SpecialTopicListPresenter;
import net.zenvalix.coil.server.model.PostThemeServiceModel;
import net.zenvalix.coil.server.model.SpecialTopicListViewModel;
import net.zenvalix.coil.server.model.ThemeListModel;
import net.zenvalix.coil.service.AppCore;
import net.zenvalix.coil.ui.activity.base.BaseActivity;
import net.zenvalix.coil.ui.adapter.SpecialTopicListAdapter;
import net.zenvalix.coil.ui.popup.ClassifyPopupWindow;
import net.zenvalix.coil.widget.GridSpacingItemDecoration;
import net.zenvalix.coil.widget.LoadMoreTextView;

public class SpecialTopicListActivity extends BaseActivity implements OnLoadMoreListener, OnRefreshListener, SpecialTopicListCallback, ClassifyPopupWindow.ClassifyListener {


    @Bind(R.id.swipe_target)
    RecyclerView mSwipeTarget;
    @Bind(R.id.swipeToLoadLayout)
    SwipeToLoadLayout mSwipeToLoadLayout;
    @Bind(R.id.tvLoadMore)
    LoadMoreTextView mTvLoadMore;
    @Bind(R.id.tv_classify)
    TextView mTvClassify;
    @Bind(R.id.textView_empty)
    TextView mTextViewEmpty;

    /**
     * Created in the constructor and handed this activity, before any view exists.
     */
    private SpecialTopicListPresenter presenter;
    private SpecialTopicListAdapter topicAdapter;
    private ClassifyPopupWindow themePopup;

    /**
     * Theme filter sent with every topic request; 0 matches the all-themes entry that the popup
     * adds.
     */
    private int themeId;
    /**
     * Paging cursor: 0 means the first page, otherwise it is the id of the last topic received,
     * passed so the next page continues after it.
     */
    private int lastTopicId;
    /**
     * A page with fewer than pageSize items marks the list as fully loaded.
     */
    private int pageSize;

    /**
     * Themes offered in the popup; onThemeListSuccess appends to it and showThemePopup prepends
     * the all-themes entry.
     */
    private List<PostThemeServiceModel> themes;

    public SpecialTopicListActivity() {
        presenter = new SpecialTopicListPresenter(this);
        themeId = 0;
        lastTopicId = 0;
        pageSize = 10;
        themes = new ArrayList<>();
    }

    public void showThemePopup() {
        // The popup and its all-themes entry are created only on the first open, so that entry is
        // inserted at index 0 just once.
        if (themePopup == null) {
            PostThemeServiceModel total = new PostThemeServiceModel();
            total.setTheme(getResources().getString(R.string.special_activity_total));
            total.setId(0);
            themes.add(0, total);

            themePopup = new ClassifyPopupWindow(this, themes, this);
        }
        // Anchors the popup at the classify label, with the current themeId marked as selected.
        themePopup.showWithSelection(mTvClassify, themeId);
    }

    @Override
    public void onThemeSelected(PostThemeServiceModel theme) {
        // Picking the theme that is already active does nothing, so no reload is issued.
        if (themeId != theme.getId()) {
            mTvClassify.setText(theme.getTheme());
            // Resetting the cursor makes the next success replace the list instead of appending to
            // it.
            lastTopicId = 0;
            themeId = theme.getId();
            // refresh
            presenter.cancelRequest();
            // If the layout is already refreshing or loading more, switching refreshing on would
            // not start a new load, so onRefresh is called directly. Otherwise setRefreshing(true)
            // makes the layout call onRefresh through its refresh listener.
            if (mSwipeToLoadLayout.isRefreshing() || mSwipeToLoadLayout.isLoadingMore()) {
                // already busy, execute the refresh logic directly
                onRefresh();
            } else {
                mSwipeToLoadLayout.setRefreshing(true);
            }
        }
    }

    @Override
    public void onTopicListSuccess(SpecialTopicListViewModel viewModel) {
        mSwipeToLoadLayout.setLoadingMore(false);
        mSwipeToLoadLayout.setRefreshing(false);
        // Cursor 0 means this is a first page: it replaces the adapter items and decides whether
        // the empty label shows.
        if (lastTopicId == 0) {
            if (viewModel.getSpecialTopicList() == null || viewModel.getSpecialTopicList().size() == 0) {
                mTextViewEmpty.setVisibility(View.VISIBLE);
            } else {
                mTextViewEmpty.setVisibility(View.GONE);
            }
            topicAdapter.setItems(viewModel.getSpecialTopicList());
        } else {
            topicAdapter.addItems(viewModel.getSpecialTopicList());
        }
        if (viewModel.getSpecialTopicList() != null) {
            // Example: with pageSize 10, a page of 7 topics marks everything loaded, and later
            // load-more gestures just close the indicator; a full page of 10 keeps paging on.
            mTvLoadMore.setAllDataHasLoaded(viewModel.getSpecialTopicList().size() < pageSize);
            // The cursor moves to the last topic's id, so a page ending with id 312 makes the next
            // request continue from 312; an empty page leaves the cursor unchanged.
            if (viewModel.getSpecialTopicList().size() > 0) {
                lastTopicId = viewModel.getSpecialTopicList().get(viewModel.getSpecialTopicList().size() - 1).getId();
            }
        }
    }

    @Override
    public void onThemeListSuccess(ThemeListModel themeListModel) {
        List<PostThemeServiceModel> themeList = themeListModel.getList();
        List<Integer> followThemes = themeListModel.getUserThemes();
        // logged-in users get their followed themes listed first
        if (AppCore.getUserApi().hasAuthToken()) {
            for (PostThemeServiceModel model : themeList) {
                if (followThemes.contains(model.getId())) {
                    themes.add(model);
                }
            }
            themeList.removeAll(themes);
        }
        // Non-followed themes, or all themes when signed out, come next; an all-themes entry
        // already at index 0 stays ahead of them.
        themes.addAll(themeList);
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
        // Views must be bound before any field below is used.
        ButterKnife.bind(this);
        StatusBarHelper.setStatusBarColor(this, getResources().getColor(R.color.coil_toolbar_main_frame_background));
        mSwipeToLoadLayout.setOnRefreshListener(this);
        mSwipeToLoadLayout.setOnLoadMoreListener(this);
        mSwipeTarget.setHasFixedSize(true);
        mSwipeTarget.addItemDecoration(new GridSpacingItemDecoration(1, getResources()
                .getDimensionPixelSize(R.dimen.coil_common_padding_left_right), false));
        mSwipeTarget.setLayoutManager(new LinearLayoutManager(this));
        topicAdapter = new SpecialTopicListAdapter(this);
        mSwipeTarget.setAdapter(topicAdapter);
        // Tapping a row opens SpecialActivityActivity with that topic's id under the extra key
        // special_topic_id.
        topicAdapter.setItemClickListener((adapter, position) -> {
            Intent intent = new Intent(SpecialTopicListActivity.this, SpecialActivityActivity.class);
            intent.putExtra("special_topic_id", topicAdapter.getItems().get(position).getId());
            startActivity(intent);
        });
    }

    @Override
    protected void initAfterCreate() {
        setupToolbar(getString(R.string.explore_special_activity), true);
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onLoadMore() {
        // Once a short page has been seen, load-more only dismisses its indicator and sends no
        // request.
        if (mTvLoadMore.getAllDataHasLoaded()) {
            mSwipeToLoadLayout.setLoadingMore(false);
        } else {
            presenter.loadSpecialTopics(themeId, lastTopicId, pageSize);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_special_topic_list;
    }

    @Override
    public void onRefresh() {
        // Refresh always restarts from the first page of the current theme.
        lastTopicId = 0;
        presenter.loadSpecialTopics(themeId, lastTopicId, pageSize);
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void onFirstRefresh() {
        super.onFirstRefresh();
        // Switching refreshing on starts the first topic load through onRefresh, while the theme
        // list is requested separately.
        mSwipeToLoadLayout.setRefreshing(true);
        presenter.loadThemes();
    }

    @Override
    protected void onDestroy() {
        // Cancels the presenter's pending request before the activity is torn down.
        presenter.cancelRequest();
        super.onDestroy();
    }

    @OnClick(R.id.tv_classify)
    public void onViewClicked() {
        showThemePopup();
    }
}
