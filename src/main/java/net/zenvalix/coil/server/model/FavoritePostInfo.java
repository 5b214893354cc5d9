/*
 * Gson-mapped record of one post with its author, text, timestamps, counters, picture data, tags
 * and videos; FavoritesListModel holds a list of these. Every field but IsFavorite is private
 * behind a getter and setter. IsFavorite is public and is also reached through isFavorite and
 * setFavorite. No field has an initializer, so any field never set stays null, 0 or false. Getters
 * hand back the stored objects themselves, so a caller that changes a returned list or Date
 * changes this record too.
 */
package net.zenvalix.coil.server.model;

import com.google.gson.annotations.Expose;

import java.util.Date;
import java.util.List;

public class FavoritePostInfo{

    /**
     * Null until set, so callers must check it before reading through it.
     */
    @Expose
    private SimpleUserInfo Author;
    @Expose
    private String Content;
    /**
     * CreateTime, FavorityTime and UpdateTime are mutable java.util.Date values. The setters store
     * the caller's instance rather than a copy.
     */
    @Expose
    private Date CreateTime;
    @Expose
    private int EmoticonCount;
    @Expose
    private int FavoriteCount;
    @Expose
    private Date FavorityTime;
    @Expose
    private int Id;
    /**
     * Public unlike its neighbours, so it can be written directly as well as through setFavorite;
     * both paths change the same field.
     */
    @Expose
    public boolean IsFavorite;
    @Expose
    private int MessageCount;
    /**
     * PictureId, PictureNum and PictureUrl are separate fields that nothing here ties together.
     * For example, PictureNum 3 with a null PictureUrl is accepted.
     */
    @Expose
    private int PictureId;
    @Expose
    private int PictureNum;
    @Expose
    private String PictureUrl;
    @Expose
    private int ReadCount;
    @Expose
    private int SelectedEmotion;
    /**
     * TagList and VideoList stay null, not empty, when never set, so check for null before
     * iterating.
     */
    @Expose
    private List<SimpleTagInfo> TagList;
    @Expose
    private int ThemeId;
    @Expose
    private Date UpdateTime;
    @Expose
    private List<VideoInfo> VideoList;
    @Expose
    private int VisibleStatus;


    public SimpleUserInfo getAuthor() {
        return Author;
    }

    public String getContent() {
        return Content;
    }

    public Date getCreateTime() {
        return CreateTime;
    }

    public int getEmoticonCount() {
        return EmoticonCount;
    }

    public int getFavoriteCount() {
        return FavoriteCount;
    }

    public Date getFavorityTime() {
        return FavorityTime;
    }

    public int getId() {
        return Id;
    }

    public boolean isFavorite() {
        return IsFavorite;
    }

    public int getMessageCount() {
        return MessageCount;
    }

    public int getPictureId() {
        return PictureId;
    }

    public int getPictureNum() {
        return PictureNum;
    }

    public String getPictureUrl() {
        return PictureUrl;
    }

    public int getReadCount() {
        return ReadCount;
    }

    public int getSelectedEmotion() {
        return SelectedEmotion;
    }

    public List<SimpleTagInfo> getTagList() {
        return TagList;
    }

    public int getThemeId() {
        return ThemeId;
    }

    public Date getUpdateTime() {
        return UpdateTime;
    }

    public List<VideoInfo> getVideoList() {
        return VideoList;
    }

    public int getVisibleStatus() {
        return VisibleStatus;
    }

    public void setAuthor(SimpleUserInfo Author) {
        this.Author = Author;
    }

    public void setContent(String Content) {
        this.Content = Content;
    }

    public void setCreateTime(Date CreateTime) {
        this.CreateTime = CreateTime;
    }

    public void setEmoticonCount(int EmoticonCount) {
        this.EmoticonCount = EmoticonCount;
    }

    public void setFavoriteCount(int FavoriteCount) {
        this.FavoriteCount = FavoriteCount;
    }

    public void setFavorityTime(Date FavorityTime) {
        this.FavorityTime = FavorityTime;
    }

    public void setId(int Id) {
        this.Id = Id;
    }

    public void setFavorite(boolean favorite) {
        this.IsFavorite = favorite;
    }

    public void setMessageCount(int MessageCount) {
        this.MessageCount = MessageCount;
    }

    public void setPictureId(int PictureId) {
        this.PictureId = PictureId;
    }

    public void setPictureNum(int PictureNum) {
        this.PictureNum = PictureNum;
    }

    public void setPictureUrl(String PictureUrl) {
        this.PictureUrl = PictureUrl;
    }

    public void setReadCount(int ReadCount) {
        this.ReadCount = ReadCount;
    }

    public void setSelectedEmotion(int SelectedEmotion) {
        this.SelectedEmotion = SelectedEmotion;
    }

    public void setTagList(List<SimpleTagInfo> TagList) {
        this.TagList = TagList;
    }

    public void setThemeId(int ThemeId) {
        this.ThemeId = ThemeId;
    }

    public void setUpdateTime(Date UpdateTime) {
        this.UpdateTime = UpdateTime;
    }

    public void setVideoList(List<VideoInfo> VideoList) {
        this.VideoList = VideoList;
    }

    public void setVisibleStatus(int VisibleStatus) {
        this.VisibleStatus = VisibleStatus;
    }
}
