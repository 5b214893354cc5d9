/*
 * Shows a paged, pull-to-refresh list of users, with a follow button on each row, for the user id
 * carried in the intent. Subclasses choose which list is fetched in loadList, set the title and
 * say whether follow buttons appear. initViews reads the id, and bindListeners wires the swipe
 * layout, the adapter and the row clicks. onRefresh clears the rows and resets the lastUserId
 * cursor, while onLoadMore keeps the cursor. Follow toggles call the server, change the row model
 * in place and post a FollowChangedEvent. OnEvent applies such events to the matching row.
 */
package net.zenvalix.coil.ui.activity.graffiti;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.prirator.base.response.BaseResponse;
import org.greenrobot.eventbus.EventBus;

import net.zenvalix.coil.CoilApplication;
import net.zenvalix.coil.R;
import net.zenvalix.coil.event.FollowChangedEvent;
import net.zenvalix.coil.server.UserModule;
import net.zenvalix.coil.server.base.ServerErrorMessage;
import net.zenvalix.coil.server.model.UserFollowListModel;
import net.zenvalix.coil.service.AppCore;
import net.zenvalix.coil.ui.activity.base.BaseActivity;
import net.zenvalix.coil.ui.adapter.FocusUserAdapter;
import net.zenvalix.coil.widget.DividerItemDecoration2;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public   abstract   class BaseGraffitiUserActivity extends BaseActivity  implements  OnLoadMoreListener,OnRefreshListener{

    @Override
    protected  void initViews(){
        // The user whose list is shown, or 0 when the intent has no "bundleKey" extra. Subclasses
        // pass it to their list request.
        this.userId = getIntent().getIntExtra("bundleKey",0);
    }
    /**
     * Subclass list callbacks call this once a page arrives, ending whichever indicator, refresh
     * or load-more, started the request.
     */
    protected void  stopRefreshing(){
        swipeToLoadLayout.setRefreshing(false);
        swipeToLoadLayout.setLoadingMore(false);
    }
    /**
     * Read only once, when bindListeners constructs the adapter.
     */
    protected abstract boolean showFollowButton();
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnEvent(FollowChangedEvent event){
        // Scans the rows in order and updates only the first row whose user id matches. A user who
        // is not in this list leaves it unchanged.
        for(int i=0;i<adapter.getItemCount();i++){
            if (event.getUserId() == adapter.getItem(i).getUser().getUserId()){
                adapter.getItem(i).setIsFollow(event.isFollow());
                adapter.notifyItemChanged(i);
                break;
            }
        }
    }
    @Override
    protected  int getLayoutId(){
        return  R.layout.activity_focus_user;
    }
    @Bind({R.id.textView_empty})
    TextView textViewEmpty;
    @Bind({ R.id.swipe_target })
    RecyclerView swipeTarget;
    @Bind({ R.id.swipeToLoadLayout })
    SwipeToLoadLayout swipeToLoadLayout;
    protected  int userId;
    protected FocusUserAdapter adapter;


    @Override
    public  void  bindListeners(){
        super.bindListeners();
        // Binding must come first, because the listener and adapter setup below dereference the
        // bound fields.
        ButterKnife.bind(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        swipeToLoadLayout.setOnRefreshListener(this);

        swipeTarget.setLayoutManager(new LinearLayoutManager(this));
        swipeTarget.addItemDecoration(new DividerItemDecoration2(getResources(), R.color.horizontal_divider, R.dimen.coil_divider_size, 0));
        // The adapter is created only here, so OnEvent, onRefresh and the subclass list callbacks
        // depend on bindListeners having run first.
        adapter = new FocusUserAdapter(this,showFollowButton());
        swipeTarget.setAdapter(adapter);
        // A follow-button click toggles that row's follow state. An avatar click opens that user's
        // graffiti page with their id and nickname.
        adapter.setItemClickListener(new FocusUserAdapter.OnFocusClickListener(){
            @Override
            public void onFocusClick(int position) {
                UserFollowListModel user = adapter.getItem(position);
                toggleFollow(position,user);
            }
            @Override
            public void onIconClick(int position) {
                UserFollowListModel user = adapter.getItem(position);
                CoilApplication.openUserGraffiti(BaseGraffitiUserActivity.this,user.getUser().getUserId(),user.getUser().getNickname());
            }
        });


    }
    /**
     * Picks the request from the model's current flag: a followed user is unfollowed, anyone else
     * is followed. On success the flag is flipped in place, the row at position is redrawn and a
     * FollowChangedEvent with the new state is posted. On failure the server error is shown and
     * the model is left unchanged. Both branches hide the loading indicator.
     */
    protected  void  toggleFollow(final  int position,final  UserFollowListModel model){

        showLoading(true);
        if (model.isIsFollow()) {
            this.requestQueue = AppCore.getUserApi().getModule(UserModule.class).RemoveFollow(model.getUser().getUserId(), new Response.Listener<BaseResponse>() {
                @Override
                public void onResponse(BaseResponse response) {
                    showLoading (false);
                    if (response.isSuccess()) {
                        model.setIsFollow(false);
                        adapter.notifyItemChanged(position);
                        EventBus.getDefault().post(new FollowChangedEvent(model.getUser().getUserId(),false,0));
                    } else {
                        ServerErrorMessage.showError(response);
                    }
                }
            }, this);
        } else {
            this.requestQueue = AppCore.getUserApi().getModule(UserModule.class).AddFollow(model.getUser().getUserId(), new Response.Listener<BaseResponse>() {
                @Override
                public void onResponse(BaseResponse response) {
                    showLoading (false);
                    if (response.isSuccess()) {
                        model.setIsFollow(true);
                        adapter.notifyItemChanged(position);
                        EventBus.getDefault().post(new FollowChangedEvent(model.getUser().getUserId(),true,0));
                    } else {
                        ServerErrorMessage.showError(response);
                    }
                }
            }, this);
        }

    }

    @Override
    protected  abstract  void initAfterCreate();

    /**
     * Only sets the refresh indicator. No list request is made directly here.
     */
    @Override
    public  void refreshData(){
        super.refreshData();
        swipeToLoadLayout.setRefreshing(true);
    }


    /**
     * Paging cursor: the user id of the last row received, sent with each list request. onRefresh
     * sets it to 0 for a fresh list.
     */
    protected int lastUserId = 0;
    @Override
    public void onLoadMore() {
        loadList();
    }


    @Override
    public void onRefresh() {
        // Clearing the rows together with resetting the cursor makes a refresh rebuild the list
        // from the start instead of appending to the old rows.
        adapter.clearItems();
        lastUserId = 0;
        loadList();
    }
    /**
     * Subclasses request the page after lastUserId for userId, append it to the adapter, move
     * lastUserId forward and call stopRefreshing.
     */
    protected  abstract  void  loadList();
}
