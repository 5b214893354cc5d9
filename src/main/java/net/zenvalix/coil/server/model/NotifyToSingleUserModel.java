/*
 * Extends BaseResponse with an admin name, a title, content text and a push time, all private
 * behind getters and setters.
 */
package net.zenvalix.coil.server.model;

import com.google.gson.annotations.Expose;
import com.prirator.base.response.BaseResponse;

import java.util.Date;

public class NotifyToSingleUserModel extends BaseResponse {

    @Expose
    private String AdminName;
    @Expose
    private String Content;
    /**
     * A mutable java.util.Date kept by reference, so setPushTime and getPushTime pass the same
     * instance through. Null until set.
     */
    @Expose
    private Date PushTime;
    @Expose
    private String Title;

    public String getAdminName() {
        return AdminName;
    }

    public String getContent() {
        return Content;
    }

    public Date getPushTime() {
        return PushTime;
    }

    public String getTitle() {
        return Title;
    }

    public void setAdminName(String AdminName) {
        this.AdminName = AdminName;
    }

    public void setContent(String Content) {
        this.Content = Content;
    }

    public void setPushTime(Date PushTime) {
        this.PushTime = PushTime;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }
}
