/*
 * Lists one user's graffiti posts, grouped by the year and month in which they were created. The
 * user id comes from the arguments; whether it is the session's own user is decided once in
 * onCreate and passed to the adapter. Loading is driven through EventBus. A GraffitiScrollMessage
 * asks for a refresh or the next page, a RefreshGraffitiEvent forces a refresh, and each response
 * is answered with a GraffitiDataLoadedMessage saying whether more pages may exist.
 * UserPostPresenter fetches pages keyed by mLastId, the id of the last post received, where 0
 * means the first page. The adapter and the group list are kept across view recreation and
 * reattached to the new view.
 */
package net.zenvalix.coil.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;

import net.zenvalix.coil.R;
import net.zenvalix.coil.callback.PostListCallback;
import net.zenvalix.coil.entity.GraffitiDataLoadedMessage;
import net.zenvalix.coil.entity.GraffitiGroupListBean;
import net.zenvalix.coil.entity.GraffitiScrollMessage;
import net.zenvalix.coil.event.RefreshGraffitiEvent;
import net.zenvalix.coil.presenter.UserPostPresenter;
import net.zenvalix.coil.server.base.ServerErrorMessage;
import net.zenvalix.coil.server.model.PostListModel;
import net.zenvalix.coil.server.model.ThemePostInfo;
import net.zenvalix.coil.service.AppCore;
import net.zenvalix.coil.ui.adapter.GraffitiGroupAdapter;
import net.zenvalix.coil.utils.DateUtils;
import net.zenvalix.coil.widget.MyRecycleView;

import org.greenrobot.eventbus.EventBus;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 涂鸦帖列表fragment
 */

public class BaseGraffitiFragment extends Fragment implements PostListCallback
{
    @Bind(R.id.swipe_target) MyRecycleView mRvGraffiti;
    /**
     * Month groups in display order. Each group holds consecutive posts whose createTime formats
     * to the same year-month, and this same list is handed to the adapter in setGroups.
     */
    private        ArrayList<GraffitiGroupListBean> mGroups    = new ArrayList<>();
    /**
     * The most recently opened group. On an appended page its date is compared with the first new
     * post, so a month that spans two pages stays one group.
     */
    private        GraffitiGroupListBean currentGroup;
    private        GraffitiGroupAdapter  mAdapter;
    /**
     * The user whose posts are listed, read from the "UserId" argument.
     */
    private 	   int mUserId = 0;
    /**
     * Id of the last post received; it is passed as the cursor, and 0 makes the next response
     * rebuild mGroups from scratch.
     */
    private        int mLastId = 0;
    private UserPostPresenter mPresenter = new UserPostPresenter(this);
    /**
     * Records whether the last GraffitiScrollMessage asked for a refresh.
     */
    private boolean mIsRefresh = false;
    private boolean mIsSelf    = false;

    /**
     * Requests the page that follows mLastId without resetting anything.
     */
    private void loadMore() {
        mPresenter.loadPostsByUser(mUserId, mLastId);
    }

    /**
     * Runs on the first successful response and whenever the view is recreated. mIsSelf must
     * already be set, because the adapter receives it here.
     */
    private void setupRecyclerView() {
        // The adapter is created only once, so the mIsSelf value it receives is fixed from then
        // on.
        if (mAdapter == null) {
            mAdapter = new GraffitiGroupAdapter(getContext(), mIsSelf);
        }
        // When this is called from onPostListSuccess there may be no view; only the adapter is
        // built then, and onCreateView attaches it later.
        if (mRvGraffiti == null) {
            return;
        }
        mRvGraffiti.setItemAnimator(new DefaultItemAnimator());
        LinearLayoutManager mLLMananger = new LinearLayoutManager(getContext());
        mLLMananger.setAutoMeasureEnabled(true);
        mRvGraffiti.setLayoutManager(mLLMananger);
        mRvGraffiti.setHasFixedSize(true);
        mRvGraffiti.setAdapter(mAdapter);
    }

