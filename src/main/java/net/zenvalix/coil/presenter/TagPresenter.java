/*
 * Presenter for tag lists: loads popular tags by page and subscribes to a tag, reporting to a
 * TagListLoadCallback. A subscribe response triggers a reload of the subscribed list, so one
 * subscribeTag call leads to two requests in sequence, each stored in the shared request field;
 * once the first completes, cancelRequest targets the reload.
 */
package net.zenvalix.coil.presenter;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import net.zenvalix.coil.callback.TagListLoadCallback;
import net.zenvalix.coil.server.TagModule;
import net.zenvalix.coil.server.model.TagListModel;
import net.zenvalix.coil.service.AppCore;

import com.prirator.base.response.BaseResponse;

public class TagPresenter extends BasePresenter {

    private TagListLoadCallback view;

    public TagPresenter(TagListLoadCallback view) {
        this.view = view;
    }

    /**
     * page is not sent; it is only passed back with the list to onItemResultAt.
     */
    private void loadSubscribedTags(final int page) {

        request = AppCore.getUserApi().getModule(TagModule.class).SubscribedList(new Response.Listener<TagListModel>() {
            @Override
            public void onResponse(TagListModel response) {
                view.onItemResultAt(response, page);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                view.onError(error);

            }
        });

    }

    public void loadPopularTags(int page, int pageSize) {
        request = AppCore.getUserApi().getModule(TagModule.class).postPopularTag(page, pageSize, new Response.Listener<TagListModel>() {
            @Override
            public void onResponse(TagListModel response) {
                view.onTagListSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                view.onError(error);
            }
        });
    }

    /**
     * tagName is sent as Subscribe's argument; page only travels on to the reload.
     */
    public void subscribeTag(String tagName, final int page) {

        request = AppCore.getUserApi().getModule(TagModule.class).Subscribe(tagName, new Response.Listener<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse response) {
                // Chained on any response, with no success check, and replaces request with the
                // reload.
                loadSubscribedTags(page);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                view.onError(error);

            }
        });
    }
}
