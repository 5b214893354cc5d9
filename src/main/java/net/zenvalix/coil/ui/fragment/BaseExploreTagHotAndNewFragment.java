/*
 * Shows the posts that carry one tag in a two-column staggered grid. Posts are fetched page by
 * page for a given sort order and kept in step with emotion and favorite changes. onCreate reads
 * the tag name and sort type from the arguments. onCreateView binds the views, registers with
 * EventBus and builds the list; the first onResume then starts a refresh through
 * SwipeToLoadLayout, which calls onRefresh. PostPresenter does the loading and reports back
 * through the PostListEmotionCallback methods. Emotion results are broadcast as PostWrapper
 * events, which this fragment's own subscriber also applies to the matching list item.
 */
package net.zenvalix.coil.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;

import net.zenvalix.coil.CoilApplication;
import net.zenvalix.coil.R;
import net.zenvalix.coil.callback.PostListEmotionCallback;
import net.zenvalix.coil.entity.ShowLoadingMessage;
import net.zenvalix.coil.event.FavoriteHolder;
import net.zenvalix.coil.event.PostWrapper;
import net.zenvalix.coil.presenter.PostPresenter;
import net.zenvalix.coil.server.base.ServerErrorMessage;
import net.zenvalix.coil.server.model.EmotionModel;
import net.zenvalix.coil.server.model.PostInfo;
import net.zenvalix.coil.server.model.PostListModel;
import net.zenvalix.coil.server.model.ThemePostInfo;
import net.zenvalix.coil.server.type.EnumEmotionType;
import net.zenvalix.coil.ui.activity.post.PostDetailActivity;
import net.zenvalix.coil.ui.adapter.ThemePostAdapter2;
import net.zenvalix.coil.utils.PostInfoCopier;
import net.zenvalix.coil.utils.ScreenUtils;
import net.zenvalix.coil.utils.refresh.BounceLoadingView;
import net.zenvalix.coil.widget.LoadMoreTextView;
import net.zenvalix.coil.widget.SpacingItemDecoration;

import com.prirator.base.response.BaseResponse;
import org.greenrobot.eventbus.EventBus;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 标签的最热或者最新的Fragment
 */

public class BaseExploreTagHotAndNewFragment extends Fragment implements OnLoadMoreListener, OnRefreshListener, PostListEmotionCallback, ThemePostAdapter2.OnEmotionClickListener {

    /**
     * Filled by the generated ViewBinder in onCreateView and nulled again by ButterKnife.unbind in
     * onDestroyView.
     */
    @Bind(R.id.swipe_target) RecyclerView mRecyclerView;
    @Bind(R.id.ivArrow) ImageView       mIvArrow;
    @Bind(R.id.tvRefresh) TextView      mTvRefresh;
    @Bind(R.id.loadingView) BounceLoadingView mLoadingView;
    @Bind(R.id.progressbar) ProgressBar mProgressbar;
    @Bind(R.id.ivSuccess) ImageView     mIvSuccess;
    @Bind(R.id.tvLoadMore) LoadMoreTextView   mTvLoadMore;
    @Bind(R.id.swipeToLoadLayout) SwipeToLoadLayout swipeToLoadLayout;
    /**
     * Paging cursor: the id of the last post received, passed to loadPostsByTag. A value of 0
     * requests the first page, and the next response then replaces the list instead of appending
     * to it.
     */
    private int            mLastId = 0;
    /**
     * True only until the first onResume after a view is created, so the automatic refresh runs
     * once per view.
     */
    private boolean        mNeedRefresh = true;
    /**
     * Created in initRecyclerView, so every callback and event handler that reads it assumes
     * onCreateView has already run.
     */
    private ThemePostAdapter2 mPostAdapter;
    private int        sortType;           //排序类型
    private String     tagName;            //话题标签的名字
    /**
     * The presenter gets this fragment as its callback, so every result arrives in the onXxx
     * methods below.
     */
    private PostPresenter mPresenter = new PostPresenter(this);

    /**
     * Called by the adapter when the user clears an emotion. The ShowLoadingMessage(true) event
     * shows a loading indicator, which onPostSuccess or onError hides again.
     */
    @Override
    public void onEmotionCancelled(int postId, int position) {
        EventBus.getDefault().post(new ShowLoadingMessage(true));
        mPresenter.removeEmotion(postId, position);
    }

