/*
 * Holds one post as the server sends it: counts, content, author, tags, videos, a picture and two
 * timestamps. Gson maps each of them from a key spelled exactly like the field. Four more int
 * fields, textHeight, imageHeight, imageWidth and countHeight, are also @Expose, so they are read
 * from and written to JSON like the rest, though their keys start in lower case. Each field is
 * reached through a plain getter and setter that do no checks or copying.
 */
package net.zenvalix.coil.server.model;

import com.google.gson.annotations.Expose;

import java.util.Date;
import java.util.List;

public class ThemePostInfo  {
    /**
     * Package-private, unlike the other fields, so classes in this package can read it without the
     * getter.
     */
    @Expose
    List<VideoInfo> VideoList;
    @Expose
    private List<SimpleTagInfo> TagList;
    @Expose
    private SimpleUserInfo Author;
    @Expose
    private int Id;
    @Expose
    private int ThemeId;
    @Expose
    private int PictureNum;
    @Expose
    private int PictureId;
    @Expose
    private String PictureUrl;
    @Expose
    private int ReadCount;
    @Expose
    private int FavoriteCount;
    @Expose
    private int EmoticonCount;
    @Expose
    private int MessageCount;
    @Expose
    private String Content;
    /**
     * Gson parses these Date fields with whatever date format it was configured with; they stay
     * null when the key is absent.
     */
    @Expose
    private Date CreateTime;
    @Expose
    private Date UpdateTime;
    /**
     * The accessors for this flag are isFavorite and setFavorite, not isIsFavorite as with the
     * other Is-prefixed flags in this package.
     */
    @Expose
    private boolean IsFavorite;
    /**
     * VisibleStatus, EnumAttention and SelectedEmotion are raw ints with no mapping to named
     * values here, and each defaults to 0 when missing.
     */
    @Expose
    private int VisibleStatus;
    @Expose
    private int EnumAttention;

    @Expose
    private int SelectedEmotion;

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

    public int getEnumAttention() {
        return EnumAttention;
    }

    public int getFavoriteCount() {
        return FavoriteCount;
    }

    public int getId() {
        return Id;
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

    /**
     * Returns the stored list itself, so changes the caller makes show up in this object.
     */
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

    public boolean isFavorite() {
        return IsFavorite;
    }

    public void setAuthor(SimpleUserInfo author) {
        Author = author;
    }

    public void setContent(String content) {
        Content = content;
    }

    public void setCreateTime(Date createTime) {
        CreateTime = createTime;
    }

    public void setEmoticonCount(int emoticonCount) {
        EmoticonCount = emoticonCount;
    }

    public void setEnumAttention(int enumAttention) {
        EnumAttention = enumAttention;
    }

    public void setFavorite(boolean favorite) {
        IsFavorite = favorite;
    }

    public void setFavoriteCount(int favoriteCount) {
        FavoriteCount = favoriteCount;
    }

    public void setId(int id) {
        Id = id;
    }

    public void setMessageCount(int messageCount) {
        MessageCount = messageCount;
    }

    public void setPictureId(int pictureId) {
        PictureId = pictureId;
    }

    public void setPictureNum(int pictureNum) {
        PictureNum = pictureNum;
    }

    public void setPictureUrl(String pictureUrl) {
        PictureUrl = pictureUrl;
    }

    public void setReadCount(int readCount) {
        ReadCount = readCount;
    }

    public void setSelectedEmotion(int selectedEmotion) {
        SelectedEmotion = selectedEmotion;
    }

    public void setTagList(List<SimpleTagInfo> tagList) {
        TagList = tagList;
    }

    public void setThemeId(int themeId) {
        ThemeId = themeId;
    }

    public void setUpdateTime(Date updateTime) {
        UpdateTime = updateTime;
    }

    /**
     * Keeps the caller's list reference rather than a copy.
     */
    public void setVideoList(List<VideoInfo> videoList) {
        VideoList = videoList;
    }

    public void setVisibleStatus(int visibleStatus) {
        VisibleStatus = visibleStatus;
    }


    @Expose
    private int textHeight;
    @Expose
    private int imageHeight;
    @Expose
    private int imageWidth;
    @Expose
    private int countHeight;

    public int getCountHeight() {
        return countHeight;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public int getTextHeight() {
        return textHeight;
    }
    public void setCountHeight(int countHeight) {
        this.countHeight = countHeight;
    }
    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }
    public void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
    }
    public void setTextHeight(int textHeight) {
        this.textHeight = textHeight;
    }


}
