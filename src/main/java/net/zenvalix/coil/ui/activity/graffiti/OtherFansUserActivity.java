/*
 * Lists the followers of another user whose id comes in the intent. It uses the same paging,
 * follow buttons and empty-state handling as the fan list, with the ta_fans title and empty text.
 */
package net.zenvalix.coil.ui.activity.graffiti;

import android.view.View;

import com.android.volley.Response;

import net.zenvalix.coil.R;
import net.zenvalix.coil.server.UserModule;
import net.zenvalix.coil.server.base.ServerErrorMessage;
import net.zenvalix.coil.server.model.UserGetFollowListModel;
import net.zenvalix.coil.service.AppCore;

public class OtherFansUserActivity extends BaseGraffitiUserActivity {
    @Override
    protected boolean showFollowButton() {
        return true;
    }
    @Override
    protected  void initAfterCreate(){
        setupToolbar(getString(R.string.ta_fans),true);
    }
    @Override
    public  void  bindListeners(){
        super.bindListeners();
        textViewEmpty.setText(R.string.ta_fans_empty);
    }

    @Override
    protected void loadList() {
        // Calls GetFollowersList with the intent's userId and the current cursor. A refresh passes
        // 0 because onRefresh has just reset the cursor.
        this.requestQueue = AppCore.getUserApi().getModule(UserModule.class).GetFollowersList(this.userId, lastUserId, new Response.Listener<UserGetFollowListModel>() {
            @Override
            public void onResponse(UserGetFollowListModel response) {
                stopRefreshing();
                if (response.isSuccess()) {
                    if (response.getUser().size() > 0) {
                        adapter.addItems(response.getUser());
                        // For a page with ids 30 and 21, the cursor becomes 21. An empty page
                        // leaves it as it was.
                        lastUserId = response.getUser().get(response.getUser().size() - 1).getUser().getUserId();
                    }

                    // The empty text shows only when the list holds no rows at all.
                    textViewEmpty.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.INVISIBLE);
                } else {
                    ServerErrorMessage.showError(response);
                }

            }
        }, this);

    }
}
