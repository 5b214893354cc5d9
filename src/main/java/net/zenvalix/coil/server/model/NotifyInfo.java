/*
 * Serializable, Gson-mapped notification record. It holds a creation time, title, int Type,
 * emotion type, external icon and URL strings, a NotifyPost, a SimpleUserInfo and an id, all
 * private behind getters and setters. NotifyListModel holds a list of these. The only constructor
 * takes the id, so creating one with new requires an id, and every other field starts null or 0.
 */
package net.zenvalix.coil.server.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.Date;

/**
 * 消息实体类
 */

public class NotifyInfo implements Serializable {

    /**
     * A mutable Date that is stored and returned as the same instance, with no copy.
     */
    @Expose
    private Date CreateTime;
    @Expose
    private int EmotionType;
    @Expose
    private String ExternalIcon;
    @Expose
    private String ExternalUrl;
    @Expose
    private NotifyPost Post;
    @Expose
    private String Title;
    @Expose
    private int Type;
    @Expose
    private SimpleUserInfo User;
    @Expose
    private int Id;

    /**
     * Sets only Id. setId can still replace it later, so the id is not fixed after construction.
     */
    public NotifyInfo(int id) {
        Id = id;
    }

    public Date getCreateTime() {
        return CreateTime;
    }

    public int getEmotionType() {
        return EmotionType;
    }

    public String getExternalIcon() {
        return ExternalIcon;
    }

    public String getExternalUrl() {
        return ExternalUrl;
    }

    public int getId() {
        return Id;
    }

    public NotifyPost getPost() {
        return Post;
    }

    public String getTitle() {
        return Title;
    }

    public int getType() {
        return Type;
    }

    public SimpleUserInfo getUser() {
        return User;
    }

    public void setCreateTime(Date CreateTime) {
        this.CreateTime = CreateTime;
    }

    public void setEmotionType(int EmotionType) {
        this.EmotionType = EmotionType;
    }

    public void setExternalIcon(String ExternalIcon) {
        this.ExternalIcon = ExternalIcon;
    }

    public void setExternalUrl(String ExternalUrl) {
        this.ExternalUrl = ExternalUrl;
    }

    public void setId(int Id) {
        this.Id = Id;
    }

    public void setPost(NotifyPost Post) {
        this.Post = Post;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public void setType(int Type) {
        this.Type = Type;
    }

    public void setUser(SimpleUserInfo User) {
        this.User = User;
    }
}
