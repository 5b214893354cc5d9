/*
 * Extends BaseResponse with five private int counters, each behind its own getter and setter and
 * each 0 until set.
 */
package net.zenvalix.coil.server.model;

import com.google.gson.annotations.Expose;
import com.prirator.base.response.BaseResponse;

public class NotifyDashBoardModel extends BaseResponse {
    /**
     * AnnounceCount : 公告数量
     * EmotionCount : 新的情绪图标数量
     * MessageCount : 新的回复数量
     * PostCount : 新的微记数量
     */

    @Expose
    private int AnnounceCount;
    @Expose
    private int EmotionCount;
    /**
     * FeedbackCount is not in the comment above, but it is exposed and accessed exactly like the
     * other counters.
     */
    @Expose
    private int FeedbackCount;
    @Expose
    private int MessageCount;
    /**
     * These counts are plain ints with no bounds check in this class, so a negative value set by a
     * caller is kept as is.
     */
    @Expose
    private int PostCount;


    public int getAnnounceCount() {
        return AnnounceCount;
    }

    public int getEmotionCount() {
        return EmotionCount;
    }

    public int getFeedbackCount() {
        return FeedbackCount;
    }

    public int getMessageCount() {
        return MessageCount;
    }

    public int getPostCount() {
        return PostCount;
    }

    public void setAnnounceCount(int AnnounceCount) {
        this.AnnounceCount = AnnounceCount;
    }

    public void setEmotionCount(int EmotionCount) {
        this.EmotionCount = EmotionCount;
    }

    public void setFeedbackCount(int FeedbackCount) {
        this.FeedbackCount = FeedbackCount;
    }

    public void setMessageCount(int MessageCount) {
        this.MessageCount = MessageCount;
    }

    public void setPostCount(int PostCount) {
        this.PostCount = PostCount;
    }
}
