/*
 * Builds POST requests for the notification endpoints: a dashboard call with no body, a list call
 * and a detail call. Each method packs its arguments into a binding and hands it to the inherited
 * addJsonRequest along with the endpoint name, the expected response class and both listeners. It
 * then returns the Request that call yields.
 */
package net.zenvalix.coil.server;

import com.android.volley.Request;
import com.android.volley.Response;

import net.zenvalix.coil.server.base.MyServerModule;
import net.zenvalix.coil.server.model.NotifyDashBoardModel;
import net.zenvalix.coil.server.model.NotifyDetailBinding;
import net.zenvalix.coil.server.model.NotifyListBinding;
import net.zenvalix.coil.server.model.NotifyListModel;
import net.zenvalix.coil.server.model.NotifyToSingleUserModel;
import net.zenvalix.coil.server.type.EnumNotifyType;

public class NotifyModule extends MyServerModule  {


    /**
     * Passes null as the body, so no binding is built, and the reply is read as a
     * NotifyDashBoardModel.
     */
    public Request DashBoard(Response.Listener<NotifyDashBoardModel> listener, Response.ErrorListener errorListener){
        return addJsonRequest(Request.Method.POST,"Dashboard",null, NotifyDashBoardModel.class,listener,errorListener);
    }


    public Request List(EnumNotifyType type,int LastNotifyId, Response.Listener<NotifyListModel> listener, Response.ErrorListener errorListener){
        NotifyListBinding binding = new NotifyListBinding();
        // The enum is sent as its value() rather than as the enum itself, so type must not be
        // null.
        binding.setType(type.value());
        binding.setLastNotifyId(LastNotifyId);
        return addJsonRequest(Request.Method.POST,"List",binding, NotifyListModel.class,listener,errorListener);
    }

    public Request ToSingleUserNotifyDetail(int Id, Response.Listener<NotifyToSingleUserModel> listener, Response.ErrorListener errorListener){
        NotifyDetailBinding binding = new NotifyDetailBinding();
        binding.Id = Id;
        return addJsonRequest(Request.Method.POST,"ToSingleUserNotifyDetail",binding, NotifyToSingleUserModel.class,listener,errorListener);
    }



    @Override
    protected String getModulePath() {
        return "Notify";
    }
}
