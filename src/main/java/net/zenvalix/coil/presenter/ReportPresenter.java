/*
 * Sends post and message reports and drives a StatusCallback view's loading state around them.
 * Unlike the other presenters here, it keeps its own request field instead of extending
 * BasePresenter.
 */
package net.zenvalix.coil.presenter;

import com.android.volley.Request;

import net.zenvalix.coil.callback.StatusCallback;
import net.zenvalix.coil.server.ReportModuel;
import net.zenvalix.coil.service.AppCore;

/**
 * Sends report requests for a post or a message. Only the latest request is kept in request, so
 * cancelRequest reaches just that one.
 */
public class ReportPresenter {

    private Request request;
    private StatusCallback view;

    public ReportPresenter(StatusCallback view) {
        this.view = view;
    }

    public void cancelRequest() {
        // The canceled check keeps an already cancelled request from being cancelled again; a null
        // request means nothing has been sent yet.
        if (request != null && !request.isCanceled()) request.cancel();
    }

    public void reportPost (int reportType,int postId) {
        // Loading is turned on before sending. The success path clears it and passes the result to
        // onFailure, while an error only clears it and the view gets no error.
        view.showLoading(true);
        request = AppCore.getUserApi()
                .getModule(ReportModuel.class)
                .Post(reportType,postId, result -> {
                    view.showLoading(false);
                    view.onFailure(result);
                }, error -> {
                    view.showLoading(false);
                });
    }

    public void reportMessage(int reportType,int messageId) {
        view.showLoading(true);
        request = AppCore.getUserApi()
                .getModule(ReportModuel.class)
                .Message(reportType,messageId, result -> {
                    view.showLoading(false);
                    view.onFailure(result);
                }, error -> {
                    view.showLoading(false);
                });
    }
}
