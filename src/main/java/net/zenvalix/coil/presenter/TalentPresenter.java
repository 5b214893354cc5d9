/*
 * Loads a theme's talent list and follows or unfollows users for a ThemeTalentCallback view. Each
 * call stores itself in the inherited request field, and every error path only calls onFinish
 * without passing the error on.
 */
package net.zenvalix.coil.presenter;

import net.zenvalix.coil.callback.ThemeTalentCallback;
import net.zenvalix.coil.server.PostModule;
import net.zenvalix.coil.server.UserModule;
import net.zenvalix.coil.service.AppCore;

/**
 * 达人相关内容
 */
public class TalentPresenter extends BasePresenter {

    private ThemeTalentCallback view;

    public TalentPresenter(ThemeTalentCallback view) {
        this.view = view;
    }

    // 话题达人列表
    public void loadTalents(int themeType) {
        // themeType is sent as given, and success passes the whole result to onTalentListSuccess.
        request = AppCore.getUserApi()
                .getModule(PostModule.class)
                .GetThemeTalentList(themeType, result -> {
                    view.onTalentListSuccess(result);
                }, error -> {
                    view.onFinish();
                });
    }

    public void addFollow(int userId, int position) {
        request = AppCore.getUserApi()
                .getModule(UserModule.class)
                .AddFollow(userId,
                        result -> {
                            // The server result is not passed on; the view gets back the userId
                            // and position it asked about, the same pattern removeFollow uses with
                            // onTalentRemoved.
                            view.onTalentAdded(userId, position);
                        },
                        error -> {
                            view.onFinish();
                        });
    }

    public void removeFollow(int userId, int position) {
        request = AppCore.getUserApi()
                .getModule(UserModule.class)
                .RemoveFollow(userId,
                        result -> {
                            view.onTalentRemoved(userId, position);
                        },
                        error -> {
                            view.onFinish();
                        });
    }
}
