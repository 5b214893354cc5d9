/*
 * Sends POST requests for the comments on a post: adding, editing, deleting, liking, unliking and
 * listing them. Each method fills one binding with its arguments and passes it, with the endpoint
 * name, to the inherited addJsonRequest, then hands back the returned Request. The listeners go
 * through unchanged, so no session or local state is touched here. The module path this class
 * supplies is the two-level 'Post/Message'.
 */
package net.zenvalix.coil.server;

import com.android.volley.Request;
import com.android.volley.Response;
import com.prirator.base.response.BaseResponse;

import net.zenvalix.coil.server.base.MyServerModule;
import net.zenvalix.coil.server.model.AddPostMessageBinding;
import net.zenvalix.coil.server.model.EditPostMessageBinding;
import net.zenvalix.coil.server.model.NotifyDashBoardModel;
import net.zenvalix.coil.server.model.PostMessageBinding;
import net.zenvalix.coil.server.model.PostMessageListBinding;
import net.zenvalix.coil.server.model.PostMessageListModel;
import net.zenvalix.coil.server.model.RemovePostMessageBinding;

public class PostMessageModule extends MyServerModule {

    /**
     * 新增解答问题或评论
     *
     * @param PostId
     * @param TagMessageId
     * @param content
     * @param listener
     * @param errorListener
     * @return
     */
    public Request Add(int PostId, int TagMessageId, String content, Response.Listener<BaseResponse> listener, Response.ErrorListener errorListener) {
        // Content, PostId and TagMessageId all go into one binding, and the order of the setters
        // has no effect on what is sent.
        AddPostMessageBinding binding = new AddPostMessageBinding();

        binding.setContent(content);
        binding.setPostId(PostId);
        binding.setTagMessageId(TagMessageId);

        return addJsonRequest(Request.Method.POST, "Add", binding, NotifyDashBoardModel.class, listener, errorListener);
    }

    /**
     * 编辑评论
     *
     * @param MessageId
     * @param Content
     * @param listener
     * @param errorListener
     * @return
     */
    public Request Edit(int MessageId, String Content, Response.Listener<BaseResponse> listener, Response.ErrorListener errorListener) {
        EditPostMessageBinding binding = new EditPostMessageBinding();
        // Edit sets public fields directly rather than calling setters, and only the message id
        // and the new text are sent.
        binding.MessageId = MessageId;
        binding.Content = Content;

        return addJsonRequest(Request.Method.POST, "Edit", binding, NotifyDashBoardModel.class, listener, errorListener);
    }

    /**
     * 点赞
     *
     * @param MessageId
     * @param listener
     * @param errorListener
     * @return
     */
    public Request Like(int MessageId, Response.Listener<BaseResponse> listener, Response.ErrorListener errorListener) {
        // Like and Unlike both use PostMessageBinding with just MessageId set, and they differ
        // only in the endpoint name, 'Like' or 'Unlike'.
        PostMessageBinding binding = new PostMessageBinding();
        binding.MessageId = MessageId;

        return addJsonRequest(Request.Method.POST, "Like", binding, NotifyDashBoardModel.class, listener, errorListener);
    }

    /**
     * 评论列表
     *
     * @param PostId
     * @param LastMessageId
     * @param listener
     * @param errorListener
     * @return
     */
    public Request List(int PostId, int LastMessageId,  Response.Listener<PostMessageListModel> listener, Response.ErrorListener errorListener) {
        // The list request carries the post id and LastMessageId, and the reply is parsed as a
        // PostMessageListModel and goes straight to the listener.
        PostMessageListBinding binding = new PostMessageListBinding();
        binding.PostId = PostId;
        binding.LastMessageId = LastMessageId;

        return addJsonRequest(Request.Method.POST, "List", binding, PostMessageListModel.class, listener, errorListener);
    }

    /**
     * 删除评论
     *
     * @param MessageId
     * @param listener
     * @param errorListener
     * @return
     */
    public Request Remove(int MessageId, Response.Listener<BaseResponse> listener, Response.ErrorListener errorListener) {
        // Removal needs only the message id, and the listener gets whatever the server returns,
        // with no local cleanup.
        RemovePostMessageBinding binding = new RemovePostMessageBinding();
        binding.MessageId = MessageId;

        return addJsonRequest(Request.Method.POST, "Remove", binding, NotifyDashBoardModel.class, listener, errorListener);
    }

    /**
     * 取消点赞
     *
     * @param MessageId
     * @param listener
     * @param errorListener
     * @return
     */
    public Request Unlike(int MessageId,  Response.Listener<BaseResponse> listener, Response.ErrorListener errorListener) {
        PostMessageBinding binding = new PostMessageBinding();
        binding.MessageId = MessageId;

        return addJsonRequest(Request.Method.POST, "Unlike", binding, NotifyDashBoardModel.class, listener, errorListener);
    }


    @Override
    protected String getModulePath() {
        return "Post/Message";
    }
}
