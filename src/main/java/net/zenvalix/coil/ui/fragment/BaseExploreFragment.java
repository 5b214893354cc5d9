/*
 * Shows a theme's posts in a pull-to-refresh, load-more list and handles favorite and emotion taps
 * on them. Refresh and load-more gestures call the presenter with themeId and the cursor
 * lastPostId. Its callbacks onPostListSuccess, onError, onPostSuccess, onPostFailure and
 * onEmotionSuccess update the adapter and the indicators. Changed posts are broadcast on the
 * default EventBus as PostWrapper. The fragment also subscribes to PostWrapper and FavoriteHolder,
 * so edits made here or elsewhere are copied into the matching row.
 */
package net.zenvalix.coil.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.prirator.base.response.BaseResponse;
import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

import net.zenvalix.coil.R;
import net.zenvalix.coil.callback.PostListActionCallback;
import net.zenvalix.coil.event.FavoriteHolder;
import net.zenvalix.coil.event.PostWrapper;
import net.zenvalix.coil.presenter.ThemePostPresenter;
import net.zenvalix.coil.server.base.ServerErrorMessage;
import net.zenvalix.coil.server.model.EmotionModel;
import net.zenvalix.coil.server.model.PostInfo;
import net.zenvalix.coil.server.model.PostListModel;
import net.zenvalix.coil.server.model.ThemePostInfo;
import net.zenvalix.coil.server.type.EnumEmotionType;
import net.zenvalix.coil.service.AppCore;
import net.zenvalix.coil.ui.activity.base.BaseFragment;
import net.zenvalix.coil.ui.activity.explore.HotTagActivity;
import net.zenvalix.coil.ui.activity.explore.SpecialTopicListActivity;
import net.zenvalix.coil.ui.activity.explore.ThemeTalentActivity;
import net.zenvalix.coil.ui.adapter.ThemePostAdapter3;
import net.zenvalix.coil.utils.PostInfoCopier;
import net.zenvalix.coil.utils.ResourceStrings;
import net.zenvalix.coil.utils.refresh.BounceLoadingView;
import net.zenvalix.coil.widget.LoadMoreTextView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One instance serves as the swipe layout's listener for both gestures, as the presenter's
 * callback target and as the adapter's action listener.
 */
public class BaseExploreFragment extends BaseFragment implements OnLoadMoreListener, OnRefreshListener, PostListActionCallback, ThemePostAdapter3.OnPostActionListener {

