/*
 * Combines a post-list load with per-post action and emotion results, each tagged with the post
 * id, plus Volley errors.
 */
package net.zenvalix.coil.callback;

import com.prirator.base.response.BaseResponse;

import net.zenvalix.coil.server.model.EmotionModel;
import net.zenvalix.coil.server.model.PostListModel;

public interface PostListActionCallback {
    void onPostListSuccess(PostListModel result);
    void onPostSuccess(BaseResponse result, int postId);
    void onPostFailure(BaseResponse result, int postId);
    void onEmotionSuccess(EmotionModel emoResult, int postId);
    void onError(com.android.volley.VolleyError error);
}
