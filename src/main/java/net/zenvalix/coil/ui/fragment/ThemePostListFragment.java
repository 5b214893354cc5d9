/*
 * Lists the posts of the user whose id is in categoryId, one page at a time through
 * UserPostPresenter, and sorts them by creation time into month buckets for GraffitiGroupAdapter.
 * A response that arrives with lastPostId at 0 rebuilds the buckets. Later pages extend them,
 * continuing the most recent bucket when the month matches, and the last post's id becomes the
 * cursor that requestData sends next. A PostWrapper from EventBus updates the matching post in
 * place. The bus is joined in onCreate and left in onDestroy.
 */
package net.zenvalix.coil.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import net.zenvalix.coil.callback.PostListCallback;
import net.zenvalix.coil.entity.GraffitiGroupListBean;
import net.zenvalix.coil.event.PostWrapper;
import net.zenvalix.coil.presenter.UserPostPresenter;
import net.zenvalix.coil.server.base.ServerErrorMessage;
import net.zenvalix.coil.server.model.PostListModel;
import net.zenvalix.coil.server.model.ThemePostInfo;
import net.zenvalix.coil.service.AppCore;
import net.zenvalix.coil.ui.adapter.GraffitiGroupAdapter;
import net.zenvalix.coil.utils.DateUtils;
import net.zenvalix.coil.utils.PostInfoCopier;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 标签足迹
 */
