/*
 * Requests app-level data from the "App" module: ServerUrl posts a version number and
 * GetBannerList posts with no body. Both register a pass-through listener that forwards the parsed
 * model and tolerates a null listener, while errors go straight to errorListener.
 */
package net.zenvalix.coil.server;

import com.android.volley.Request;
import com.android.volley.Response;

import net.zenvalix.coil.server.base.MyServerModule;
import net.zenvalix.coil.server.model.AppServerUrlBinding;
import net.zenvalix.coil.server.model.AppServerUrlModel;
import net.zenvalix.coil.server.model.GetBannerListModel;

public class AppModule extends MyServerModule {
    @Override
    protected String getModulePath() {
        return "App";
    }

    public Request ServerUrl(int version, Response.Listener<AppServerUrlModel> listener, Response.ErrorListener errorListener) {
        AppServerUrlBinding bindingModel = new AppServerUrlBinding();
        bindingModel.Version = version;
        // The wrapper adds only the null check; with a null listener the parsed AppServerUrlModel
        // is dropped.
        return addJsonRequest(Request.Method.POST, "ServerUrl", bindingModel, AppServerUrlModel.class, new Response.Listener<AppServerUrlModel>() {
            @Override
            public void onResponse(AppServerUrlModel appServerUrlModel) {
                if (listener != null) listener.onResponse(appServerUrlModel);
            }
        }, errorListener);
    }

    public Request GetBannerList(Response.Listener<GetBannerListModel> listener, Response.ErrorListener
            errorListener) {
        // A null body is passed, yet the call still goes out as POST.
        return addJsonRequest(Request.Method.POST, "GetBannerList", null, GetBannerListModel.class, new Response.Listener<GetBannerListModel>() {
            @Override
            public void onResponse(GetBannerListModel getBannerListModel) {
                if (listener != null) listener.onResponse(getBannerListModel);
            }
        }, errorListener);
    }

}