    /**
     * Public entry point that resets the cursor, so the response rebuilds the groups instead of
     * appending to them.
     */
    public void refresh() {
        mLastId = 0;
        mPresenter.loadPostsByUser(mUserId, mLastId);
    }

    /**
     * The second argument is the same has-more flag used in onPostListSuccess, and a failure
     * reports true.
     */
    @Override
    public void onError(VolleyError error) {
        EventBus.getDefault().post(new GraffitiDataLoadedMessage(true, true));
    }

    @Override
    public void onPostListSuccess(PostListModel postListModel) {
        // Stays false when the server reports failure, so the final message then signals no more
        // data.
        boolean more = false;
        if (postListModel.isSuccess()) {
            List<ThemePostInfo> mData = postListModel.getList();
            // The first successful response creates the adapter; if no view exists yet,
            // setupRecyclerView stops after that.
            if(mAdapter == null) {//首次加载时初始化列表
                setupRecyclerView();
            }
            // Only a full page of exactly 10 posts counts as possibly having more: 10 posts give
            // true and 9 give false.
            more = mData != null && mData.size() == 10;
            if (mData != null && mData.size() > 0) {
                // First page: the groups are rebuilt. Index 0 always opens a group, and each later
                // post joins the last group when its year-month equals the previous post's,
                // otherwise it opens a new group. For example, posts from months A, A, B give [A:
                // 2 posts] and [B: 1 post].
                if (mLastId == 0) {
                    mGroups.clear();
                    for (int i = 0; i < mData.size(); i++)
                    {
                        if (i == 0)
                        {
                            currentGroup = new GraffitiGroupListBean();
                            currentGroup.setDate(DateUtils.formatYearMonth(mData.get(i).getCreateTime()));
                            currentGroup.setList(new ArrayList<ThemePostInfo>());
                            mGroups.add(currentGroup);
                            mGroups.get(mGroups.size() - 1).getList().add(mData.get((i)));
                        }
                        else if(i == mData.size() - 1)
                        {
                            if(DateUtils.formatYearMonth(mData.get(i).getCreateTime()).equals(DateUtils.formatYearMonth(mData.get(i - 1).getCreateTime())))
                            {
                                mGroups.get(mGroups.size() - 1).getList().add(mData.get((i)));
                            }
                            else
                            {
                                currentGroup = new GraffitiGroupListBean();
                                currentGroup.setDate(DateUtils.formatYearMonth(mData.get(i).getCreateTime()));
                                currentGroup.setList(new ArrayList<ThemePostInfo>());
                                mGroups.add(currentGroup);
                                mGroups.get(mGroups.size() - 1).getList().add(mData.get((i)));
                            }
                        }
                        else
                        {
                            if(DateUtils.formatYearMonth(mData.get(i).getCreateTime()).equals(DateUtils.formatYearMonth(mData.get(i - 1).getCreateTime())))
                            {
                                mGroups.get(mGroups.size() - 1).getList().add(mData.get((i)));
                            }
                            else
                            {
                                currentGroup = new GraffitiGroupListBean();
                                currentGroup.setDate(DateUtils.formatYearMonth(mData.get(i).getCreateTime()));
                                currentGroup.setList(new ArrayList<ThemePostInfo>());
                                mGroups.add(currentGroup);
                                mGroups.get(mGroups.size() - 1).getList().add(mData.get((i)));
                            }

                        }
                    }
                } else {
                    // Later page: the posts are merged into the existing groups instead of
                    // replacing them.
                    for (int i = 0; i < mData.size(); i++)
                    {
                        if (i == 0)
                        {
                            // The first new post continues the last group when its year-month
                            // equals currentGroup's date. For example, a previous page that ended
                            // in month B followed by a page that starts in B adds the post to the
                            // existing B group rather than opening a second one.
                            if(mGroups.size() > 0 && currentGroup.getDate().equals(DateUtils.formatYearMonth(mData.get(i).getCreateTime())))
                            {
                                mGroups.get(mGroups.size() - 1).getList().add(mData.get((i)));
                            }
                            else
                            {
                                currentGroup = new GraffitiGroupListBean();
                                currentGroup.setDate(DateUtils.formatYearMonth(mData.get(i).getCreateTime()));
                                currentGroup.setList(new ArrayList<ThemePostInfo>());
                                mGroups.add(currentGroup);
                                mGroups.get(mGroups.size() - 1).getList().add(mData.get((i)));
                            }
                        }
                        else if(i == mData.size() - 1)
                        {
                            if(DateUtils.formatYearMonth(mData.get(i).getCreateTime()).equals(DateUtils.formatYearMonth(mData.get(i - 1).getCreateTime())))
                            {
                                mGroups.get(mGroups.size() - 1).getList().add(mData.get((i)));
                            }
                            else
                            {
                                currentGroup = new GraffitiGroupListBean();
                                currentGroup.setDate(DateUtils.formatYearMonth(mData.get(i).getCreateTime()));
                                currentGroup.setList(new ArrayList<ThemePostInfo>());
                                mGroups.add(currentGroup);
                                mGroups.get(mGroups.size() - 1).getList().add(mData.get((i)));
                            }
                        }
                        else
                        {
                            if(DateUtils.formatYearMonth(mData.get(i).getCreateTime()).equals(DateUtils.formatYearMonth(mData.get(i - 1).getCreateTime())))
                            {
                                mGroups.get(mGroups.size() - 1).getList().add(mData.get((i)));
                            }
                            else
                            {
                                currentGroup = new GraffitiGroupListBean();
                                currentGroup.setDate(DateUtils.formatYearMonth(mData.get(i).getCreateTime()));
                                currentGroup.setList(new ArrayList<ThemePostInfo>());
                                mGroups.add(currentGroup);
                                mGroups.get(mGroups.size() - 1).getList().add(mData.get((i)));
                            }

                        }
                    }
                }
            }

            // An empty first page clears every group, which empties the list; an empty later page
            // leaves the groups unchanged.
            if((postListModel.getList() == null || postListModel.getList().size() == 0) && mLastId == 0){
                mGroups.clear();
            }
            if (postListModel.getList() != null && postListModel.getList().size() > 0) {
                // For example, a page whose last post has id 455 makes the next loadMore request
                // the posts after 455.
                mLastId = postListModel.getList().get(postListModel.getList().size() - 1).getId();
            }
            // The adapter is handed the shared list after every successful response, even when the
            // page added nothing.
            mAdapter.setGroups(mGroups);
        } else {
            ServerErrorMessage.showError(postListModel);
        }
        // Posted after success and after a server-reported failure alike, so the listener always
        // learns that the request finished.
        EventBus.getDefault().post(new GraffitiDataLoadedMessage(true, more));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getSubscribeStatus(GraffitiScrollMessage msg){
        mIsRefresh = msg.isRefresh();
        if (mIsRefresh) {
            refresh();
        } else {
            loadMore();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUserId = getArguments().getInt("UserId");
        // Compares with the signed-in user, so a session with a current user must exist when the
        // fragment is created.
        mIsSelf = mUserId == AppCore.getSession().getCurrentUser().UserId;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_graffiti, container, false);
        ButterKnife.bind(this, view);
        // Reattaches the existing adapter to a recreated view; on first creation no adapter exists
        // yet, and it is made when data arrives.
        if (mAdapter != null) {
            setupRecyclerView();
        }
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onDestroy() {
        // Requests are cancelled only when the fragment itself is destroyed, not in onDestroyView.
        mPresenter.cancelRequest();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        ButterKnife.unbind(this);
        // Unregistering together with the view means scroll and refresh events are not received
        // while no view exists.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshGraffitiEvent event) {//重新加载列表
        refresh();
    }
}
