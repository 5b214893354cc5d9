/*
 * Searches tags through TagModule and users through UserModule for a UserSearchCallback view, with
 * the same flow in both: loading on, the call, loading off, then the result or the error. The
 * keyword is forwarded as given, so an empty or null keyword goes to the module unchanged.
 */
package net.zenvalix.coil.presenter;

import net.zenvalix.coil.callback.UserSearchCallback;
import net.zenvalix.coil.server.TagModule;
import net.zenvalix.coil.server.UserModule;
import net.zenvalix.coil.service.AppCore;

/**
 * 搜索标签及用户
 */
public class TagAndUserSearchPresenter extends BasePresenter {

    private UserSearchCallback view;

    public TagAndUserSearchPresenter(UserSearchCallback view) {
        this.view = view;
    }

    public void searchTags(String keyword) {
        view.showLoading(true);
        request = AppCore.getUserApi()
                .getModule(TagModule.class)
                .Search(keyword, result -> {
                    view.showLoading(false);
                    view.onTagListSuccess(result);
                }, error -> {
                    view.showLoading(false);
                    view.onError(error);
                });
    }

    public void searchUsers(String keyword) {
        // Only the latest search is kept in request; a user search started during a tag search
        // replaces it.
        view.showLoading(true);
        request = AppCore.getUserApi()
                .getModule(UserModule.class)
                .Search(keyword, result -> {
                    view.showLoading(false);
                    view.onUserSearchSuccess(result);
                }, error -> {
                    view.showLoading(false);
                    view.onError(error);
                });
    }
}
