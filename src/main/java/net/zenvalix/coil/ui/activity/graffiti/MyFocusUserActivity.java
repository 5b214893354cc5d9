/*
 * Lists the users that the intent's user follows, paging with GetFollowList like the fan list. Its
 * follow button becomes an unfollow-and-remove action instead of a toggle.
 */
package net.zenvalix.coil.ui.activity.graffiti;

import android.view.View;

import com.android.volley.Response;
import com.prirator.base.response.BaseResponse;
import org.greenrobot.eventbus.EventBus;

import net.zenvalix.coil.R;
import net.zenvalix.coil.event.FollowChangedEvent;
import net.zenvalix.coil.server.UserModule;
import net.zenvalix.coil.server.base.ServerErrorMessage;
import net.zenvalix.coil.server.model.UserFollowListModel;
import net.zenvalix.coil.server.model.UserGetFollowListModel;
import net.zenvalix.coil.service.AppCore;

public class MyFocusUserActivity extends BaseGraffitiUserActivity {

    @Override
    protected boolean showFollowButton() {
        return true;
    }
    @Override
    protected  void initAfterCreate(){
        setupToolbar(getString(R.string.my_focus),true);
    }
    @Override
    public  void  bindListeners(){
        super.bindListeners();
        textViewEmpty.setText(R.string.my_focus_empty);
    }

    @Override
    protected void loadList() {
        // Requests the followed users of userId after the lastUserId cursor, which onRefresh
        // resets to 0.
        this.requestQueue = AppCore.getUserApi().getModule(UserModule.class).GetFollowList(this.userId, lastUserId, new Response.Listener<UserGetFollowListModel>() {
            @Override
            public void onResponse(UserGetFollowListModel response) {
                stopRefreshing();
                if (response.isSuccess()) {
                    if (response.getUser().size() > 0) {
                        adapter.addItems(response.getUser());
                        // lastUserId becomes the id of the final user in the page, and the next
                        // onLoadMore continues from there.
                        lastUserId = response.getUser().get(response.getUser().size() - 1).getUser().getUserId();
                    }

                    // Shows the empty text only when the adapter holds no rows after this page.
                    textViewEmpty.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.INVISIBLE);
                } else {
                    ServerErrorMessage.showError(response);
                }

            }
        }, this);

    }

    /**
     * Replaces the inherited toggle. Every tap unfollows, whatever the row's flag says. On success
     * the row is removed instead of redrawn, and a FollowChangedEvent with follow set to false is
     * posted. On failure the error is shown and the row stays.
     */
    @Override
    protected  void  toggleFollow(final int position,final UserFollowListModel model){
        showLoading(true);
        this.requestQueue = AppCore.getUserApi().getModule(UserModule.class).RemoveFollow(model.getUser().getUserId(), new Response.Listener<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse response) {
                showLoading (false);
                if (response.isSuccess()) {
                    // After the removal, OnEvent in the base class finds no row for this user, so
                    // the posted event leaves this list unchanged.
                    adapter.removeItemAt(position);
                    EventBus.getDefault().post(new FollowChangedEvent(model.getUser().getUserId(),false,0));
                } else {
                    ServerErrorMessage.showError(response);
                }
            }
        }, this);

    }




}
