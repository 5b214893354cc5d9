/*
 * Tag calls: listing hot and popular tags, searching, subscribing, unsubscribing and reading the
 * subscribed list. SubscribedList and Unsubscribe wrap the caller's listener to keep the session's
 * subscribed tags in step with the server on success, and both tolerate a null listener. The other
 * calls pass the listener straight to addJsonRequest. Nothing in this class adds a tag to the
 * session except a fresh SubscribedList.
 */
package net.zenvalix.coil.server;

import com.android.volley.Request;
import com.android.volley.Response;
import com.prirator.base.response.BaseResponse;

import net.zenvalix.coil.server.base.MyServerModule;
import net.zenvalix.coil.server.model.TagBestBinding;
import net.zenvalix.coil.server.model.TagBestModel;
import net.zenvalix.coil.server.model.TagListModel;
import net.zenvalix.coil.server.model.TagPopularBinding;
import net.zenvalix.coil.server.model.TagSearchBinding;
import net.zenvalix.coil.server.model.TagSubscribeBinding;
import net.zenvalix.coil.service.AppCore;

public class TagModule extends MyServerModule {




    /**
     * 热议标签
     * @param LastThemeId
     * @param listener
     * @param errorListener
     * @return
     */
    public Request Best(int LastThemeId, Response.Listener<TagBestModel>listener, Response.ErrorListener errorListener){
        TagBestBinding binding = new TagBestBinding();
        // LastThemeId is the only argument Best sends.
        binding.setLastThemeId(LastThemeId);
        return addJsonRequest(Request.Method.POST,"Best",binding, TagBestModel.class,listener,errorListener);
    }

    public Request Search(String Keyword,   Response.Listener<TagListModel>listener, Response.ErrorListener errorListener){
        TagSearchBinding binding = new TagSearchBinding();
        // The keyword is sent as given, and an empty or null keyword is not filtered here.
        binding.setKeyword(Keyword);
        return addJsonRequest(Request.Method.POST,"Search",binding, TagListModel.class,listener,errorListener);
    }

    /**
     * 标签订阅
     * @param TagName
     * @param listener
     * @param errorListener
     * @return
     */
    public Request Subscribe(String TagName,Response.Listener<BaseResponse> listener, Response.ErrorListener errorListener){
        TagSubscribeBinding binding = new TagSubscribeBinding();
        // The subscription is keyed by tag name rather than an id, and the same binding class also
        // serves Unsubscribe.
        binding.setTagName(TagName);
        return addJsonRequest(Request.Method.POST,"Subscribe",binding, BaseResponse.class,listener,errorListener);
    }

    /**
     * 已订阅的列表
     * @param listener
     * @param errorListener
     * @return
     */
    public Request SubscribedList(final Response.Listener<TagListModel>listener, Response.ErrorListener errorListener){
        // The body is null, so this request carries no binding.
        return addJsonRequest(Request.Method.POST,"SubscribedList",null, TagListModel.class, new Response.Listener<TagListModel>() {
            @Override
            public void onResponse(TagListModel tagListModel) {
                if(tagListModel.isSuccess()){
                    // The server's list is passed to setSubscribedTags only on success, so a
                    // failed reply leaves the session as it was.
                    AppCore.getSession().setSubscribedTags(tagListModel.getList());
                }
                if(listener!=null){
                    listener.onResponse(tagListModel);
                }
            }
        },errorListener);
    }

    /**
     * 取消订阅
     * @param TagName
     * @param listener
     * @param errorListener
     * @return
     */
    public Request Unsubscribe(final  String TagName, final Response.Listener<BaseResponse> listener, Response.ErrorListener errorListener){
        // TagName is final so the callback can remove that same name from the session once the
        // server confirms.
        TagSubscribeBinding binding = new TagSubscribeBinding();
        binding.setTagName(TagName);
        return addJsonRequest(Request.Method.POST,"Unsubscribe",binding, BaseResponse.class, new Response.Listener<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse baseResponse) {
                if(baseResponse.isSuccess()){
                    // Removal happens before the caller's listener runs, so a listener that reads
                    // the session already sees the tag gone.
                    AppCore.getSession().removeSubscribedTag(TagName);
                }
                if(listener!=null){
                    listener.onResponse(baseResponse);
                }
            }
        },errorListener);
    }

    public Request postPopularTag(int Theme ,int TagNum,Response.Listener<TagListModel> listener, Response.ErrorListener errorListener){
        // The Theme argument goes into the binding's ThemeId and TagNum is set as given. The
        // endpoint name is 'Popular', not the method name.
        TagPopularBinding binding = new TagPopularBinding();
        binding.setTagNum(TagNum);
        binding.setThemeId(Theme);
        return addJsonRequest(Request.Method.POST,"Popular",binding,TagListModel.class,listener,errorListener);
    }



    @Override
    protected String getModulePath() {
        return "Tag";
    }
}
