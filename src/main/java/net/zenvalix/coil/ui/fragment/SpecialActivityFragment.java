/*
 * Shows the posts of one special topic in a two-column staggered grid and pages them through a
 * presenter, using the topic id and type from the Parcelable arguments and lastPostId as the
 * paging cursor. Pull-to-refresh resets the cursor and replaces the list, while load more appends
 * the next page. Like and unlike go through the same presenter with the adapter position, and each
 * success updates that row and posts a PostWrapper on EventBus. The fragment also subscribes to
 * PostWrapper, so changes from other screens and its own broadcasts are copied into matching rows.
 * bundleData must be read in initToolbar before any refresh or load-more callback runs.
 */
package net.zenvalix.coil.ui.fragment;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.prirator.base.response.BaseResponse;
import org.greenrobot.eventbus.EventBus;

import net.zenvalix.coil.CoilApplication;
import net.zenvalix.coil.R;
import net.zenvalix.coil.callback.SpecialTopicPostsCallback;
import net.zenvalix.coil.event.PostWrapper;
import net.zenvalix.coil.event.ToolbarStateEvent;
import net.zenvalix.coil.presenter.SpecialTopicPostPresenter;
import net.zenvalix.coil.server.base.ServerErrorMessage;
import net.zenvalix.coil.server.model.EmotionModel;
import net.zenvalix.coil.server.model.GetSpecialTopicPostsByIdModel;
import net.zenvalix.coil.server.model.PostInfo;
import net.zenvalix.coil.server.model.SimplePostInfo;
import net.zenvalix.coil.server.type.EnumEmotionType;
import net.zenvalix.coil.ui.activity.base.BaseFragment;
import net.zenvalix.coil.ui.activity.post.PostDetailActivity;
import net.zenvalix.coil.ui.adapter.SpecialActivityAdapter;
import net.zenvalix.coil.utils.PostInfoCopier;
import net.zenvalix.coil.utils.ScreenUtils;
import net.zenvalix.coil.widget.LoadMoreTextView;
import net.zenvalix.coil.widget.SpacingItemDecoration;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SpecialActivityFragment extends BaseFragment implements OnLoadMoreListener, OnRefreshListener, SpecialTopicPostsCallback, SpecialActivityAdapter.OnLikeClickListener {

    /**
     * Carries the topic type and id in the fragment arguments; the constructor must read the
     * fields in the same order that writeToParcel writes them.
     */
    public static class BundleData implements Parcelable {
        public int type;
        public int topicId;

        public BundleData() {
        }

        protected BundleData(Parcel in) {
            this.type = in.readInt();
            this.topicId = in.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(type);
            dest.writeInt(topicId);
        }

        /**
         * Lets getParcelable rebuild a BundleData from the parcel written by writeToParcel.
         */
        public static final Creator<BundleData> CREATOR = new Creator<BundleData>() {
            @Override
            public BundleData createFromParcel(Parcel source) {
                return new BundleData(source);
            }

            @Override
            public BundleData[] newArray(int size) {
                return new BundleData[size];
            }
        };
    }

    @Bind(R.id.tvLoadMore)
    LoadMoreTextView mTvLoadMore;

    @Bind(R.id.swipeToLoadLayout)
    SwipeToLoadLayout mSwipeToLoadLayout;

    @Bind(R.id.swipe_target)
    RecyclerView mSwipeTarget;

    @Bind(R.id.textView_empty)
    TextView mTextViewEmpty;

    private SpecialActivityAdapter adapter;

    /**
     * Results come back through the SpecialTopicPostsCallback methods of this fragment.
     */
    private SpecialTopicPostPresenter presenter = new SpecialTopicPostPresenter(this);

    private BundleData bundleData;

    /**
     * Paging cursor: 0 asks for the first page, and after each non-empty page it holds the id of
     * that page's last item.
     */
    private int lastPostId = 0;

    /**
     * Reflects only the most recent onScrolled call, so a final upward or sideways movement clears
     * it.
     */
    private boolean scrolledDown;

    /**
     * Set from ToolbarStateEvent and read only by updateRefreshLoadState.
     */
    private boolean refreshEnabled;

    private boolean loadMoreEnabled;

    // Largest value in the array, Integer.MIN_VALUE when empty
    private int findMaxValue(int[] values) {
        int valuesLength = values.length;
        int maxValue = Integer.MIN_VALUE;
        for (int i = 0; i < valuesLength; i++) {
            if (values[i] > maxValue) maxValue = values[i];
        }

        return maxValue;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_special_activity, container, false);
        // Fills the @Bind fields from this view; they stay null until this runs.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onLike(int postId, int position) {
        // onLoading2(true) is matched by onLoading2(false) in onEmotionSuccess and onError; the
        // position is passed so the result callback can update the same row.
        onLoading2(true);
        presenter.addEmotion(postId, EnumEmotionType.Like.value(), position);
    }

    @Override
    protected void initViews(View rootView) {
        super.initViews(rootView);
        // Paired with unregister in onDestroyView; EventBus throws if the same subscriber
        // registers twice.
        EventBus.getDefault().register(this);

        mSwipeToLoadLayout.setOnLoadMoreListener(this);
        mSwipeToLoadLayout.setOnRefreshListener(this);


        // The cast holds only while the RecyclerView is a direct child of the SwipeToLoadLayout;
        // it gets 6dp margins on the left and right.
        SwipeToLoadLayout.LayoutParams layoutParams
                = (SwipeToLoadLayout.LayoutParams) mSwipeTarget.getLayoutParams();
        layoutParams.setMargins(
                ScreenUtils.dpToPx(6.0F), 0, ScreenUtils.dpToPx(6.0F), 0
        );
        mSwipeTarget.setLayoutParams(layoutParams);

        StaggeredGridLayoutManager staggeredGridLayoutManager =
                new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mSwipeTarget.setLayoutManager(staggeredGridLayoutManager);

        ((SimpleItemAnimator)mSwipeTarget.getItemAnimator()).setSupportsChangeAnimations(false);

        // Adds 12dp of spacing between grid items.
        mSwipeTarget.addItemDecoration(new SpacingItemDecoration(ScreenUtils.dpToPx(12.0F)));

        adapter = new SpecialActivityAdapter(getContext(), this);
        mSwipeTarget.setAdapter(adapter);

        // The lambda parameter named adapter hides the field, so this.adapter is used to look up
        // the clicked post's id.
        adapter.setItemClickListener((adapter, position) -> {
            CoilApplication.openPostDetail(
                    getActivity(),
                    this.adapter.getItems().get(position).getId(),
                    PostDetailActivity.FocusTarget.Post
            );
        });

        mSwipeTarget.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Gets one last visible position per span, two here. For example, with 19
                    // items and spans ending at 17 and 18, the max is 18, which equals 19 - 1.
                    int[] into = layoutManager.findLastVisibleItemPositions(new int[layoutManager.getSpanCount()]);

                    int lastVisiblePosition = findMaxValue(into);

                    // Triggers load more only at rest on the last item and only if the last
                    // movement was downward, so resting on the bottom after scrolling up does not
                    // fire it.
                    if (lastVisiblePosition == layoutManager.getItemCount() - 1 && scrolledDown) {
                        // Posted to the layout rather than called inside the scroll callback.
                        // Setting loadingMore ends in onLoadMore, which fetches the next page.
                        mSwipeToLoadLayout.post(() -> mSwipeToLoadLayout.setLoadingMore(true));
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // dy above 0 means the content moved toward the end of the list.
                if (dy > 0) {
                    scrolledDown = true;
                } else {
                    scrolledDown = false;
                }
            }
        });
    }

    @Override
    protected void initToolbar() {
        // onRefresh and onLoadMore read topicId and type from this object, so it must be set
        // before either is called.
        bundleData = getArguments().getParcelable("bundleKey");
    }

    @Override
    public void onUnlike(int postId, int position) {
        onLoading2(true);
        // The result arrives in onItemResultAt with the same position.
        presenter.removeEmotion(postId, position);
    }

    @Override
    public void onError(VolleyError error) {
        // Handles a failure of any request the same way: clears the loading state, re-enables both
        // gestures and stops both indicators.
        onLoading2(false);
        mSwipeToLoadLayout.setRefreshEnabled(true);
        mSwipeToLoadLayout.setLoadMoreEnabled(true);
        mSwipeToLoadLayout.setLoadingMore(false);
        mSwipeToLoadLayout.setRefreshing(false);
    }

    @Override
    protected void bindListeners() {

    }

    @Override
    public void onItemResultAt(BaseResponse result, int position) {
        onLoading2(false);
        if (!result.isSuccess()) {
            ServerErrorMessage.showError(result);
            return;
        }
        // Reverts an unlike on this row. For example, a count of 5 becomes 4 and the selected
        // emotion becomes None.
        adapter.getItems().get(position).setEmoticonCount(
                adapter.getItems().get(position).getEmoticonCount() - 1
        );
        adapter.getItems().get(position).setSelectedEmotion(
                EnumEmotionType.None.value()
        );
        PostInfo postInfo = new PostInfo();
        // Copies the row into a new PostInfo and broadcasts it with visible false; this fragment's
        // own subscriber receives it too.
        PostInfoCopier.copySimpleToPost(postInfo, adapter.getItems().get(position), false);
        PostWrapper postWrapper = new PostWrapper(postInfo, false);
        EventBus.getDefault().post(postWrapper);
        // Redraws only this row, with no crossfade because change animations are turned off.
        adapter.notifyItemChanged(position);
    }

    @Override
    public void onEmotionSuccess(EmotionModel model, int position) {
        onLoading2(false);
        if (!model.isSuccess()) {
            ServerErrorMessage.showError(model);
            return;
        }
        // Records a like on this row. For example, a count of 4 becomes 5 and the selected emotion
        // becomes Like.
        adapter.getItems().get(position).setEmoticonCount(
                adapter.getItems().get(position).getEmoticonCount() + 1
        );
        adapter.getItems().get(position).setSelectedEmotion(
                EnumEmotionType.Like.value()
        );
        PostInfo postInfo = new PostInfo();
        PostInfoCopier.copySimpleToPost(postInfo, adapter.getItems().get(position), false);
        PostWrapper postWrapper = new PostWrapper(postInfo, false);
        EventBus.getDefault().post(postWrapper);
        adapter.notifyItemChanged(position);
    }

    @Override
    public void onPostsSuccess(GetSpecialTopicPostsByIdModel model) {
        // Resets the swipe layout before the success check, so both indicators stop even when the
        // server reports an error.
        mSwipeToLoadLayout.setLoadMoreEnabled(true);
        mSwipeToLoadLayout.setRefreshEnabled(true);
        mSwipeToLoadLayout.setLoadingMore(false);
        mSwipeToLoadLayout.setRefreshing(false);
        if(model.isSuccess()) {
            // The empty text shows only on a first page that is null or empty; later empty pages
            // hide it.
            mTextViewEmpty.setVisibility(lastPostId == 0 && (model.getPostServiceModelList() == null || model.getPostServiceModelList().size() == 0) ? View.VISIBLE : View.GONE);
            if(lastPostId == 0) {
                adapter.setItems(model.getPostServiceModelList());
            } else {
                adapter.addItems(model.getPostServiceModelList());
            }
            if(model.getPostServiceModelList() != null) {
                // A short page marks the end. A page of 7 sets all-loaded; a full page of 10 does
                // not, so the next load may return 0 items, which sets it and leaves lastPostId
                // unchanged.
                mTvLoadMore.setAllDataHasLoaded(model.getPostServiceModelList().size() < pageSize);
                if(model.getPostServiceModelList().size() > 0) {
                    lastPostId = model.getPostServiceModelList().get(model.getPostServiceModelList().size() - 1).getId();
                }
            }
        } else {
           ServerErrorMessage.showError(model);
        }
    }

    private int pageSize = 10;

    // Load-more callback of the swipe layout
    @Override
    public void onLoadMore() {
        // Once all data is loaded, the indicator is stopped at once and no request is sent.
        if(mTvLoadMore.getAllDataHasLoaded()) {
            mSwipeToLoadLayout.setLoadingMore(false);
        } else {
            presenter.loadSpecialTopicPosts(bundleData.topicId, lastPostId, bundleData.type, pageSize);
        }
    }

    // Pull-to-refresh callback of the swipe layout
    @Override
    public void onRefresh() {
        // Resetting the cursor makes onPostsSuccess replace the items instead of appending them.
        lastPostId = 0;
        presenter.loadSpecialTopicPosts(bundleData.topicId, lastPostId, bundleData.type, pageSize);
    }

    @Override
    public void loadData() {
        mSwipeToLoadLayout.setRefreshEnabled(true);
        // Like setLoadingMore in the scroll listener, this starts the first fetch through
        // onRefresh.
        mSwipeToLoadLayout.setRefreshing(true);
    }

    @Override
    public void reloadData() {
    }

    @Override
    public void onDestroyView() {
        // Cancels the request before unbind nulls the views, since the callbacks dereference
        // mSwipeToLoadLayout and the list views.
        presenter.cancelRequest();
        EventBus.getDefault().unregister(this);
        ButterKnife.unbind(this);
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PostWrapper postWrapper) {
        // Updates only the first row whose id matches the broadcast post; no match leaves the list
        // unchanged.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            SimplePostInfo simplePostInfo = adapter.getItem(i);
            if (simplePostInfo.getId() == postWrapper.post.Id) {
                PostInfoCopier.copyPostToSimple(simplePostInfo, postWrapper.post, postWrapper.visible);
                adapter.notifyItemChanged(i);
                break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ToolbarStateEvent event) {
        // Stores both flags so updateRefreshLoadState can resolve them against each other.
        refreshEnabled = event.isRefreshEnabled();
        loadMoreEnabled = event.isLoadMoreEnabled();

        updateRefreshLoadState();
    }

    private void updateRefreshLoadState() {
        // In both branches refresh takes priority over load more, at most one of the two is
        // enabled, and with neither flag set both are turned off.
        if (!ViewCompat.canScrollVertically(mSwipeTarget, -1) && !ViewCompat.canScrollVertically(mSwipeTarget, 1)) {
            if(refreshEnabled) {
                mSwipeToLoadLayout.setRefreshEnabled(true);
                mSwipeToLoadLayout.setLoadMoreEnabled(false);
            } else if(loadMoreEnabled) {
                mSwipeToLoadLayout.setRefreshEnabled(false);
                mSwipeToLoadLayout.setLoadMoreEnabled(true);
            } else {
                mSwipeToLoadLayout.setRefreshEnabled(false);
                mSwipeToLoadLayout.setLoadMoreEnabled(false);
            }
        } else {
            if(refreshEnabled) {
                mSwipeToLoadLayout.setRefreshEnabled(true);
                mSwipeToLoadLayout.setLoadMoreEnabled(false);
            } else if(loadMoreEnabled) {
                mSwipeToLoadLayout.setRefreshEnabled(false);
                mSwipeToLoadLayout.setLoadMoreEnabled(true);
            } else {
                mSwipeToLoadLayout.setRefreshEnabled(false);
                mSwipeToLoadLayout.setLoadMoreEnabled(false);
            }
        }
    }
}