    /**
     * Called by the adapter when the user picks an emotion; the result arrives in onEmotionSuccess
     * with the same position.
     */
    @Override
    public void onEmotionSelected(int postId, int type, int position) {
        EventBus.getDefault().post(new ShowLoadingMessage(true));
        mPresenter.addEmotion(postId, type, position);
    }

    /**
     * Stops both the refresh spinner and the load-more spinner, whichever request failed, and
     * hides the loading indicator. The list and mLastId stay as they are, so the same page can be
     * requested again.
     */
    @Override
    public void onError(VolleyError error) {
        EventBus.getDefault().post(new ShowLoadingMessage(false));
        swipeToLoadLayout.setRefreshing(false);
        swipeToLoadLayout.setLoadingMore(false);
    }

    /**
     * Result of removeEmotion; position is the adapter index passed in from onEmotionCancelled. On
     * success the local count drops by one and the selection becomes None, so a post showing 5
     * emotions ends with 4. The updated post is copied into a new PostInfo and posted as a
     * PostWrapper, which onEventMainThread here also receives, so the card is redrawn.
     */
    @Override
    public void onPostSuccess(BaseResponse response, int position) {
        EventBus.getDefault().post(new ShowLoadingMessage(false));
        if (response.isSuccess()) {
            PostInfo postInfo = new PostInfo();
            mPostAdapter.getPosts().get(position).setEmoticonCount(mPostAdapter.getPosts().get(position).getEmoticonCount() - 1);
            mPostAdapter.getPosts().get(position).setSelectedEmotion(EnumEmotionType.None.value());
            PostInfoCopier.copyThemeToPost(postInfo, mPostAdapter.getPosts().get(position), false);
            PostWrapper postWrapper = new PostWrapper(postInfo, false);
            EventBus.getDefault().post(postWrapper);
        } else {
            ServerErrorMessage.showError(response);
        }
    }

    /**
     * Result of addEmotion: the count rises by one and the selection takes the type returned by
     * the server. The same PostWrapper broadcast then redraws the item.
     */
    @Override
    public void onEmotionSuccess(EmotionModel emotionModel, int position) {
        EventBus.getDefault().post(new ShowLoadingMessage(false));
        if (emotionModel.isSuccess()) {
            PostInfo postInfo = new PostInfo();
            mPostAdapter.getPosts().get(position).setEmoticonCount(mPostAdapter.getPosts().get(position).getEmoticonCount() + 1);
            mPostAdapter.getPosts().get(position).setSelectedEmotion(emotionModel.getSelectedType());
            PostInfoCopier.copyThemeToPost(postInfo, mPostAdapter.getPosts().get(position), false);
            PostWrapper postWrapper = new PostWrapper(postInfo, false);
            EventBus.getDefault().post(postWrapper);
        } else {
            ServerErrorMessage.showError(emotionModel);
        }
    }

    @Override
    public void onPostListSuccess(PostListModel postListModel) {
        // Both spinners are stopped first, so the layout returns to idle even when the server
        // reports failure.
        swipeToLoadLayout.setRefreshing(false);
        swipeToLoadLayout.setLoadingMore(false);
        if(postListModel.isSuccess()) {
            if(postListModel.getList() != null && postListModel.getList().size() > 0) {
                // An mLastId of 0 means this answers a refresh, so the list is replaced; any other
                // value means the page is appended.
                if(mLastId == 0) {
                    mPostAdapter.setPosts(postListModel.getList());
                } else {
                    mPostAdapter.appendPosts(postListModel.getList());
                }
                // For example, a page whose last post has id 812 sets mLastId to 812 for the next
                // load-more request.
                mLastId = postListModel.getList().get(postListModel.getList().size() - 1).getId();
            } else if (mLastId == 0 && postListModel.getList() != null) {
                mPostAdapter.setPosts(postListModel.getList());
            }
            // A page of 10 or more posts leaves load-more enabled. Fewer posts, or a null list,
            // marks all data as loaded, so onLoadMore stops sending requests; for example, 7 posts
            // count as the end.
            if (postListModel.getList() != null && postListModel.getList().size() >= 10) {
                mTvLoadMore.setAllDataHasLoaded(false);
            } else {
                mTvLoadMore.setAllDataHasLoaded(true);
            }
        } else {
            ServerErrorMessage.showError(postListModel);
        }
    }

