/*
 * Presenter for the home screen: loads the banner list and a page of best tags, reporting to a
 * BannerListCallback. loadTags first makes sure subscribed tags are known, taken from AppCore's
 * session or fetched from TagModule, and only then calls the private loadBestTags. The requests
 * started by loadBestTags and loadBanners are stored in the shared request field.
 */
package net.zenvalix.coil.presenter;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import net.zenvalix.coil.callback.BannerListCallback;
import net.zenvalix.coil.server.AppModule;
import net.zenvalix.coil.server.TagModule;
import net.zenvalix.coil.server.base.ServerErrorMessage;
import net.zenvalix.coil.server.model.GetBannerListModel;
import net.zenvalix.coil.server.model.TagBestModel;
import net.zenvalix.coil.server.model.TagListModel;
import net.zenvalix.coil.service.AppCore;

public class HomePresenter extends BasePresenter {

    private BannerListCallback view;

    public HomePresenter(BannerListCallback view) {
        this.view = view;
    }

    /**
     * Only called from loadTags, once subscribed tags are known.
     */
    private void loadBestTags(final int page) {

        request = AppCore.getUserApi().getModule(TagModule.class).Best(page, new Response.Listener<TagBestModel>() {
            @Override
            public void onResponse(TagBestModel response) {
                view.onBestTagSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                view.onError(error);
            }
        });

    }

    public void loadBanners() {

        request = AppCore.getUserApi().getModule(AppModule.class).GetBannerList(new Response.Listener<GetBannerListModel>() {
            @Override
            public void onResponse(GetBannerListModel response) {
                view.onBannerListSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                view.onError(error);
            }
        });
    }

    public void loadTags(final int page) {

        // A null or empty list in the session counts as unknown; one or more tags goes straight to
        // loadBestTags.
        if (AppCore.getSession().getSubscribedTags() != null && AppCore.getSession().getSubscribedTags().size() > 0) {

            loadBestTags(page);
        } else {

            // Subscribed tags are not known yet: fetch them before loading the best tags
            AppCore.getUserApi().getModule(TagModule.class).SubscribedList(new Response.Listener<TagListModel>() {
                @Override
                public void onResponse(TagListModel response) {
                    // The subscribed-list request is not stored in request, so cancelRequest
                    // cannot stop it. A response that is not a success is shown through
                    // ServerErrorMessage and the view is not told, while a network error goes to
                    // view.onError.
                    if (response.isSuccess()) {

                        loadBestTags(page);
                    } else {
                        ServerErrorMessage.showError(response);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    view.onError(error);
                }
            });
        }
    }
}
