/*
 * Client calls for posts: creating, editing and removing posts, listing them by theme, tag, user
 * or attention, reading a post's detail, adding or removing emotions, and reading special topics
 * and a theme's talent list. Calls that carry only values fill a binding and go through
 * addJsonRequest. Create and Edit, which carry picture files, flatten their arguments into a map
 * and go through addMultipartRequest. Create and Remove wrap the caller's listener so that, on a
 * successful reply, the session's post count moves by one and a PostCountChangedEvent is posted
 * before the caller hears the result.
 */
package net.zenvalix.coil.server;

import com.android.volley.Request;
import com.android.volley.Response;
import com.prirator.base.response.BaseResponse;
import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.zenvalix.coil.event.PostCountChangedEvent;
import net.zenvalix.coil.server.base.MyServerModule;
import net.zenvalix.coil.server.model.CreatePostModel;
import net.zenvalix.coil.server.model.EmotionAddBinding;
import net.zenvalix.coil.server.model.EmotionModel;
import net.zenvalix.coil.server.model.GetSpecialTopicPostsByIdBinding;
import net.zenvalix.coil.server.model.GetSpecialTopicPostsByIdModel;
import net.zenvalix.coil.server.model.GetThemeTalentListBinding;
import net.zenvalix.coil.server.model.GetThemeTalentdListModel;
import net.zenvalix.coil.server.model.PostAttentionListModel;
import net.zenvalix.coil.server.model.PostBinding;
import net.zenvalix.coil.server.model.PostDetailModel;
import net.zenvalix.coil.server.model.PostGetSpecialTopicDetailBinding;
import net.zenvalix.coil.server.model.PostGetSpecialTopicListBinding;
import net.zenvalix.coil.server.model.PostListByAttentionBinding;
import net.zenvalix.coil.server.model.PostListByTagBinding;
import net.zenvalix.coil.server.model.PostListByThemeBinding;
import net.zenvalix.coil.server.model.PostListByUserBinding;
import net.zenvalix.coil.server.model.PostListModel;
import net.zenvalix.coil.server.model.SpecialTopicListViewModel;
import net.zenvalix.coil.server.model.SpecialTopicViewModel;
import net.zenvalix.coil.server.type.ErrorCode;
import net.zenvalix.coil.service.AppCore;

public class PostModule extends MyServerModule {



    public Request Create( int ThemeId, List<String> TagList,String Content, List<File> PictureFiles,int VideoId,
                   final Response.Listener<CreatePostModel> listener, Response.ErrorListener errorListener){
        // Lists are flattened into indexed keys because the map holds one value per key. For
        // example, TagList ["a","b"] becomes TagList[0]="a" and TagList[1]="b", whereas a plain
        // repeated key would keep only the last item.
        Map<String,Object> params = new HashMap<String, Object>();
        params.put("ThemeId",ThemeId);
        params.put("Content",Content);
        params.put("VideoId",VideoId);
        // TagList and PictureFiles must not be null, since size() is called on them; an empty list
        // simply adds no keys.
        for(int i=0;i<TagList.size();i++){
            params.put("TagList["+i+"]",TagList.get(i));
        }
        for(int i=0;i<PictureFiles.size();i++){
            // File objects go into the same map as the plain values, which is why the map is typed
            // Object.
            params.put("PictureFiles["+i+"]",PictureFiles.get(i));
        }

        return addMultipartRequest(Request.Method.POST,"Create",params, ErrorCode.class,CreatePostModel.class, new Response.Listener<CreatePostModel>() {
            @Override
            public void onResponse(CreatePostModel createPostModel) {
                // The count changes only when isSuccess() is true, for example a count of 4
                // becomes 5 after a successful create. A failed reply still reaches the caller but
                // leaves the session alone.
                if(createPostModel.isSuccess()){
                    int count = AppCore.getSession().getPostCount();
                    AppCore.getSession().setPostCount(count+1);
                    // The session is updated before the event is posted, so subscribers that read
                    // getPostCount() see the new value.
                    EventBus.getDefault().post(new PostCountChangedEvent());

                }
                // This is called without a null check, so callers of Create must pass a listener.
                listener.onResponse(createPostModel);
            }
        },errorListener);
    }

    public Request AddEmotion(int PostId,int Type,  Response.Listener<EmotionModel> listener, Response.ErrorListener errorListener){
        // PostId and the emotion Type are sent as given, and the reply comes back as an
        // EmotionModel.
        EmotionAddBinding binding = new EmotionAddBinding();
        binding.setPostId(PostId);
        binding.setType(Type);
        return addJsonRequest(Request.Method.POST,"Emotion/Add",binding, EmotionModel.class,listener,errorListener);
    }

