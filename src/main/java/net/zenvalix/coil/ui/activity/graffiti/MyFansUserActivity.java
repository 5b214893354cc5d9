/*
 * Lists the followers of the user id given in the intent on the shared paged list screen, with
 * follow buttons shown. Each page is fetched with GetFollowersList and appended to the rows.
 */
package net.zenvalix.coil.ui.activity.graffiti;

import android.view.View;

import com.android.volley.Response;

import net.zenvalix.coil.R;
import net.zenvalix.coil.server.UserModule;
import net.zenvalix.coil.server.base.ServerErrorMessage;
import net.zenvalix.coil.server.model.UserGetFollowListModel;
import net.zenvalix.coil.service.AppCore;

public class MyFansUserActivity extends BaseGraffitiUserActivity {



    @Override
    protected  boolean showFollowButton(){
        return  true;
    }
    @Override
    protected  void initAfterCreate(){
        setupToolbar(getString(R.string.my_fans),true);
    }
    @Override
    public  void  bindListeners(){
        super.bindListeners();
        textViewEmpty.setText(R.string.my_fans_empty);
    }
    @Override
    protected void loadList() {
        // Requests the followers of userId after the lastUserId cursor. This activity is also
        // passed as the second listener.
        this.requestQueue = AppCore.getUserApi().getModule(UserModule.class).GetFollowersList(this.userId, lastUserId, new Response.Listener<UserGetFollowListModel>() {
            @Override
            public void onResponse(UserGetFollowListModel response) {
                stopRefreshing();
                if (response.isSuccess()) {
                    if (response.getUser().size() > 0) {
                        adapter.addItems(response.getUser());
                        // The cursor moves to the last row's user id. A page with ids 12, 8 and 5
                        // leaves lastUserId at 5, while an empty page keeps the old cursor.
                        lastUserId = response.getUser().get(response.getUser().size() - 1).getUser().getUserId();
                    }

                    // The empty text appears only when no rows are held at all, so an empty later
                    // page keeps the earlier rows visible.
                    textViewEmpty.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.INVISIBLE);
                } else {
                    ServerErrorMessage.showError(response);
                }

            }
        }, this);

    }





}
