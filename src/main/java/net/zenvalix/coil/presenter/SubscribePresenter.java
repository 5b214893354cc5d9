/*
 * Subscribes to a tag through TagModule and reports to an ErrorResultCallback. It does not extend
 * BasePresenter but keeps its own private request and an identical cancelRequest, so it cannot be
 * handled as a BasePresenter.
 */
package net.zenvalix.coil.presenter;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import net.zenvalix.coil.callback.ErrorResultCallback;
import net.zenvalix.coil.server.TagModule;
import net.zenvalix.coil.service.AppCore;

import com.prirator.base.response.BaseResponse;

public class SubscribePresenter {

    private Request request;
    private ErrorResultCallback view;

    public SubscribePresenter(ErrorResultCallback view) {
        this.view = view;
    }

    public void cancelRequest() {
        if (request != null && !request.isCanceled()) {
            request.cancel();
        }
    }

    /**
     * Each call replaces request; the response goes to onFailure whatever its status.
     */
    public void subscribe(String tagId) {

        request = AppCore.getUserApi().getModule(TagModule.class).Subscribe(tagId, new Response.Listener<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse response) {
                view.onFailure(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                view.onError(error);

            }
        });
    }
}
