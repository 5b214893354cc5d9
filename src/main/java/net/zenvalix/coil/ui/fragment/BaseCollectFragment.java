/*
 * Loads the user's favorited posts page by page and shows them grouped by the year and month in
 * which they were favorited. CollectScrollMessage events on EventBus choose between refresh, which
 * resets the lastId cursor, and loading the next page. FavoritesPresenter returns each page to
 * onFavoritesSuccess, which extends the groups list, hands it to CollectGroupAdapter when one
 * exists, and reports the outcome with a GraffitiDataLoadedMessage. DeleteCollectMessage removes
 * one favorite and broadcasts the changed post as a PostWrapper. The groups list lives on the
 * fragment, so it survives view recreation and is re-attached to a new adapter in onCreateView.
 */
package net.zenvalix.coil.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import net.zenvalix.coil.R;
import net.zenvalix.coil.callback.FavoritesCallback;
import net.zenvalix.coil.entity.CollectGroupListBean;
import net.zenvalix.coil.entity.CollectScrollMessage;
import net.zenvalix.coil.entity.DeleteCollectMessage;
import net.zenvalix.coil.entity.GraffitiDataLoadedMessage;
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

public class BaseCollectFragment extends Fragment implements FavoritesCallback {
    @Bind(R.id.swipe_target)
    RecyclerView mRvGraffiti;

    /**
     * Month groups in display order; each holds one run of favorites sharing a year-month, and the
     * list is cleared only when a first page (lastId 0) arrives.
     */
    private ArrayList<CollectGroupListBean> groups = new ArrayList<>();
    /**
     * The last group added, kept between pages so a month that spans a page boundary continues in
     * the same group.
     */
    private CollectGroupListBean currentGroup;
    private CollectGroupAdapter adapter;
    /**
     * Paging cursor: the id of the last favorite received, 0 for the first page.
     */
    private int lastId = 0;
    private FavoritesPresenter presenter = new FavoritesPresenter(this);
    private boolean refreshing=false;
    private void loadNextPage() {
        presenter.loadFavorites(lastId);
    }
    private void initRecyclerView() {
        // Each call builds a fresh adapter over the current view, replacing any earlier one.
        adapter = new CollectGroupAdapter(getContext());
        mRvGraffiti.setItemAnimator(new DefaultItemAnimator());
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(getContext());
        linearLayoutManager.setAutoMeasureEnabled(true);
        mRvGraffiti.setLayoutManager(linearLayoutManager);
        mRvGraffiti.setHasFixedSize(true);
        mRvGraffiti.setAdapter(adapter);
    }

    @Override
    public void onError(VolleyError error) {
        // Failure is reported with hasMore true, whereas the success path computes hasMore from
        // the page size.
        EventBus.getDefault().post(new GraffitiDataLoadedMessage(false,true));

    }

