/*
 * Fetches the theme list and saves the user's theme choice. On a successful reply, getThemeList
 * assigns the returned list directly to the themes field of AppCore.getPostThemes() before calling
 * the caller's listener. editThemeList sends a list of integers and leaves local state alone.
 */
package net.zenvalix.coil.server;

import com.android.volley.Request;
import com.android.volley.Response;
import com.prirator.base.response.BaseResponse;

import java.util.List;

import net.zenvalix.coil.server.base.MyServerModule;
import net.zenvalix.coil.server.model.ThemeEditBinding;
import net.zenvalix.coil.server.model.ThemeListModel;
import net.zenvalix.coil.service.AppCore;

public class ThemeModuel extends MyServerModule {



    public Request getThemeList(final Response.Listener<ThemeListModel> listener, Response.ErrorListener errorListener){
        return addJsonRequest(Request.Method.POST,"List",null, ThemeListModel.class, new Response.Listener<ThemeListModel>() {
            @Override
            public void onResponse(ThemeListModel themeListModel) {
                if(themeListModel.isSuccess()){
                    // The field is replaced rather than merged, and only on success, and the
                    // listener may be null.
                    AppCore.getPostThemes().themes = themeListModel.getList();
                }
                if(listener!=null){
                    listener.onResponse(themeListModel);
                }
            }
        },errorListener);
    }

    public Request editThemeList( List<Integer> ThemeList, Response.Listener<BaseResponse> listener, Response.ErrorListener errorListener){
        ThemeEditBinding binding = new ThemeEditBinding();
        // ThemeList is passed to the binding as given, and no local copy of the themes is changed.
        binding.setThemeList(ThemeList);
        return addJsonRequest(Request.Method.POST,"Edit",binding, BaseResponse.class,listener,errorListener);
    }

    @Override
    protected String getModulePath() {
        return "Theme";
    }
}