public class ThemePostListFragment extends GraffitiChildFragment implements OnRefreshListener,
        OnLoadMoreListener, PostListCallback {

    private UserPostPresenter presenter;

    /**
     * Month buckets in server order; the same list is passed to the adapter after every successful
     * page.
     */
    private ArrayList<GraffitiGroupListBean> groups;

    private GraffitiGroupAdapter adapter;

    /**
     * The bucket that addToGroup opened last; a later page compares its first post against this
     * bucket's date. It is not reset when groups is cleared.
     */
    private GraffitiGroupListBean currentGroup;

    public ThemePostListFragment() {
        presenter = new UserPostPresenter(this);
        groups = new ArrayList<>();
    }

    /**
     * Always opens a new bucket, keyed by formatYearMonth of the creation time and holding only
     * info. Callers decide when the month has changed.
     */
    private void addToGroup(ThemePostInfo info) {
        currentGroup = new GraffitiGroupListBean();
        currentGroup.setDate(DateUtils.formatYearMonth(info.getCreateTime()));
        currentGroup.setList(new ArrayList<ThemePostInfo>());
        groups.add(currentGroup);
        groups.get(groups.size() - 1).getList().add(info);
    }

    /**
     * http请求失败时的回调
     *
     * @param err 错误信息
     */
    @Override
    public void onError(VolleyError err) {
        // The inherited handler deals with the error, then the refresh indicator is reset.
        super.onErrorResponse(err);
        resetRefreshState();
    }

    @Override
    public void onPostListSuccess(PostListModel response) {
        if (response.isSuccess()) {
            // The list is untyped, so each element is cast to ThemePostInfo, and an element of any
            // other type fails with ClassCastException.
            List list = response.getList();
            // lastPostId 0 means a first page or a refresh, so the old buckets go even when the
            // page is empty.
            if (lastPostId == 0) {
                groups.clear();
            }
            if (list != null && list.size() > 0) {
                if (lastPostId == 0) {
                    groups.clear();
                    ThemePostInfo prevInfo = null;
                    // Each post is compared with the previous one, and a month change opens a new
                    // bucket. Example: months A, B, B give bucket A with one post and bucket B
                    // with two.
                    for (int i = 0; i < list.size(); i++) {
                        ThemePostInfo it = (ThemePostInfo) list.get(i);
                        if (i == 0) {
                            addToGroup(it);
                        } else if (i == list.size() - 1 && prevInfo != null) {
                            if (DateUtils.formatYearMonth(((ThemePostInfo) list.get(i)).getCreateTime()).equals(DateUtils.formatYearMonth(prevInfo.getCreateTime()))) {
                                groups.get(groups.size() - 1).getList().add(it);
                            } else {
                                addToGroup(it);
                            }
                        } else {
                            if (DateUtils.formatYearMonth(((ThemePostInfo) list.get(i)).getCreateTime()).equals(DateUtils.formatYearMonth(prevInfo.getCreateTime()))) {
                                groups.get(groups.size() - 1).getList().add((ThemePostInfo) list.get(i));
                            } else {
                                addToGroup(it);
                            }
                        }
                        prevInfo = it;
                    }
                } else {
                    ThemePostInfo prevInfo = null;
                    for (int i = 0; i < list.size(); i++) {
                        ThemePostInfo it = (ThemePostInfo) list.get(i);
                        if (i == 0) {
                            // The groups.size() > 0 check keeps a currentGroup left over from a
                            // cleared list out of the comparison. After a first page, currentGroup
                            // is the last bucket.
                            if (groups.size() > 0 && currentGroup.getDate().equals(DateUtils.formatYearMonth(it.getCreateTime()))) {

                                groups.get(groups.size() - 1).getList().add(it);
                            } else {
                                addToGroup(it);
                            }
                        } else if (i == list.size() - 1) {
                            if (DateUtils.formatYearMonth(((ThemePostInfo) list.get(i)).getCreateTime()).equals(DateUtils.formatYearMonth(prevInfo.getCreateTime()))) {
                                groups.get(groups.size() - 1).getList().add(it);
                            } else {
                                addToGroup(it);
                            }
                        } else {
                            if (DateUtils.formatYearMonth(((ThemePostInfo) list.get(i)).getCreateTime()).equals(DateUtils.formatYearMonth(prevInfo.getCreateTime()))) {
                                groups.get(groups.size() - 1).getList().add(it);
                            } else {
                                addToGroup(it);
                            }
                        }
                        prevInfo = it;

                    }
                }
            }


            if (list != null && list.size() > 0) {
                // Cursor for the next request; it is unchanged on an empty page.
                lastPostId = ((ThemePostInfo) list.get(list.size() - 1)).getId();

            }

            adapter.setGroups(groups);
        } else {
            // A failed response leaves the buckets and the cursor as they were.
            ServerErrorMessage.showError(response);
        }

        resetRefreshState();

    }


    /**
     * 子类实现此方法创建适配器
     *
     * @return 返回适配器
     */
    @Override
    protected RecyclerView.Adapter createAdapter() {
        // The adapter is told whether the listed user is the signed-in user.
        adapter = new GraffitiGroupAdapter(getContext(), AppCore.getSession().getCurrentUser().UserId == categoryId);
        return adapter;
    }

    /**
     * 子类实现此方法，来请求网络数据.
     */
    @Override
    protected void requestData() {
        // categoryId is passed as the user whose posts are loaded; lastPostId is the paging
        // cursor.
        presenter.loadPostsByUser(categoryId, lastPostId);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus throws on a second registration of the same object, so registration is checked
        // first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        // Pending requests are cancelled before the bus is left.
        if (null != presenter) {
            presenter.cancelRequest();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Searches only the bucket whose month matches the post's creation time, copies the post into
     * the entry with the same id and redraws that bucket's row. Example: a post created in month B
     * is looked for only in bucket B. If it is not there, the scan stops without checking the
     * other buckets.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PostWrapper wrapper) {
        for (int i = 0; i < groups.size(); i++) {
            GraffitiGroupListBean group = groups.get(i);
            String datePost = DateUtils.formatYearMonth(wrapper.post.CreateTime);
            if (group.date.equals(datePost)) {
                for (int j = 0; j < group.getList().size(); j++) {
                    ThemePostInfo info = group.getList().get(j);
                    if (info.getId() == wrapper.post.Id) {
                        PostInfoCopier.copyPostToTheme(info, wrapper.post, wrapper.visible);
                        // The bucket index i serves as the adapter position.
                        adapter.notifyItemChanged(i);
                        return;
                    }
                }
                return;
            }
        }

    }
}