    @Override
    public void onFavoritesSuccess(FavoritesListModel model) {
        boolean hasMore=false;
        if (model.isSuccess()){
            List<FavoritePostInfo> postInfoList=model.getList();
            // The adapter is first created by a successful response while the view exists;
            // onCreateView only rebuilds it for a recreated view.
            if (adapter==null&&mRvGraffiti!=null){
                initRecyclerView();
            }
            // hasMore relies on a full page being exactly 10 items: 10 items gives true, 7 items
            // or a null list gives false, and a failed response leaves it false.
            if(postInfoList!=null&&postInfoList.size() == 10){
                hasMore=true;
            }else {
                hasMore=false;
            }
            if (lastId==0){
                groups.clear();
            }
            // Grouping compares each item's formatted year-month with the previous item's, so only
            // adjacent items merge, and the list must arrive ordered by favorite time to get one
            // group per month. Example: March, March, February yields the groups March(2) and
            // February(1).
            if (postInfoList!=null&&postInfoList.size()>0){
                // First page: groups start empty and index 0 always opens a new group.
                if (lastId==0){
                    groups.clear();
                    for (int i=0;i<postInfoList.size();i++) {
                        if (i==0){
                            currentGroup=new CollectGroupListBean();
                            currentGroup.setDate(DateUtils.formatYearMonth(postInfoList.get(i).getFavorityTime()));
                            currentGroup.setList(new ArrayList<FavoritePostInfo>());
                            groups.add(currentGroup);
                            groups.get(groups.size()-1).getList().add(postInfoList.get(i));
                        }else if (i==postInfoList.size()-1){
                            String current=DateUtils.formatYearMonth(postInfoList.get(i).getFavorityTime());
                            String formal=DateUtils.formatYearMonth(postInfoList.get(i-1).getFavorityTime());
                            if (current.equals(formal)){
                                groups.get(groups.size()-1).getList().add(postInfoList.get(i));
                            }else {
                                currentGroup=new CollectGroupListBean();
                                currentGroup.setDate(DateUtils.formatYearMonth(postInfoList.get(i).getFavorityTime()));
                                currentGroup.setList(new ArrayList<FavoritePostInfo>());
                                groups.add(currentGroup);
                                groups.get(groups.size()-1).getList().add(postInfoList.get(i));
                            }
                        }else {
                            String current=DateUtils.formatYearMonth(postInfoList.get(i).getFavorityTime());
                            String formal=DateUtils.formatYearMonth(postInfoList.get(i-1).getFavorityTime());
                            if (current.equals(formal)){
                                groups.get(groups.size()-1).getList().add(postInfoList.get(i));
                            }else {
                                currentGroup=new CollectGroupListBean();
                                currentGroup.setDate(DateUtils.formatYearMonth(postInfoList.get(i).getFavorityTime()));
                                currentGroup.setList(new ArrayList<FavoritePostInfo>());
                                groups.add(currentGroup);
                                groups.get(groups.size()-1).getList().add(postInfoList.get(i));
                            }
                        }
                    }
                }else {
                    for (int i=0;i<postInfoList.size();i++) {
                        if (i==0){
                            // The first item is compared with currentGroup's date rather than a
                            // previous item, so a page that begins in the month where the last
                            // page ended adds to that group. For example, a first page ending in
                            // February and a second starting in February give one February group.
                            // The size check keeps currentGroup from being read when no group
                            // exists.
                            if (groups.size() > 0 && currentGroup.getDate().equals(DateUtils.formatYearMonth(postInfoList.get(i).getFavorityTime()))) {
                                groups.get(groups.size()-1).getList().add(postInfoList.get(i));
                            } else {
                                currentGroup=new CollectGroupListBean();
                                currentGroup.setDate(DateUtils.formatYearMonth(postInfoList.get(i).getFavorityTime()));
                                currentGroup.setList(new ArrayList<FavoritePostInfo>());
                                groups.add(currentGroup);
                                groups.get(groups.size()-1).getList().add(postInfoList.get(i));
                            }
                        }else if (i==postInfoList.size()-1){
                            String current=DateUtils.formatYearMonth(postInfoList.get(i).getFavorityTime());
                            String formal=DateUtils.formatYearMonth(postInfoList.get(i-1).getFavorityTime());
                            if (current.equals(formal)){
                                groups.get(groups.size()-1).getList().add(postInfoList.get(i));
                            }else {
                                currentGroup=new CollectGroupListBean();
                                currentGroup.setDate(DateUtils.formatYearMonth(postInfoList.get(i).getFavorityTime()));
                                currentGroup.setList(new ArrayList<FavoritePostInfo>());
                                groups.add(currentGroup);
                                groups.get(groups.size()-1).getList().add(postInfoList.get(i));
                            }
                        }else {
                            String current=DateUtils.formatYearMonth(postInfoList.get(i).getFavorityTime());
                            String formal=DateUtils.formatYearMonth(postInfoList.get(i-1).getFavorityTime());
                            if (current.equals(formal)){
                                groups.get(groups.size()-1).getList().add(postInfoList.get(i));
                            }else {
                                currentGroup=new CollectGroupListBean();
                                currentGroup.setDate(DateUtils.formatYearMonth(postInfoList.get(i).getFavorityTime()));
                                currentGroup.setList(new ArrayList<FavoritePostInfo>());
                                groups.add(currentGroup);
                                groups.get(groups.size()-1).getList().add(postInfoList.get(i));
                            }
                        }

                    }
                }
            }
            // The cursor moves to the last item's id; an empty page leaves it unchanged.
            if (postInfoList!=null&&postInfoList.size()>0){
                lastId=postInfoList.get(postInfoList.size()-1).getId();
            }
            // The adapter is null only if the view was gone when initRecyclerView would have run;
            // non-empty groups are then shown when onCreateView rebuilds it.
            if (adapter!=null){
                adapter.setItems(groups);
            }
        }else {
            ServerErrorMessage.showError(model);
        }
        // Sent after every response, success or not, with the first flag false and hasMore as
        // computed above.
        EventBus.getDefault().post(new GraffitiDataLoadedMessage(false,hasMore));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getDeleteCollectStatus(DeleteCollectMessage deleteCollectMessage){
        PostInfo post = new PostInfo();
        // fatherPosition indexes the group and childPosition the item inside it; the favorite
        // count is lowered on the item before it is copied into the broadcast post.
        groups.get(deleteCollectMessage.getFatherPosition()).getList().get(deleteCollectMessage.getChildPosition()).setFavoriteCount(groups.get(deleteCollectMessage.getFatherPosition()).getList().get(deleteCollectMessage.getChildPosition()).getFavoriteCount() - 1);
        PostInfoCopier.copyFavoriteToPost(post, groups.get(deleteCollectMessage.getFatherPosition()).getList().get(deleteCollectMessage.getChildPosition()), true);
        post.IsFavorite = false;
        // The copy and broadcast must come before the removal below, which drops the item the
        // indices point at; AttentionFragment uses the wrapper to update its matching post by id.
        PostWrapper pw = new PostWrapper(post, true);
        EventBus.getDefault().post(pw);
        groups.get(deleteCollectMessage.getFatherPosition()).getList().remove(deleteCollectMessage.getChildPosition());
        // Removing the item can leave its group empty; that group is dropped so no empty month
        // group reaches the adapter.
        for (int i=0;i<groups.size();i++){
            if (groups.get(i).getList().size()==0){
                groups.remove(i);
            }
        }
        adapter.setItems(groups);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getSubscribeStatus(CollectScrollMessage collectScrollMessage){
        // The message's refresh flag picks the path: true restarts at the first page, false
        // continues from lastId.
        this.refreshing=collectScrollMessage.isRefresh();
        if (refreshing){
            refresh();
        }else {
            loadNextPage();
        }
    }


    public void refresh() {
        // Resetting the cursor makes onFavoritesSuccess clear and rebuild groups from the
        // response.
        lastId=0;
        presenter.loadFavorites(lastId);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_graffiti, container, false);
        ButterKnife.bind(this,view);
        EventBus.getDefault().register(this);
        // Restores an earlier adapter's content into the new view; a fragment with no data and no
        // adapter waits for the first successful response instead.
        if (adapter!=null||groups.size()>0){
            initRecyclerView();
            adapter.setItems(groups);
        }
        return view;
    }

    @Override
    public void onDestroy() {
        presenter.cancelRequest();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Views and the bus registration are released here, but pending requests last until
        // onDestroy.
        EventBus.getDefault().unregister(this);
        ButterKnife.unbind(BaseCollectFragment.this);
        super.onDestroyView();
    }
}