    public Request GetSpecialTopicDetail(int Id,  Response.Listener<SpecialTopicViewModel> listener, Response.ErrorListener errorListener){
        PostGetSpecialTopicDetailBinding binding = new PostGetSpecialTopicDetailBinding();
        binding.Id = Id;
        return addJsonRequest(Request.Method.POST,"GetSpecialTopicDetail",binding, SpecialTopicViewModel.class,listener,errorListener);
    }

    public Request GetSpecialTopicList(int ThemeId, int LastId, int PageCount, Response.Listener<SpecialTopicListViewModel> listener, Response.ErrorListener errorListener) {
        // ThemeId, LastId and PageCount are copied into public fields of the binding, and no
        // bounds are checked here.
        PostGetSpecialTopicListBinding binding = new PostGetSpecialTopicListBinding();
        binding.LastId = LastId;
        binding.PageCount = PageCount;
        binding.ThemeId = ThemeId;
        return addJsonRequest(Request.Method.POST,"GetSpecialTopicList",binding, SpecialTopicListViewModel.class,listener,errorListener);
    }

    public Request GetSpecialTopicPostsById(int Id, int LastPostId, int SortType, int PageCount, Response.Listener<GetSpecialTopicPostsByIdModel> listener, Response.ErrorListener errorListener) {
        // All four ints, including SortType, pass through unchanged, and their ranges are not
        // checked here.
        GetSpecialTopicPostsByIdBinding binding = new GetSpecialTopicPostsByIdBinding();
        binding.Id = Id;
        binding.LastPostId = LastPostId;
        binding.SortType = SortType;
        binding.PageCount = PageCount;
        return addJsonRequest(Request.Method.POST,"GetSpecialTopicPostsById", binding, GetSpecialTopicPostsByIdModel.class, listener, errorListener);
    }

    public Request GetThemeTalentList(int ThemeId, final Response.Listener<GetThemeTalentdListModel> listener, Response.ErrorListener errorListener){
        // The listener is declared final but is passed straight through, and nothing wraps it.
        GetThemeTalentListBinding binding = new GetThemeTalentListBinding();
        binding.ThemeId = ThemeId;
        return addJsonRequest(Request.Method.POST,"GetThemeTalentList",binding, GetThemeTalentdListModel.class,listener,errorListener);
    }




    /**
     * 帖子/回答问题 删除表情
     * @param PostId
     * @param listener
     * @param errorListener
     * @return
     */
    public Request RemoveEmotion(int PostId,  Response.Listener<BaseResponse> listener, Response.ErrorListener errorListener){
        // Removal reuses EmotionAddBinding but sets only PostId, so Type keeps whatever default
        // the binding gives it.
        EmotionAddBinding binding = new EmotionAddBinding();
        binding.setPostId(PostId);
        return addJsonRequest(Request.Method.POST,"Emotion/Remove",binding, BaseResponse.class,listener,errorListener);
    }

    public Request ListByAttention(int type,int LastPostId,  Response.Listener<PostAttentionListModel> listener, Response.ErrorListener errorListener){
        // Here type is a plain int, with no enum conversion as in NotifyModule.List.
        PostListByAttentionBinding binding = new PostListByAttentionBinding();
        binding.setType(type);
        binding.setLastPostId(LastPostId);
        return addJsonRequest(Request.Method.POST,"ListByAttention",binding, PostAttentionListModel.class,listener,errorListener);
    }

