/*
 * Listener for post actions and the attention list, where each per-post success, failure or
 * emotion result carries the post id so the receiver can find the affected item.
 */
package net.zenvalix.coil.callback;

import com.prirator.base.response.BaseResponse;

import net.zenvalix.coil.server.model.EmotionModel;
import net.zenvalix.coil.server.model.PostAttentionListModel;

public interface PostAttentionCallback {
    void onPostSuccess(BaseResponse result, int postId);
    void onPostFailure(BaseResponse result, int postId);
    void onEmotionSuccess(EmotionModel emoResult, int postId);
    void onAttentionListSuccess(PostAttentionListModel result);
    void onError(com.android.volley.VolleyError error);
}
