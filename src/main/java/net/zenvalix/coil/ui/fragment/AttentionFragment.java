/*
 * Shows a paged, pull-to-refresh feed of attention posts and lets the user favorite a post or
 * toggle a Like emotion on it. SwipeToLoadLayout gestures call onRefresh and onLoadMore, which ask
 * FeedPresenter for a page keyed by attentionType and the lastPostId cursor. The presenter answers
 * through the PostAttentionCallback methods, which fill ThemePostAdapter and advance the cursor.
 * Favorite and emotion results update the post in place and broadcast a PostWrapper on EventBus,
 * which this fragment also receives to redraw the matching row. Bus registration and view binding
 * happen in createView and are undone in onDestroy.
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

import com.android.volley.VolleyError;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.prirator.base.response.BaseResponse;
import org.greenrobot.eventbus.EventBus;

import java.util.List;

import net.zenvalix.coil.R;
import net.zenvalix.coil.callback.PostAttentionCallback;
import net.zenvalix.coil.event.AttentionRefreshEvent;
import net.zenvalix.coil.event.PostWrapper;
import net.zenvalix.coil.presenter.FeedPresenter;
import net.zenvalix.coil.server.base.ServerErrorMessage;
import net.zenvalix.coil.server.model.EmotionModel;
import net.zenvalix.coil.server.model.PostAttentionListModel;
import net.zenvalix.coil.server.model.PostInfo;
import net.zenvalix.coil.server.model.ThemePostInfo;
import net.zenvalix.coil.server.type.EnumAttentionType;
import net.zenvalix.coil.server.type.EnumEmotionType;
import net.zenvalix.coil.server.type.ErrorCode;
import net.zenvalix.coil.service.AppCore;
import net.zenvalix.coil.ui.activity.base.BaseFragment;
import net.zenvalix.coil.ui.activity.guidance.NewBieGuideActivity;
import net.zenvalix.coil.ui.adapter.ThemePostAdapter;
import net.zenvalix.coil.ui.adapter.ThemePostAdapter.OnPostActionListener;
import net.zenvalix.coil.utils.PostInfoCopier;
import net.zenvalix.coil.utils.ResourceStrings;
import net.zenvalix.coil.utils.refresh.BounceLoadingView;
import net.zenvalix.coil.widget.LoadMoreTextView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AttentionFragment extends BaseFragment implements OnRefreshListener, OnLoadMoreListener, PostAttentionCallback, OnPostActionListener {
    @Bind(R.id.swipe_target) RecyclerView mRecyclerView;
    @Bind(R.id.ivArrow) ImageView mIvArrow;
    @Bind(R.id.tvRefresh) TextView mTvRefresh;
    @Bind(R.id.loadingView)BounceLoadingView mLoadingView;
    @Bind(R.id.progressbar) ProgressBar mProgressbar;
    @Bind(R.id.ivSuccess)ImageView mIvSuccess;
    @Bind(R.id.swipeToLoadLayout)SwipeToLoadLayout swipeToLoadLayout;
    @Bind(R.id.tvLoadMore)LoadMoreTextView mTvLoadMore;
    @Bind(R.id.ll_all)LinearLayout mAll;
    private ThemePostAdapter adapter;
    /**
     * Paging cursor: the id of the last post received; 0 means the next response is a first page
     * and replaces the list instead of appending.
     */
    private int lastPostId = 0;
    /**
     * Feed type sent with every page request; onRefresh resets it to RecommendedPosts and each
     * non-empty response replaces it with the server's type.
     */
    private int attentionType = 0;
    /**
     * Created together with the fragment, so it exists before any view is built; this fragment is
     * passed in as its callback.
     */
    private FeedPresenter presenter = new FeedPresenter(this);

    @Override
    protected View createView(LayoutInflater inflater,
                              ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_attention, null);
        ButterKnife.bind(this, view);
        EventBus.getDefault().register(this);
        return view;
    }
    @Override
    protected void initViews(View view){
        super.initViews(view);
        // Re-reads the layout that ButterKnife already bound in createView, then attaches this
        // fragment as its refresh and load-more listener.
        swipeToLoadLayout=(SwipeToLoadLayout)view. findViewById(R.id.swipeToLoadLayout);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        setupRecyclerView();
    }
    @Override
    protected void bindListeners() {

    }
    @Override
    public void onLoadMore() {
        // When the last response was flagged as the end, no request is sent and the footer
        // indicator is stopped at once.
        if(mTvLoadMore.getAllDataHasLoaded()){
            swipeToLoadLayout.setLoadingMore(false);
        }else {
            presenter.loadAttentionPosts(attentionType, lastPostId);
        }
    }
    @Override
    public void onRefresh() {
        // A zero cursor makes onAttentionListSuccess replace the adapter contents rather than
        // append.
        lastPostId=0;
        mTvLoadMore.setAllDataHasLoaded(false);
        attentionType= EnumAttentionType.RecommendedPosts.value();
        presenter.loadAttentionPosts(attentionType, lastPostId);
    }
    @Override
    public void onError(VolleyError error) {
        // Stops both swipe indicators and the loading overlay, whichever request was pending.
        swipeToLoadLayout.setRefreshing(false);
        swipeToLoadLayout.setLoadingMore(false);
        onLoading2(false);
    }

    @Override
    public void onPostSuccess(BaseResponse response, int position) {
        onLoading2(false);
        // The Coil_Common_Exist error code is handled like success, so the post is still marked
        // favorite locally.
        if (response.isSuccess()|| response.ErrorCode==ErrorCode.Coil_Common_Exist.value()) {
            showIconTip(R.drawable.explore_button_home_post_collect_prompt, ResourceStrings.getString2(R.string.FanClubNewsFeed_12));
            PostInfo post = new PostInfo();
            // position is the adapter index passed to followUser at click time; it must still
            // point at the same post when the response arrives.
            adapter.getPosts().get(position).setFavoriteCount(adapter.getPosts().get(position).getFavoriteCount()+1);
            adapter.getPosts().get(position).setFavorite(true);
            // The row is not refreshed here: the PostWrapper posted next also reaches
            // onEventMainThread(PostWrapper) in this fragment, which copies it back and calls
            // notifyItemChanged.
            PostInfoCopier.copyThemeToPost(post, adapter.getPosts().get(position), true);
            PostWrapper pw = new PostWrapper(post, true);
            EventBus.getDefault().post(pw);

        } else {
            ServerErrorMessage.showError(response);
        }
    }

    @Override
    public void onPostFailure(BaseResponse response, int position) {
        onLoading2(false);
        if (response.isSuccess()) {
            PostInfo post = new PostInfo();
            // On success the post's emotion is cleared to None and its emotion count drops by one,
            // the reverse of onEmotionSuccess.
            adapter.getPosts().get(position).setSelectedEmotion(EnumEmotionType.None.value());
            adapter.getPosts().get(position).setEmoticonCount(adapter.getPosts().get(position).getEmoticonCount()-1);
            PostInfoCopier.copyThemeToPost(post, adapter.getPosts().get(position), false);
            PostWrapper pw = new PostWrapper(post, false);
            EventBus.getDefault().post(pw);
        } else {
            ServerErrorMessage.showError(response);
        }
    }

    @Override
    public void onEmotionSuccess(EmotionModel model, int position) {
        onLoading2(false);
        if (model.isSuccess()) {
            PostInfo post = new PostInfo();
            adapter.getPosts().get(position).setEmoticonCount(adapter.getPosts().get(position).getEmoticonCount()+1);
            adapter.getPosts().get(position).setSelectedEmotion(model.getSelectedType());
            PostInfoCopier.copyThemeToPost(post, adapter.getPosts().get(position), false);
            PostWrapper pw = new PostWrapper(post, false);
            EventBus.getDefault().post(pw);
        } else {
            ServerErrorMessage.showError(model);
        }
    }
    @Override
    public void onAttentionListSuccess(PostAttentionListModel model) {
        swipeToLoadLayout.setRefreshing(false);
        swipeToLoadLayout.setLoadingMore(false);
        if (model.isSuccess()) {
            // The end flag is set before the list check, so an empty final page still stops
            // further load-more requests.
            mTvLoadMore.setAllDataHasLoaded(model.isIsEnd());
            if (model.getList()!=null&&model.getList().size()>0){
                List<ThemePostInfo> postInfoList=model.getList();
                if (lastPostId==0){
                    adapter.setPosts(postInfoList);
                }else {
                    adapter.addPosts(postInfoList);
                }
                // Example: a first page ending with post id 41 leaves lastPostId at 41, and the
                // next load-more sends cursor 41 with the type the server just returned.
                attentionType=model.getType();
                lastPostId=model.getList().get(model.getList().size()-1).getId();
            }else if (lastPostId==0&&model.getList()!=null){
                adapter.setPosts(model.getList());
            }
        } else {
            ServerErrorMessage.showError(model);
        }
    }
    @Override
    public void onLoading2(boolean show) {
        super.onLoading2(show);
    }

    @Override
    protected void initToolbar() {

    }

    @Override
    public void loadData() {
        // Shows the newbie guide only when isFirstTimeLoginAPP returns false, setting the flag
        // first so later calls skip it.
        if (!AppCore.getLocalData().isFirstTimeLoginAPP()) {
            AppCore.getLocalData().setIsFirstTimeLoginAPP();
            startActivity(new Intent(getContext(), NewBieGuideActivity.class));
        }
        presenter.loadSubscribedTags();
        // Starting the layout's refresh triggers onRefresh through the listener set in initViews,
        // which issues the first page request.
        swipeToLoadLayout.setRefreshing(true);
    }

    @Override
    public void reloadData() {

    }

    @Override
    public void onDestroy() {
        // Pending requests are cancelled before the bound views are cleared; views stay bound
        // until onDestroy, not onDestroyView.
        presenter.cancelRequest();
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PostWrapper pw) {
        // Linear scan by post id; only the first match is updated and redrawn, and an id not in
        // the list is ignored.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            ThemePostInfo post = adapter.getPost(i);
            if(post.getId()==pw.post.Id){
                PostInfoCopier.copyPostToTheme(post, pw.post, pw.visible);
                adapter.notifyItemChanged(i);
                break;
            }
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AttentionRefreshEvent event){
        if (!AppCore.getLocalData().isFirstTimeLoginAPP()) {
            AppCore.getLocalData().setIsFirstTimeLoginAPP();
            startActivity(new Intent(getContext(), NewBieGuideActivity.class));
        }
        // Same guide check as loadData, then a fresh first-page load through onRefresh.
        swipeToLoadLayout.setRefreshing(true);
    }

    public void setupRecyclerView() {
        // A one-column grid, so posts lay out as a vertical list.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 1));
        adapter = new ThemePostAdapter(getContext(),this);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (!ViewCompat.canScrollVertically(recyclerView, 1)){
                    }
                }
            }
        });
    }

    @Override
    public void onFavoriteClick(ThemePostInfo postInfo, int position) {
        // Already-favorited posts only show a tip; no request is sent and the loading overlay is
        // not shown.
        if (postInfo.isFavorite()) {
            showIconTip(R.drawable.home_button_home_collection_success, getString(R.string.PostContentPage_7));
        } else {
            onLoading2(true);
            presenter.followUser(postInfo.getId(), position);
        }
    }

    @Override
    public void onEmotionClick(ThemePostInfo postInfo, int position) {
        onLoading2(true);
        int postId = postInfo.getId();
        // A selected emotion of 0 means none, so the tap adds Like; any other value removes the
        // current emotion. The overlay shown above is hidden again in the result callbacks.
        if (postInfo.getSelectedEmotion() == 0) {
            presenter.addEmotion(postId, EnumEmotionType.Like.value(), position);
        } else {
            presenter.removeEmotion(postId, position);
        }
    }
}
