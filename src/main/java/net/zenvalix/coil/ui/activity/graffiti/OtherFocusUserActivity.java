/*
 * Shows a paged list of the users that a given user follows, on a base list screen that supplies
 * the adapter, the empty-state text, userId and the lastUserId paging cursor. Each loadList call
 * asks the user API for the page after lastUserId, appends its users to the adapter and moves the
 * cursor forward. showFollowButton turns on the base screen's follow button.
 */
package net.zenvalix.coil.ui.activity.graffiti;

import android.view.View;

import com.android.volley.Response;

import net.zenvalix.coil.R;
import net.zenvalix.coil.server.UserModule;
import net.zenvalix.coil.server.base.ServerErrorMessage;
import net.zenvalix.coil.server.model.UserGetFollowListModel;
import net.zenvalix.coil.service.AppCore;

public class OtherFocusUserActivity extends BaseGraffitiUserActivity {
    @Override
    protected boolean showFollowButton() {
        return true;
    }

    @Override
    protected void loadList() {
        // The returned request is stored in requestQueue, and this activity is passed as the error
        // listener.
        requestQueue = AppCore.getUserApi().getModule(UserModule.class).GetFollowList(userId, lastUserId,
                new Response.Listener<UserGetFollowListModel>() {
                    /**
                     * Called when a response is received.
                     *
                     * @param response UserGetFollowListModel
                     */
                    @Override
                    public void onResponse(
                            UserGetFollowListModel response) {
                        // Refreshing stops on every response, whether it succeeded or not.
                        stopRefreshing();
                        if (response.isSuccess()) {
                            // An empty page leaves lastUserId unchanged, so the next call sends
                            // the same cursor again.
                            if (response.getUser().size() > 0) {
                                adapter.addItems(response.getUser());
                                // The user id of this page's last entry becomes the cursor for the
                                // next page.
                                lastUserId = response.getUser().get(response.getUser().size() - 1).getUser().getUserId();
                            }
                            // This tests the adapter's total item count, so the empty text shows
                            // only when no page so far has added a user.
                            textViewEmpty.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.INVISIBLE);
                        } else
                            ServerErrorMessage.showError(response);
                    }
                }, this);
    }

    @Override
    public void bindListeners() {
        super.bindListeners();
        // This runs after super.bindListeners, so the followed-users message replaces any empty
        // text the base set.
        textViewEmpty.setText(R.string.ta_focus_empty);
    }

    @Override
    protected void initAfterCreate() {
        setupToolbar(getString(R.string.ta_focus), true);
    }
}
