/*
 * Sends user feedback and fetches a single feedback entry, both through addJsonRequest. Feedback
 * fills a binding with the device, platform and question details plus the text, and Detail asks
 * for one entry by its id.
 */
package net.zenvalix.coil.server;

import com.android.volley.Request;
import com.android.volley.Response;
import com.prirator.base.response.BaseResponse;

import net.zenvalix.coil.server.base.MyServerModule;
import net.zenvalix.coil.server.model.ServiceCreateBinding;
import net.zenvalix.coil.server.model.ServiceDetailBinding;
import net.zenvalix.coil.server.model.UserFeedbackModels;
import net.zenvalix.coil.server.type.EnumAppPlatform;
import net.zenvalix.coil.server.type.EnumQuestionType;

public class ServiceModule extends MyServerModule {


    public Request Feedback(int ParentId, EnumAppPlatform AppPlatformType, EnumQuestionType QuestionTypeType, String AppVersion, String DeviceType,String NetWorkType, String Content, Response.Listener<BaseResponse> listener, Response.ErrorListener errorListener){
        ServiceCreateBinding binding = new ServiceCreateBinding();
        binding.setParentId(ParentId);
        // Both enums are reduced to value() before sending, so AppPlatformType and
        // QuestionTypeType must not be null, while the string fields are copied as given.
        binding.setAppPlatform(AppPlatformType.value());
        binding.setAppVersion(AppVersion);
        binding.setContent(Content);
        binding.setDeviceType(DeviceType);
        binding.setQuestionType(QuestionTypeType.value());
        binding.setNetworkType(NetWorkType);
        // Nothing is cached here, and the reply goes to the listener unchanged.
        return addJsonRequest(Request.Method.POST,"Feedback",binding, BaseResponse.class,listener,errorListener);
    }


    public Request Detail(int FeedbackId , Response.Listener<UserFeedbackModels> listener, Response.ErrorListener errorListener){
        ServiceDetailBinding binding = new ServiceDetailBinding();
        // Detail needs only the id, and it reads the reply as UserFeedbackModels.
        binding.FeedbackId = FeedbackId;
        return addJsonRequest(Request.Method.POST,"Detail",binding, UserFeedbackModels.class,listener,errorListener);
    }


    @Override
    protected String getModulePath() {
        return "Service";
    }

}
