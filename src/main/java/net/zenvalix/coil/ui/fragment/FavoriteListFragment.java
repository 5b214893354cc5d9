/*
 * Loads the user's favorites one page at a time through FavoritesPresenter and sorts them into
 * month buckets that CollectGroupAdapter shows. A response that arrives with lastPostId at 0
 * rebuilds the buckets. A later page extends them, continuing the last bucket when the month
 * matches, and the last item's id becomes the cursor that requestData sends next. Over EventBus, a
 * PostWrapper copies a post's changes into the matching favorite and drops it once it is no longer
 * a favorite, while a DeleteCollectMessage unmarks one item and rebroadcasts it as a PostWrapper.
 * The bus is joined in onCreate and left in onDestroy.
 */
package net.zenvalix.coil.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.android.volley.VolleyError;
import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import net.zenvalix.coil.callback.FavoritesCallback;
import net.zenvalix.coil.entity.CollectGroupListBean;
import net.zenvalix.coil.entity.DeleteCollectMessage;
import net.zenvalix.coil.event.PostWrapper;
import net.zenvalix.coil.presenter.FavoritesPresenter;
import net.zenvalix.coil.server.base.ServerErrorMessage;
import net.zenvalix.coil.server.model.FavoritePostInfo;
import net.zenvalix.coil.server.model.FavoritesListModel;
import net.zenvalix.coil.server.model.PostInfo;
import net.zenvalix.coil.ui.adapter.CollectGroupAdapter;
import net.zenvalix.coil.utils.DateUtils;
import net.zenvalix.coil.utils.PostInfoCopier;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 收藏List
 */
public class FavoriteListFragment extends GraffitiChildFragment implements FavoritesCallback {

    /**
     * Built in the constructor with this fragment as its callback, so page results come back
     * through onFavoritesSuccess or onError.
     */
    private FavoritesPresenter presenter;

    /**
     * Month buckets in server order; the same list instance is handed to the adapter after every
     * successful page.
     */
    private ArrayList<CollectGroupListBean> groups;

    private CollectGroupAdapter adapter;

    private CollectGroupListBean currentGroup;

    public FavoriteListFragment() {
        presenter = new FavoritesPresenter(this);
        groups = new ArrayList<>();
    }

    /**
     * Always opens a new bucket, keyed by formatYearMonth of the favorite time and holding only
     * info. Callers compare months first and call this only when the month changes.
     */
    private void addToGroup(FavoritePostInfo info) {
        currentGroup = new CollectGroupListBean();
        currentGroup.setDate(DateUtils.formatYearMonth(info.getFavorityTime()));
        currentGroup.setList(new ArrayList<FavoritePostInfo>());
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
        // The inherited handler deals with the error first, then the refresh or load-more
        // indicator is reset so it does not keep spinning.
        super.onErrorResponse(err);
        resetRefreshState();
    }

