/*
 * Response wrapper that adds one feedback record to BaseResponse. The record has Id, ParentId and
 * QuestionType as ints, plus ReplyUser, ReplyContent and ReplyTime. Gson maps each of them from a
 * key named like the field.
 */
package net.zenvalix.coil.server.model;

import com.google.gson.annotations.Expose;
import com.prirator.base.response.BaseResponse;

import java.util.Date;

public class UserFeedbackModels extends BaseResponse {
    @Expose
    private String ReplyUser;

    @Expose
    private int Id;

    @Expose
    private int QuestionType;

    /**
     * Parsed with the Date format Gson is configured with; null when the JSON has no reply time.
     */
    @Expose
    private Date ReplyTime;

    @Expose
    private String ReplyContent;

    /**
     * Left at 0 when the key is missing, and callers cannot tell that apart from an explicit 0.
     */
    @Expose
    private int ParentId;

    public int getId() {
        return Id;
    }

    public int getParentId() {
        return ParentId;
    }

    public int getQuestionType() {
        return QuestionType;
    }

    public String getReplyContent() {
        return ReplyContent;
    }

    public Date getReplyTime() {
        return ReplyTime;
    }

    public String getReplyUser() {
        return ReplyUser;
    }

    public void setId(int id) {
        Id = id;
    }

    public void setParentId(int parentId) {
        ParentId = parentId;
    }

    public void setQuestionType(int questionType) {
        QuestionType = questionType;
    }

    public void setReplyContent(String replyContent) {
        ReplyContent = replyContent;
    }

    public void setReplyTime(Date replyTime) {
        ReplyTime = replyTime;
    }

    public void setReplyUser(String replyUser) {
        ReplyUser = replyUser;
    }
}
