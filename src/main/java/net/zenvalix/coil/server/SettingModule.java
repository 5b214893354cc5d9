/*
 * Reads and changes the user's settings and copies confirmed results into the session held by
 * AppCore. Both calls wrap the caller's listener: the session is written only when the reply
 * reports success, and the caller's listener is then called if it is not null.
 */
package net.zenvalix.coil.server;

import com.android.volley.Request;
import com.android.volley.Response;
import com.prirator.base.response.BaseResponse;

import net.zenvalix.coil.server.base.MyServerModule;
import net.zenvalix.coil.server.model.SettingDetailModel;
import net.zenvalix.coil.server.model.SettingSwitchBinding;
import net.zenvalix.coil.service.AppCore;

public class SettingModule extends MyServerModule {


    public Request Detail(final  Response.Listener<SettingDetailModel> listener, Response.ErrorListener errorListener){

        return addJsonRequest(Request.Method.POST,"Detail",null, SettingDetailModel.class, new Response.Listener<SettingDetailModel>() {
            @Override
            public void onResponse(SettingDetailModel settingDetailModel) {
                // On success the whole SettingDetailModel is stored in the session, while a failed
                // reply leaves the earlier one in place.
                if(settingDetailModel.isSuccess()){
                    AppCore.getSession().setSettingDetail(settingDetailModel);
                }
                if(listener!=null){
                    listener.onResponse(settingDetailModel);
                }
            }
        },errorListener);
    }

    public Request SwitchPush(final boolean isEnable,  final Response.Listener<BaseResponse> listener, Response.ErrorListener errorListener) {
        SettingSwitchBinding binding = new SettingSwitchBinding();
        // isEnable is final so the anonymous listener below can still read it after the reply
        // arrives.
        binding.IsEnabled = isEnable;
        return addJsonRequest(Request.Method.POST, "SwitchPush", binding, BaseResponse.class, new Response.Listener<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse baseResponse) {
                if(baseResponse.isSuccess()){
                    // The session's push flag takes the requested value only once the server
                    // confirms it, so a failed switch leaves the session unchanged.
                    AppCore.getSession().setPushEnabled(isEnable);
                }
                if(listener!=null){
                    listener.onResponse(baseResponse);
                }
            }
        },errorListener);
    }


    @Override
    protected String getModulePath() {
        return "Setting";
    }

}