    /**
     * Called from onCreateView after binding; it wires the adapter, the listeners and the scroll
     * trigger for load-more.
     */
    protected void initRecyclerView() {//初始化RV
        // The cast requires the RecyclerView's layout params to be SwipeToLoadLayout.LayoutParams;
        // a 6dp margin is then added on the left and right.
        SwipeToLoadLayout.LayoutParams marginLayoutParams = (SwipeToLoadLayout.LayoutParams) mRecyclerView.getLayoutParams();
        marginLayoutParams.setMargins(ScreenUtils.dpToPx(6.0F), 0, ScreenUtils.dpToPx(6.0F), 0);
        mRecyclerView.setLayoutParams(marginLayoutParams);
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(staggeredGridLayoutManager);
        mPostAdapter = new ThemePostAdapter2(getContext(), BaseExploreTagHotAndNewFragment.this);
        mRecyclerView.setAdapter(mPostAdapter);
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        mRecyclerView.addItemDecoration(new SpacingItemDecoration(ScreenUtils.dpToPx(12.0F)));
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {//主题帖子加载更多
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // When scrolling stops and the list cannot scroll further down, load-more starts;
                // the layout reports this through onLoadMore.
                if(newState == RecyclerView.SCROLL_STATE_IDLE && !ViewCompat.canScrollVertically(recyclerView, 1)) {
                    swipeToLoadLayout.setLoadingMore(true);
                }
            }
        });
        // position indexes the adapter's posts list; the detail screen opens with focus on the
        // post itself.
        mPostAdapter.setOnItemClickListener((view, position) -> {
            CoilApplication.openPostDetail(getActivity(), mPostAdapter.getPosts().get(position).getId(), PostDetailActivity.FocusTarget.Post);
        });
    }

    /**
     * After a short last page, the spinner is simply stopped and no request is sent. Otherwise the
     * page after mLastId is requested.
     */
    @Override
    public void onLoadMore() {
        if (mTvLoadMore.getAllDataHasLoaded()) {
            swipeToLoadLayout.setLoadingMore(false);
        } else {
            mPresenter.loadPostsByTag(tagName, sortType, mLastId);
        }
    }

    @Override
    public void onRefresh() {
        // Resetting the cursor and the all-loaded flag makes the response replace the list and
        // turns load-more on again.
        mLastId = 0;
        mTvLoadMore.setAllDataHasLoaded(false);
        mPresenter.loadPostsByTag(tagName, sortType, mLastId);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments with the keys "sort_type" and "string_name"; a missing int key reads
        // as 0.
        sortType = getArguments().getInt("sort_type");
        tagName = getArguments().getString("string_name");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tag, container, false);
        // Registered for each view and unregistered in onDestroyView, so the event handlers only
        // run while the views and the adapter exist.
        EventBus.getDefault().register(this);
        ButterKnife.bind(this, view);
        // Resetting here makes a recreated view start from the first page and refresh again on the
        // next onResume.
        mLastId = 0;
        mNeedRefresh = true;
        initRecyclerView();
        return view;
    }

    @Override
    public void onDestroyView() {
        // Pending requests are cancelled before the views are unbound, because the callbacks use
        // swipeToLoadLayout and mTvLoadMore.
        mPresenter.cancelRequest();
        EventBus.getDefault().unregister(this);
        ButterKnife.unbind(this);
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PostWrapper postWrapper) {//列表项更新
        for (int i = 0; i < mPostAdapter.getItemCount(); i ++ ) {
            ThemePostInfo post = mPostAdapter.getPosts().get(i);
            if (post.getId() == postWrapper.post.Id) {
                PostInfoCopier.copyPostToTheme(post, postWrapper.post, postWrapper.visible);
                mPostAdapter.refreshItem(i);
                break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FavoriteHolder favorite) {//列表项更新
        for (int i = 0; i < mPostAdapter.getItemCount(); i ++ ) {
            ThemePostInfo post = mPostAdapter.getPosts().get(i);
            if (post.getId() == favorite.favorite.getId()) {
                post.setFavorite(favorite.favorite.IsFavorite);
                mPostAdapter.notifyItemChanged(i);
                break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mNeedRefresh) {
            mNeedRefresh = false;
            // Posted to the layout so it runs later on the UI thread, after the current lifecycle
            // pass. setRefreshing(true) then leads to onRefresh and the first request.
            swipeToLoadLayout.post(() -> swipeToLoadLayout.setRefreshing(true));
        }
    }
}
