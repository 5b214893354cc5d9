/*
 * Shows the user's subscribed tags together with pages of recommended theme groups in a list
 * inside a SwipeToLoadLayout. A refresh sends two requests through TagListPresenter, one for the
 * subscribed tags and one for the first theme-group page. refreshIfReady waits until both are
 * marked done, then replaces the list. A load-more sends only the theme-group request, and its
 * page is appended. The theme id of the last group on each page is the cursor for the next page.
 * Clicking a row unsubscribes that tag, and EventBus messages from search and subscribe screens
 * trigger a reload or a tip.
 */
package net.zenvalix.coil.ui.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;

import com.prirator.base.response.BaseResponse;
import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

import net.zenvalix.coil.R;
import net.zenvalix.coil.callback.TagSearchCallback;
import net.zenvalix.coil.entity.SearchTagResultSubscribeMesagge;
import net.zenvalix.coil.entity.SubscribeMessage;
import net.zenvalix.coil.presenter.TagListPresenter;
import net.zenvalix.coil.server.base.ServerErrorMessage;
import net.zenvalix.coil.server.model.SimpleTagInfo;
import net.zenvalix.coil.server.model.TagBestModel;
import net.zenvalix.coil.server.model.TagListModel;
import net.zenvalix.coil.server.model.ThemeGroup;
import net.zenvalix.coil.service.AppCore;
import net.zenvalix.coil.ui.activity.base.BaseFragment;
import net.zenvalix.coil.ui.adapter.SubscribeAdapter;
import net.zenvalix.coil.utils.ResourceStrings;
import net.zenvalix.coil.utils.refresh.BounceLoadingView;
import net.zenvalix.coil.widget.ItemActionListener;
import net.zenvalix.coil.widget.LoadMoreTextView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SubscribeFragment extends BaseFragment implements OnRefreshListener, OnLoadMoreListener, TagSearchCallback,
        SubscribeAdapter.OnItemClickListener {
    /**
     * Both flags must be true before refreshIfReady applies a response. onRefresh clears both, and
     * onLoadMore presets the tag flag because it sends only the theme-group request.
     */
    private boolean tagListLoaded;
    private boolean bestTagsLoaded;
    /**
     * Event ids passed to subscribeCallback; both ids redraw the list from allThemeGroups.
     */
    public static int TYPE_REFRESH = 1;
    public static int TYPE_LOAD_MORE = 2;
    /**
     * Holds only the most recent theme-group page; it is cleared on every response.
     */
    private ArrayList<ThemeGroup> themeGroups = new ArrayList<>();
    private SubscribeAdapter adapter;

    private TagListPresenter presenter = new TagListPresenter(this);
    /**
     * 0 means the first page. After data is applied, it holds the theme id of the page's last
     * group and is sent as the cursor for the next page.
     */
    private int lastThemeId = 0;
    /**
     * Saved by onItemClick and read when the unsubscribe response arrives.
     */
    private int clickedPosition = 0;

    private boolean isEnd = false;//是否最后一页

    @Bind(R.id.swipe_target)
    RecyclerView mRecycleViewSubscribe;//栏目

    @Bind(R.id.ivArrow)
    ImageView mIvArrow;//刷新的箭头
    @Bind(R.id.tvRefresh)
    TextView mTvRefresh;//这里是下拉刷新的数据

    @Bind(R.id.loadingView)
    BounceLoadingView mLoadingView;//刷新的动画

    @Bind(R.id.progressbar)
    ProgressBar mProgressbar;//转动的圈

    @Bind(R.id.ivSuccess)
    ImageView mIvSuccess;//成功



    @Bind(R.id.tvLoadMore)
    LoadMoreTextView mTvLoadMore;



    /**
     * Set while the fragment is paused on the main page path. While it is set, a subscribe message
     * can trigger a reload.
     */
    private boolean pausedFromMain = false;
    @Bind(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;



    /**
     * Every theme group received since the last refresh, which clears it.
     */
    private ArrayList<ThemeGroup> allThemeGroups = new ArrayList<>();



    private ItemActionListener subscribeCallback = new ItemActionListener() {
        @Override
        public void onItemAction(int eventId, Object args) {
            if (eventId == TYPE_REFRESH) {

                adapter.setData(allThemeGroups, AppCore.getSession().getSubscribedTags());
            } else if (eventId == TYPE_LOAD_MORE) {
                adapter.setData(allThemeGroups, AppCore.getSession().getSubscribedTags());
            }
        }


    };


    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_subscribe, container, false);
        ButterKnife.bind(this, v);
        // Registration here is paired with the unregister in onDestroyView.
        EventBus.getDefault().register(this);

        return v;
    }

    @Override
    protected void initViews(View v) {
        super.initViews(v);
        // The adapter starts without data; refreshIfReady fills it.
        adapter = new SubscribeAdapter(getContext(), null, null, this, subscribeCallback);
        mRecycleViewSubscribe.setAdapter(adapter);
        DefaultItemAnimator animator = new DefaultItemAnimator();
        mRecycleViewSubscribe.setItemAnimator(animator);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        mRecycleViewSubscribe.setLayoutManager(manager);
        mRecycleViewSubscribe.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // 当不滚动时
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 判断是否滚动到底部 false表示不能往上滑动，即代表到了最低部
                    if (!ViewCompat.canScrollVertically(recyclerView, 1)) {

                    }
                }
            }
        });
        // Pulling down calls onRefresh and pulling up calls onLoadMore.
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
    public void onItemClick(View view, int position) {
        // position indexes the session's subscribed-tag list, so row positions must follow that
        // list's order.
        clickedPosition = position;
        SimpleTagInfo tagInfo = AppCore.getSession().getSubscribedTags().get(position);
        presenter.unsubscribeTag(tagInfo);//unsubcrib
    }


    @Override
    public void reloadData() {

    }

    /**
     * Handles the unsubscribe response whether it succeeded or not. The rows are redrawn from the
     * session, which TagModule changes only on success, so a failed unsubscribe leaves them as
     * they were.
     */
    @Override
    public void onFailure(BaseResponse response) {//取消订阅失败..... 取消订阅成功

        adapter.onTagSelected(clickedPosition);
        if (response.isSuccess()) {
            showIconTip(R.drawable.home_button_home_cancel_collection, ResourceStrings.getString2(R.string.coil_cancel_subscribe));
        } else {
            ServerErrorMessage.showError(response);
        }
        // This fragment also subscribes to this message type, so the post reaches
        // getSearchTagResultSubscribeMessage here as well.
        EventBus.getDefault().post(new SearchTagResultSubscribeMesagge(true));
    }


    /**
     * Marks the subscribed-tags request done even on failure, so refreshIfReady is not blocked.
     * The rows read the tags from AppCore's session, not from the model.
     */
    @Override
    public void onTagListSuccess(TagListModel model) {
        tagListLoaded = true;
        if (model.isSuccess()) {

        } else {
            ServerErrorMessage.showError(model);
        }
        refreshIfReady();
    }

    @Override
    public void onBestTagSuccess(TagBestModel model) {

        bestTagsLoaded = true;
        // Cleared before the success check, so a failed page is applied as empty and the cursor
        // stays where it was.
        themeGroups.clear();
        if (model.isSuccess()) {

            if (model.getThemeGroupList() != null && model.getThemeGroupList().size() > 0) {
                themeGroups.addAll(model.getThemeGroupList());
                allThemeGroups.addAll(model.getThemeGroupList());
            }
            // isEnd changes only on a successful response.
            isEnd = model.isIsEnd();
        } else {
            ServerErrorMessage.showError(model);
        }
        refreshIfReady();//setdata

    }


    @Override
    public void loadData() {//loaddata
        // Starts no request itself; it only switches the layout to refreshing, posted to the
        // view's message queue.
        swipeToLoadLayout.post(() -> swipeToLoadLayout.setRefreshing(true));
    }


    @Override
    public void onLoading(boolean calledTag) {//是否是tag 网络请求返回
        // calledTag tells which of the two requests came back, so that request is marked done.
        if (calledTag) {
            tagListLoaded = true;
        } else {
            bestTagsLoaded = true;
        }
        refreshIfReady();

    }


    @Override
    public void onLoadMore() {//下一页
        // When the last page is already shown, the load-more spinner is stopped without a request.
        if (mTvLoadMore.getAllDataHasLoaded()) {
            swipeToLoadLayout.setLoadingMore(false);
        } else {
            tagListLoaded = true;
            bestTagsLoaded = false;
            presenter.loadBestTagsAfterCheck(lastThemeId);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getSearchTagResultSubscribeMessage(SearchTagResultSubscribeMesagge mesagge) {//搜索重新获取网络数据
        // A non-empty tag always reloads. A subscribe message without a tag reloads only while the
        // fragment is paused on the main page.
        if (!TextUtils.isEmpty(mesagge.getTag())) {
            loadData();
        } else if (mesagge.isSubscribed() && pausedFromMain) {
            loadData();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getSubscribeStatus(SubscribeMessage message) {
        if (message.isSubscribe()) {
            showIconTip(R.drawable.home_button_home_collection_success, ResourceStrings.getString2(R.string.PopularTags_3));
        }
    }


    /**
     * lastThemeId is reset before the theme-group request so that the first page is asked for.
     * refreshIfReady then sees 0 and replaces the list instead of appending to it.
     */
    @Override
    public void onRefresh() {//加载第1页，下拉刷新后还原到第一页
        tagListLoaded = false;
        bestTagsLoaded = false;
        allThemeGroups.clear();
        presenter.loadSubscribedTags();
        lastThemeId = 0;
        presenter.loadBestTagsAfterCheck(lastThemeId);
        mTvLoadMore.setAllDataHasLoaded(false);
    }


    @Override
    public void onDestroyView() {
        // Requests are cancelled and the bus is left before ButterKnife.unbind nulls the view
        // fields that refreshIfReady and onLoadMore use.
        presenter.cancelRequest();
        EventBus.getDefault().unregister(this);
        ButterKnife.unbind(this);
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only pauses while the page path equals MainActivity__ set the flag; onResume clears it
        // under the same check.
        if (getPagePath().equals("MainActivity__")) {
            pausedFromMain = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getPagePath().equals("MainActivity__")) {
            pausedFromMain = false;
        }
    }


    /**
     * Applies a response only once both requests are done. Example: on the first page (lastThemeId
     * 0), groups with ids 3 and 7 replace the list and lastThemeId becomes 7. The next page,
     * requested after 7, is appended. An empty later page appends nothing and keeps the cursor.
     */
    public void refreshIfReady() {//数据返回：下拉刷新时替换数据，上拉加载更多时追加数据
        if (tagListLoaded && bestTagsLoaded) {
            swipeToLoadLayout.setLoadingMore(false);
            swipeToLoadLayout.setRefreshing(false);
            if (lastThemeId == 0) {//第一页
                adapter.setData(themeGroups, AppCore.getSession().getSubscribedTags());
            } else {
                if (themeGroups.size() > 0) {
                    adapter.addThemeGroups(themeGroups);
                }
            }
            if (themeGroups.size() > 0) {
                lastThemeId = themeGroups.get(themeGroups.size() - 1).getThemeId();//记录到最后一项
            }
            // onLoadMore reads this back to decide whether another page is requested.
            mTvLoadMore.setAllDataHasLoaded(isEnd);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When the fragment is hidden, any open row menu is closed. adapter is still null before
        // initViews runs.
        if (!isVisibleToUser) {
            if (adapter != null) {
                adapter.closeMenu();
            }

        }
    }
}
