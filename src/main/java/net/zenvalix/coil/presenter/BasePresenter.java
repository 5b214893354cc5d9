/*
 * Keeps the latest Volley request so cancelRequest can stop it.
 */
package net.zenvalix.coil.presenter;

import com.android.volley.Request;

public class BasePresenter {

    public Request request;

    public void cancelRequest() {
        if (request != null && !request.isCanceled()) {
            request.cancel();
        }
    }
}
