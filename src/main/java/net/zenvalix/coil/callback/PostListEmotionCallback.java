/*
 * Post-list listener with per-post success and emotion results keyed by post id, and no separate
 * post-failure callback.
 */
package net.zenvalix.coil.callback;

import com.prirator.base.response.BaseResponse;

import net.zenvalix.coil.server.model.EmotionModel;
import net.zenvalix.coil.server.model.PostListModel;

public interface PostListEmotionCallback {
    void onPostListSuccess(PostListModel result);
    void onPostSuccess(BaseResponse result, int postId);
    void onEmotionSuccess(EmotionModel emoResult, int postId);
    void onError(com.android.volley.VolleyError error);
}