    /**
     *  删除贴子
     * @param PostId
     * @param listener
     * @param errorListener
     * @return
     */
    public Request Remove(int PostId,  final Response.Listener<PostDetailModel> listener, Response.ErrorListener errorListener){
        PostBinding binding = new PostBinding();
        binding.PostId = PostId;
        // Mirrors Create: on success the count drops by one, for example 5 becomes 4, before the
        // event is posted and the caller is told. The listener must be non-null.
        return addJsonRequest(Request.Method.POST,"Remove",binding, PostDetailModel.class, new Response.Listener<PostDetailModel>() {
            @Override
            public void onResponse(PostDetailModel postDetailModel) {
                if(postDetailModel.isSuccess()){
                    int count = AppCore.getSession().getPostCount();
                    AppCore.getSession().setPostCount(count-1);
                    EventBus.getDefault().post(new PostCountChangedEvent());
                }
                listener.onResponse(postDetailModel);
            }
        },errorListener);
    }
    /**
     * 编辑贴子
     * @param PostId
     * @param TagList
     * @param Content
     * @param VideoId
     * @param DeletePictureIds
     * @param AddPictureFiles
     * @param ModifiedPictureIds
     * @param ModifiedPictureFiles
     * @param listener
     * @param errorListener
     * @return
     */
    public Request Edit(int PostId,List<String> TagList, String Content,int VideoId,List<Integer>DeletePictureIds,List<File>AddPictureFiles,List<Integer>ModifiedPictureIds,List<File>ModifiedPictureFiles, Response.Listener<BaseResponse> listener, Response.ErrorListener errorListener){
        // Uses the same indexed-key scheme as Create, applied to five lists; each list must be
        // non-null, and an empty one adds no keys. For example, DeletePictureIds [7] with
        // ModifiedPictureIds [] yields only DeletePictureIds[0]=7.
        Map<String,Object> MultipartForm = new HashMap<String, Object>();
        MultipartForm.put("PostId",PostId);
        MultipartForm.put("Content",Content);
        for(int i=0;i<TagList.size();i++){
            MultipartForm.put("TagList["+i+"]",TagList.get(i));
        }
        for(int i = 0;i<DeletePictureIds.size();i++){
            MultipartForm.put("DeletePictureIds["+i+"]",DeletePictureIds.get(i));
        }
        for(int i = 0;i<AddPictureFiles.size();i++){
            MultipartForm.put("AddPictureFiles["+i+"]",AddPictureFiles.get(i));
        }
        for(int i = 0;i<ModifiedPictureIds.size();i++){
            // ModifiedPictureIds and ModifiedPictureFiles are indexed separately, and the code
            // neither compares their lengths nor links their entries.
            MultipartForm.put("ModifiedPictureIds["+i+"]",ModifiedPictureIds.get(i));
        }
        for(int i = 0;i<ModifiedPictureFiles.size();i++){
            MultipartForm.put("ModifiedPictureFiles["+i+"]",ModifiedPictureFiles.get(i));
        }
        // VideoId is added after the lists, but since the map is a HashMap, insertion order does
        // not decide the order of its entries.
        MultipartForm.put("VideoId",VideoId);

        // Unlike Create and Remove, Edit passes the caller's listener straight through, so the
        // post count is not touched.
        return addMultipartRequest(Request.Method.POST,"Edit", MultipartForm, ErrorCode.class,BaseResponse.class,listener,errorListener);
    }

    public Request ListByTheme(int ThemeId,int LastPostId,  Response.Listener<PostListModel> listener, Response.ErrorListener errorListener){
        // Theme listing sends ThemeId and LastPostId through setters and reads a PostListModel.
        PostListByThemeBinding binding = new PostListByThemeBinding();
        binding.setThemeId(ThemeId);
        binding.setLastPostId(LastPostId);
        return addJsonRequest(Request.Method.POST,"ListByTheme",binding, PostListModel.class,listener,errorListener);
    }

    public Request ListByTag(String TagName, int SortType, int LastPostId, Response.Listener<PostListModel> listener, Response.ErrorListener errorListener){
        // Tag listing adds TagName and SortType, and it shares PostListModel with the theme and
        // user listings.
        PostListByTagBinding binding = new PostListByTagBinding();
        binding.setSortType(SortType);
        binding.setTagName(TagName);
        binding.setLastPostId(LastPostId);
        return addJsonRequest(Request.Method.POST,"ListByTag",binding, PostListModel.class,listener,errorListener);
    }

    public Request  Detail(int PostId,  Response.Listener<PostDetailModel> listener, Response.ErrorListener errorListener){
        // Detail uses the same PostBinding as Remove, with only PostId set.
        PostBinding binding = new PostBinding();
        binding.PostId = PostId;
        return addJsonRequest(Request.Method.POST,"Detail",binding, PostDetailModel.class,listener,errorListener);
    }

    public Request ListByUser(int UserId, int LastPostId, Response.Listener<PostListModel> listener, Response.ErrorListener errorListener){
        PostListByUserBinding binding = new PostListByUserBinding();
        binding.setUserId(UserId);
        binding.setLastPostId(LastPostId);

        return addJsonRequest(Request.Method.POST,"ListByUser", binding, PostListModel.class,listener,errorListener);
    }
    @Override
    protected String getModulePath() {
        return "Post";
    }
}
