/*
 * Lighter post record than PostInfo: it holds a single PictureId and PictureUrl where PostInfo has
 * a Cover and a PictureList, and it has no theme name or emoticon list. Most fields are private
 * behind getters and setters, but ReadCount and IsFavorite are public as well. Unlike PostInfo it
 * does not implement Serializable. Four lowercase int fields, textHeight, countHeight, imageHeight
 * and imageWidth, are only ever filled by Gson or by callers through setters and are never
 * computed here.
 */
package net.zenvalix.coil.server.model;

import com.google.gson.annotations.Expose;

import java.util.Date;
import java.util.List;

public class SimplePostInfo {
    @Expose
    private int Id;
    @Expose
    private int PictureId;
    @Expose
    private String PictureUrl; // 图片地址
    @Expose
    private String Content;
    @Expose
    private int EnumAttention;
    @Expose
    private int VisibleStatus;
    /**
     * ReadCount and IsFavorite are public, so code can change them without the setters; both
     * routes write the same field.
     */
    @Expose
    public int ReadCount;
    @Expose
    public boolean IsFavorite;
    @Expose
    private int SelectedEmotion; // 被选
    @Expose
    private int MessageCount; // 说说数量
    @Expose
    private int FavoriteCount; // 收藏数量
    @Expose
    private int EmoticonCount; // 表情数量
    @Expose
    private SimpleUserInfo Author; // 作者
    @Expose
    private int ThemeId;
    @Expose
    private List<SimpleTagInfo> TagList;
    @Expose
    private List<VideoInfo> VideoList;
    @Expose
    private Date CreateTime; // 创建时间
    @Expose
    private Date UpdateTime; // 更新时间
    /**
     * PictureNum is kept apart from PictureUrl and PictureId; nothing here derives one from the
     * others.
     */
    @Expose
    private int PictureNum; // 图片数量

    @Expose
    private int textHeight;
    @Expose
    private int countHeight;
    @Expose
    private int imageHeight;
    @Expose
    private int imageWidth;

    public SimpleUserInfo getAuthor() {
        return Author;
    }

    public String getContent() {
        return Content;
    }

    public int getCountHeight() {
        return countHeight;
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

    /**
     * Returns whatever was stored, 0 when never set or read from JSON.
     */
    public int getImageHeight() {
        return imageHeight;
    }

    public int getImageWidth() {
        return imageWidth;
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
     * Returns the stored list itself, or null when the JSON had no TagList.
     */
    public List<SimpleTagInfo> getTagList() {
        return TagList;
    }

    public int getTextHeight() {
        return textHeight;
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

    /**
     * Setters store values unchecked, so null lists or negative sizes are kept as given.
     */
    public void setAuthor(SimpleUserInfo author) {
        Author = author;
    }

    public void setContent(String content) {
        Content = content;
    }

    public void setCountHeight(int countHeight) {
        this.countHeight = countHeight;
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

    /**
     * Changes only IsFavorite; FavoriteCount is not adjusted to match.
     */
    public void setFavorite(boolean favorite) {
        IsFavorite = favorite;
    }

    public void setFavoriteCount(int favoriteCount) {
        FavoriteCount = favoriteCount;
    }

    public void setId(int id) {
        Id = id;
    }

    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }

    public void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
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

    public void setTextHeight(int textHeight) {
        this.textHeight = textHeight;
    }

    public void setThemeId(int themeId) {
        ThemeId = themeId;
    }

    public void setUpdateTime(Date updateTime) {
        UpdateTime = updateTime;
    }

    public void setVideoList(List<VideoInfo> videoList) {
        VideoList = videoList;
    }

    public void setVisibleStatus(int visibleStatus) {
        VisibleStatus = visibleStatus;
    }
}
