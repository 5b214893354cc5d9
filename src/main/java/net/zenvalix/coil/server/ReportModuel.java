/*
 * Files reports against a comment or a post. Each method packs a report type and a target id into
 * a binding and sends it through addJsonRequest to the 'Message' or 'Post' endpoint, expecting a
 * plain BaseResponse reply.
 */
package net.zenvalix.coil.server;

import com.android.volley.Request;
import com.android.volley.Response;
import com.prirator.base.response.BaseResponse;

import net.zenvalix.coil.server.base.MyServerModule;
import net.zenvalix.coil.server.model.ReportMessageBinding;
import net.zenvalix.coil.server.model.ReportPostBinding;

public class ReportModuel extends MyServerModule {

    public Request Message(int ReportType , int MessageId, Response.Listener<BaseResponse> listener, Response.ErrorListener errorListener){
        ReportMessageBinding binding = new ReportMessageBinding();
        // ReportType is passed through as a raw int with no range check.
        binding.setMessageId(MessageId);
        binding.setReportType(ReportType);
        return addJsonRequest(Request.Method.POST,"Message",binding, BaseResponse.class,listener,errorListener);
    }

    public Request Post(int ReportType , int PostId, Response.Listener<BaseResponse> listener, Response.ErrorListener errorListener){
        ReportPostBinding binding = new ReportPostBinding();
        // Same shape as Message, with PostId in place of MessageId.
        binding.setPostId(PostId);
        binding.setReportType(ReportType);
        return addJsonRequest(Request.Method.POST,"Post",binding, BaseResponse.class,listener,errorListener);
    }


    @Override
    protected String getModulePath() {
        return "Report";
    }
}