    @Override
    public void onFavoritesSuccess(FavoritesListModel response) {
        if (response.isSuccess()) {
            List<FavoritePostInfo> list = response.getList();
            // lastPostId 0 marks a first page or a refresh. Old buckets are dropped even when the
            // new page is empty, so an empty first page shows an empty list.
            if (lastPostId == 0) {
                groups.clear();
            }
            if (list != null && list.size() > 0) {
                if (lastPostId == 0) {
                    groups.clear();
                    FavoritePostInfo prevInfo = null;
                    // Each item is compared with the one before it, and the last-item branch and
                    // the middle branch act alike. Example: months A, A, B give bucket A with two
                    // items and bucket B with one.
                    for (int i = 0; i < list.size(); i++) {
                        FavoritePostInfo it = list.get(i);
                        // prevInfo is still null here, so the first item always opens a bucket.
                        if (i == 0) {
                            addToGroup(it);
                        } else if (i == list.size() - 1) {
                            if (DateUtils.formatYearMonth(list.get(i).getFavorityTime()).equals(DateUtils.formatYearMonth(prevInfo.getFavorityTime()))) {
                                groups.get(groups.size() - 1).getList().add(it);
                            } else {
                                addToGroup(it);
                            }
                        } else {
                            if (DateUtils.formatYearMonth(list.get(i).getFavorityTime()).equals(DateUtils.formatYearMonth(prevInfo.getFavorityTime()))) {
                                groups.get(groups.size() - 1).getList().add(it);
                            } else {
                                addToGroup(it);
                            }
                        }
                        prevInfo = it;
                    }
                } else {
                    // A later page appends to the existing buckets instead of clearing them.
                    // Example: with buckets A and B already shown, a page whose items are all in
                    // month B adds them to B.
                    FavoritePostInfo prevInfo = null;
                    for (int i = 0; i < list.size(); i++) {
                        FavoritePostInfo it = list.get(i);
                        if (i == 0) {
                            // A later page continues the previous page's last group when its first
                            // item falls in the same month. The size check keeps the last group
                            // lookup in range.
                            if (groups.size() > 0 && groups.get(groups.size() - 1).getDate().equals(DateUtils.formatYearMonth(it.getFavorityTime()))) {
                                groups.get(groups.size() - 1).getList().add(it);
                            } else {
                                addToGroup(it);
                            }
                        } else if (i == list.size() - 1) {
                            if (DateUtils.formatYearMonth(list.get(i).getFavorityTime()).equals(DateUtils.formatYearMonth(prevInfo.getFavorityTime()))) {
                                groups.get(groups.size() - 1).getList().add(it);
                            } else {
                                addToGroup(it);
                            }
                        } else {
                            if (DateUtils.formatYearMonth(list.get(i).getFavorityTime()).equals(DateUtils.formatYearMonth(prevInfo.getFavorityTime()))) {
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
                // The last item's id is the cursor for the next request; an empty page leaves it
                // unchanged.
                lastPostId = list.get(list.size() - 1).getId();
            }
            adapter.setItems(groups);
        } else {
            // On a failed response the buckets and the cursor stay as they were.
            ServerErrorMessage.showError(response);
        }

        // Runs on success and failure alike.
        resetRefreshState();

    }

    /**
     * 子类实现此方法创建适配器
     *
     * @return 返回适配器
     */
    @Override
    protected RecyclerView.Adapter createAdapter() {
        // The adapter is kept so that later pages and bus events can update it.
        adapter = new CollectGroupAdapter(getContext());
        return adapter;
    }

    /**
     * 子类实现此方法，来请求网络数据.
     */
    @Override
    protected void requestData() {
        presenter.loadFavorites(lastPostId);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus throws when an object registers twice, so registration is skipped if it is
        // already in place.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        // Pending requests are cancelled before the bus is left and the fragment is torn down.
        if (null != presenter) {
            presenter.cancelRequest();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Finds favorites whose id matches the post and copies the post's fields in. When visible is
     * set and the item is no longer a favorite, the item is removed, and so is its bucket if that
     * becomes empty. Otherwise only the bucket's row is redrawn.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PostWrapper wrapper) {
        // Nothing can match before a page has loaded.
        if (groups.size() == 0) {
            return;
        }
        for (int i = 0; i < groups.size(); i++) {
            for (int j = 0; j < groups.get(i).getList().size(); j++) {
                FavoritePostInfo it = groups.get(i).getList().get(j);
                if (it.getId() == wrapper.post.Id) {
                    PostInfoCopier.copyPostToFavorite(it, wrapper.post, wrapper.visible);
                    if (wrapper.visible && !it.isFavorite()) {
                        groups.get(i).getList().remove(j);
                        if (groups.get(i).getList().size() == 0) {
                            groups.remove(i);
                            // Removing a bucket shifts every row after it, so the whole list is
                            // redrawn.
                            adapter.notifyDataSetChanged();
                        } else {
                            // The bucket index i is used as the adapter position.
                            adapter.notifyItemChanged(i);
                        }
                    } else {
                        adapter.notifyItemChanged(i);
                    }
                    // Only the inner loop stops here; the scan goes on through the remaining
                    // buckets.
                    break;
                }
            }
        }
    }

    /**
     * Marks the favorite at the given bucket and item position as no longer a favorite and
     * broadcasts it as a PostWrapper with visible true. This fragment subscribes to PostWrapper
     * too, so the broadcast also reaches the handler above. The positions are used as indexes
     * without checks and must fit the current buckets.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DeleteCollectMessage remessage) {
        FavoritePostInfo info = groups.get(remessage.getFatherPosition()).getList().get(remessage.getChildPosition());
        PostInfo postInfo = new PostInfo();
        int favoriteCount =info.getFavoriteCount();
        // Example: a favorite count of 5 becomes 4.
        favoriteCount = favoriteCount - 1;
        info.setFavoriteCount(favoriteCount);
        info.setFavorite(false);
        PostInfoCopier.copyFavoriteToPost(postInfo, info, true);
        PostWrapper wrapper = new PostWrapper(postInfo, true);
        EventBus.getDefault().post(wrapper);
    }
}
