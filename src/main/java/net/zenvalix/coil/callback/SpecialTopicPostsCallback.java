package net.zenvalix.coil.callback;

import com.prirator.base.response.BaseResponse;

import net.zenvalix.coil.server.model.EmotionModel;
import net.zenvalix.coil.server.model.GetSpecialTopicPostsByIdModel;

/**
 * Item results carry a list position, while emotion results carry an id instead, so each kind is
 * matched to its target differently.
 */
public interface SpecialTopicPostsCallback {
    /**
     * 请求专题数据
     *
     * @param result
     */
    void onPostsSuccess(GetSpecialTopicPostsByIdModel result);

    /**
     * 请求专题列表Item数据
     *
     * @param response
     */
    void onItemResultAt(BaseResponse response, int positon);

    /**
     * 请求专题点赞
     *
     * @param emoResult
     * @param id
     */
    void onEmotionSuccess(EmotionModel emoResult, int id);

    /**
     * 网络异常
     *
     * @param error
     */
    void onError(com.android.volley.VolleyError error);

}