    /**
     * Theme whose posts are listed, read from the "themeId" argument; it is 0 when that key is
     * absent.
     */
    private int themeId;
    /**
     * Starts empty but is replaced by the "themeTitle" argument in initToolbar, which can make it
     * null when the key is missing.
     */
    private String themeTitle = "";
    /**
     * Paging cursor: 0 asks for the first page, otherwise it holds the id of the last post already
     * shown so the next request continues after it.
     */
    private int lastPostId = 0;
    @Bind(R.id.swipe_target)
    RecyclerView mRecyclerView;
    @Bind(R.id.ivArrow)
    ImageView mIvArrow;
    @Bind(R.id.tvRefresh)
    TextView mTvRefresh;
    @Bind(R.id.loadingView)
    BounceLoadingView mLoadingView;
    @Bind(R.id.progressbar)
    ProgressBar mProgressbar;
    @Bind(R.id.ivSuccess)
    ImageView mIvSuccess;
    @Bind(R.id.tvLoadMore)
    LoadMoreTextView mTvLoadMore;
    @Bind(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @Bind(R.id.ll_all)
    LinearLayout mAll;
    @Bind(R.id.tv_theme_hot_people)
    TextView mTvThemeHotPeople;
    @Bind(R.id.ll_top_area)
    LinearLayout mLlTopArea;
    @Bind(R.id.textView_empty)
    TextView mTextViewEmpty;
    /**
     * Created with the fragment and given this object as its callback target; its results arrive
     * through the callback methods below.
     */
    private ThemePostPresenter presenter = new ThemePostPresenter(this);
    /**
     * Null until initRecyclerView runs, yet the event handlers and action callbacks all
     * dereference it.
     */
    private ThemePostAdapter3 adapter;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_search_contain, container);
        EventBus.getDefault().register(this);
        ButterKnife.bind(this, rootView);
        initToolbar();
        return rootView;
    }

    @Override
    protected void initViews(View rootView) {
        super.initViews(rootView);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        initRecyclerView();
    }

    @Override
    protected void bindListeners() {
    }

    @Override
    public void onLoadMore() {
        // Once a short page has marked the list complete, only the load-more spinner is stopped
        // and no request is sent.
        if (mTvLoadMore.getAllDataHasLoaded()) {
            swipeToLoadLayout.setLoadingMore(false);
        } else {
            presenter.loadPostsByTheme(themeId, lastPostId);
        }
    }

    @Override
    public void onRefresh() {
        // Resetting the cursor makes onPostListSuccess replace the adapter contents instead of
        // appending.
        lastPostId = 0;
        presenter.loadPostsByTheme(themeId, lastPostId);
    }

    @Override
    public void loadData() {
        // No request is made here; only the refresh indicator is switched on, posted to the view's
        // queue so the call happens after the view is attached.
        swipeToLoadLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeToLoadLayout.setRefreshing(true);
            }
        });
    }

    @Override
    public void reloadData() {

    }

    @Override
    public void onLoading2(boolean loading) {
        super.onLoading2(loading);
    }

    @Override
    public void onError(VolleyError error) {
        // A failed request of any kind clears the blocking loading state and both swipe
        // indicators, leaving the list and the cursor unchanged.
        onLoading2(false);
        swipeToLoadLayout.setLoadingMore(false);
        swipeToLoadLayout.setRefreshing(false);
    }

    @Override
    public void onPostSuccess(BaseResponse response, int position) {
        onLoading2(false);
        // The row is changed in place without notifyItemChanged. The PostWrapper posted below also
        // reaches this fragment's own subscriber, which copies the post back and redraws that row.
        if (response.isSuccess()) {
            showIconTip(R.drawable.explore_button_home_post_collect_prompt, ResourceStrings.getString2(R.string.FanClubNewsFeed_12));
            PostInfo post = new PostInfo();
            // Example: a post with 4 favorites becomes 5 and is marked favorite, then its fields
            // are copied into a fresh PostInfo that is broadcast with the flag true.
            adapter.getPosts().get(position).setFavoriteCount(adapter.getPosts().get(position).getFavoriteCount() + 1);
            adapter.getPosts().get(position).setFavorite(true);
            PostInfoCopier.copyThemeToPost(post, adapter.getPosts().get(position), true);
            PostWrapper noticePost = new PostWrapper(post, true);
            EventBus.getDefault().post(noticePost);
        } else {
            ServerErrorMessage.showError(response);
        }
    }

    @Override
    public void onPostFailure(BaseResponse response, int position) {
        onLoading2(false);
        // A successful response here undoes the post's emotion: the selection becomes None and the
        // count drops by one, so 3 becomes 2. The broadcast carries false as its flag.
        if (response.isSuccess()) {
            PostInfo post = new PostInfo();
            adapter.getPosts().get(position).setSelectedEmotion(EnumEmotionType.None.value());
            adapter.getPosts().get(position).setEmoticonCount(adapter.getPosts().get(position).getEmoticonCount() - 1);
            PostInfoCopier.copyThemeToPost(post, adapter.getPosts().get(position), false);
            PostWrapper noticePost = new PostWrapper(post, false);
            EventBus.getDefault().post(noticePost);
        } else {
            ServerErrorMessage.showError(response);
        }
    }

    @Override
    public void onEmotionSuccess(EmotionModel model, int position) {
        onLoading2(false);
        // Adds one to the emotion count and records the type the server reports as selected, then
        // broadcasts a copy like the other handlers.
        if (model.isSuccess()) {
            PostInfo post = new PostInfo();
            adapter.getPosts().get(position).setEmoticonCount(adapter.getPosts().get(position).getEmoticonCount() + 1);
            adapter.getPosts().get(position).setSelectedEmotion(model.getSelectedType());
            PostInfoCopier.copyThemeToPost(post, adapter.getPosts().get(position), false);
            PostWrapper noticePost = new PostWrapper(post, false);
            EventBus.getDefault().post(noticePost);
        } else {
            ServerErrorMessage.showError(model);
        }
    }

    @Override
    public void onDestroyView() {
        // Order matters: pending requests are cancelled first so no callback reaches views that
        // ButterKnife.unbind is about to null. Unregistering stops events from touching the
        // adapter after the view is gone.
        presenter.cancelRequest();
        EventBus.getDefault().unregister(this);
        ButterKnife.unbind(this);
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FavoriteHolder holder) {
        // Linear scan by post id: only the first match is updated and redrawn, and an id not in
        // the list is ignored.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            ThemePostInfo post = adapter.getPost(i);
            if (post.getId() == holder.favorite.getId()) {
                post.setFavorite(holder.favorite.IsFavorite);
                adapter.notifyItemChanged(i);
                break;
            }
        }
    }

    @Override
    public void onPostListSuccess(PostListModel model) {
        swipeToLoadLayout.setRefreshing(false);
        swipeToLoadLayout.setLoadingMore(false);

        if (model.isSuccess()) {
            // The empty message shows only for a first page with no posts; an empty later page
            // hides it and keeps the rows already shown.
            mTextViewEmpty.setVisibility((lastPostId == 0 && (model.getList() == null || model.getList().size() == 0)) ? View.VISIBLE : View.GONE);
            // A null or empty list returns early. On the first page the adapter is cleared; on
            // later pages nothing changes and the cursor stays where it was.
            if (model.getList() == null || model.getList().size() == 0) {
                if (lastPostId == 0) {
                    adapter.setPosts(new ArrayList<ThemePostInfo>());
                }
                return;
            }
            // Fewer than 10 posts marks the end. A page of 7 sets the flag, while exactly 10
            // leaves it clear, so one more load may return an empty page.
            mTvLoadMore.setAllDataHasLoaded(model.getList().size() < 10);
            if (lastPostId == 0) {
                adapter.setPosts(model.getList());
            } else {
                adapter.addPosts(model.getList());
            }
            // Example: a page with ids 40, 38, 35 leaves the cursor at 35, the last item in the
            // list as returned.
            lastPostId = model.getList().get(model.getList().size() - 1).getId();
        } else {
            ServerErrorMessage.showError(model);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PostWrapper noticePost) {
        // Matches on post id and copies the broadcast post's fields back into the list item using
        // the event's flag. This also applies this fragment's own broadcasts to its rows.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            ThemePostInfo post = adapter.getPost(i);
            if (post.getId() == noticePost.post.Id) {
                PostInfoCopier.copyPostToTheme(post, noticePost.post, noticePost.visible);
                adapter.notifyItemChanged(i);
                break;
            }
        }
    }

    @Override
    public void onFavoriteClick(ThemePostInfo post, int position) {
        // An already favorited post only shows a tip and sends no request. Otherwise the loading
        // state stays on until onPostSuccess or onError clears it.
        if (post.isFavorite()) {
            showIconTip(R.drawable.home_button_home_collection_success, getString(R.string.PostContentPage_7));
        } else {
            onLoading2(true);
            presenter.addItem(post.getId(), position);
        }
    }

    @Override
    public void onEmotionClick(ThemePostInfo post, int position) {
        onLoading2(true);
        int emotionId = post.getId();
        // A selected emotion of 0 is treated as none, so the tap adds a Like; any other value
        // removes the current emotion.
        if (post.getSelectedEmotion() == 0) {
            presenter.addEmotion(emotionId, EnumEmotionType.Like.value(), position);
        } else {
            presenter.removeEmotion(emotionId, position);
        }
    }

    @Override
    protected void initToolbar() {
        // getArguments must be non-null. A missing themeId becomes 0, and a missing themeTitle
        // leaves the field null.
        themeId = getArguments().getInt("themeId");
        themeTitle = getArguments().getString("themeTitle");
    }

    @OnClick({R.id.ll_activity, R.id.ll_theme_hot_people, R.id.ll_hot_tag})
    public void onViewClicked(View view) {
        Intent intent = new Intent();
        // Each branch opens a theme screen with themeId, and the talent screen also receives
        // themeTitle. Any other id leaves the intent unused.
        switch (view.getId()) {
            case R.id.ll_activity:
                intent.setClass(getContext(), SpecialTopicListActivity.class);
                intent.putExtra("themeId", themeId);
                getContext().startActivity(intent);
                break;
            case R.id.ll_hot_tag:
                intent.setClass(getContext(), HotTagActivity.class);
                intent.putExtra("themeId", themeId);
                getContext().startActivity(intent);
                break;
            case R.id.ll_theme_hot_people:
                intent.setClass(getContext(), ThemeTalentActivity.class);
                intent.putExtra("themeId", themeId);
                intent.putExtra("themeTitle", themeTitle);
                getContext().startActivity(intent);
                break;
        }
    }

    public void initRecyclerView() {

        // The top area is made visible only for a user with an auth token; otherwise its
        // visibility stays as the layout sets it. The title text uses themeTitle, so initToolbar
        // must already have run.
        if (AppCore.getUserApi().hasAuthToken()) {
            mLlTopArea.setVisibility(View.VISIBLE);
            mTvThemeHotPeople.setText(getResources().getString(R.string.explore_theme_talent, themeTitle));
        }
        // A grid with one span lays the posts out as a single column.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 1));
        adapter = new ThemePostAdapter3(getContext(), this);
        mRecyclerView.setAdapter(adapter);

        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
                                              @Override
                                              public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                                                  if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                                                      if (!ViewCompat.canScrollVertically(recyclerView, 1)) {
                                                          // Reached the bottom of the list; no action is taken.
                                                      }
                                                  }
                                              }
                                          }
        );
    }

    public String getThemeTitle() {
        return themeTitle;
    }
}
