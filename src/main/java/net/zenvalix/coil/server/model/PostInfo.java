/*
 * Full post record that Gson fills, holding counts, dates, the author, theme data and lists of
 * pictures, emoticons, tags and videos. Gson's default key is the field name, so renaming any of
 * these capitalised fields changes the key it reads and writes. Every field is public and also has
 * a getter and a setter, so callers may take either route to the same value. It implements
 * Serializable, so objects it references must be serializable too; SimpleUserInfo and
 * SimpleTagInfo both are.
 */
package net.zenvalix.coil.server.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class PostInfo implements Serializable {

    /**
     * PictureNum is a separate count from PictureList; nothing here keeps it equal to the list's
     * size.
     */
    @Expose
    public int PictureNum; // 图片数量
    @Expose
    public SimpleUserInfo Author;
    /**
     * How these Date values are parsed depends on the date settings of the Gson instance, which
     * this class does not set.
     */
    @Expose
    public Date CreateTime;
    @Expose
    public Date UpdateTime;
    @Expose
    public int ThemeId;
    @Expose
    public String Content; // 内容
    /**
     * Reached through isFavorite and setFavorite, whose names drop the Is prefix of the field.
     */
    @Expose
    public boolean IsFavorite; // 是否收藏
    @Expose
    public int SelectedEmotion; // 被选择的状态
    @Expose
    public int FavoriteCount; // 收藏数量
    @Expose
    public int EmoticonCount; // 表情数量
    @Expose
    public int Id;
    @Expose
    public int MessageCount; // 说说数量
    @Expose
    public int EnumAttention;
    @Expose
    public String ThemeName;
    @Expose
    public PictureInfo Cover;
    @Expose
    public int VisibleStatus;
    @Expose
    public int ReadCount; // 阅读量
    /**
     * List and object fields stay null, not empty, when the JSON omits them, so callers must check
     * before iterating; missing int and boolean fields stay 0 and false.
     */
    @Expose
    public List<EmotionData> EmoticonLists;
    @Expose
    public List<PictureInfo> PictureList;
    @Expose
    public List<SimpleTagInfo> TagList;// 标签list
    @Expose
    public List<VideoInfo> VideoList;

    public SimpleUserInfo getAuthor() {
        return Author;
    }

    public String getContent() {
        return Content;
    }

    public PictureInfo getCover() {
        return Cover;
    }

    public Date getCreateTime() {
        return CreateTime;
    }

    public int getEmoticonCount() {
        return EmoticonCount;
    }

    /**
     * Returns the stored list itself, so changes made through it show up in this post.
     */
    public List<EmotionData> getEmoticonLists() {
        return EmoticonLists;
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

    public List<PictureInfo> getPictureList() {
        return PictureList;
    }

    public int getPictureNum() {
        return PictureNum;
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

    public String getThemeName() {
        return ThemeName;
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
     * Setters assign without checks, so null or negative values are stored exactly as given.
     */
    public void setAuthor(SimpleUserInfo author) {
        Author = author;
    }

    public void setContent(String content) {
        Content = content;
    }

    public void setCover(PictureInfo cover) {
        Cover = cover;
    }

    public void setCreateTime(Date createTime) {
        CreateTime = createTime;
    }

    public void setEmoticonCount(int emoticonCount) {
        EmoticonCount = emoticonCount;
    }

    public void setEmoticonLists(List<EmotionData> emoticonLists) {
        EmoticonLists = emoticonLists;
    }

    public void setEnumAttention(int enumAttention) {
        EnumAttention = enumAttention;
    }

    /**
     * Sets IsFavorite only; FavoriteCount is left unchanged, so a caller toggling the flag must
     * adjust the count itself.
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

    public void setMessageCount(int messageCount) {
        MessageCount = messageCount;
    }

    public void setPictureList(List<PictureInfo> pictureList) {
        PictureList = pictureList;
    }

    public void setPictureNum(int pictureNum) {
        PictureNum = pictureNum;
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

    public void setThemeName(String themeName) {
        ThemeName = themeName;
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
