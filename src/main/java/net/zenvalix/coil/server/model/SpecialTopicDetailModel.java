/*
 * Topic detail with a title, description, picture URL, theme name, user id, a count, a list of
 * post ids and an IsCreatePosts flag. Unlike PostDetailModel, it does not extend BaseResponse.
 * Only PictureUrl is public; the rest are private and reached through accessors, while Gson reads
 * all of them by reflection.
 */
package net.zenvalix.coil.server.model;

import com.google.gson.annotations.Expose;

import java.util.List;

public class SpecialTopicDetailModel {
    @Expose
    private boolean IsCreatePosts;
    @Expose
    private String Title;
    @Expose
    public String PictureUrl;
    @Expose
    private String Description;
    /**
     * Count is stored separately from PostIdList; nothing keeps it equal to the list's size.
     */
    @Expose
    private int Count;
    /**
     * Holds boxed Integer ids; the list is null when the JSON omits it, and getPostIdList returns
     * the stored list itself.
     */
    @Expose
    private List<Integer> PostIdList;
    @Expose
    private int UserId;
    @Expose
    private String ThemeName;

    public int getCount () {
        return Count;
    }

    public String getDescription () {
        return Description;
    }

    public String getPictureUrl () {
        return PictureUrl;
    }

    public List<Integer> getPostIdList () {
        return PostIdList;
    }

    public String getThemeName () {
        return ThemeName;
    }

    public String getTitle () {
        return Title;
    }

    public int getUserId () {
        return UserId;
    }

    public boolean isCreatePosts () {
        return IsCreatePosts;
    }

    public void setCount (int Count) {
        this.Count = Count;
    }

    /**
     * The accessor pair isCreatePosts and setCreatePosts drops the Is prefix of the IsCreatePosts
     * field.
     */
    public void setCreatePosts (boolean CreatePosts) {
        IsCreatePosts = CreatePosts;
    }

    public void setDescription (String Description) {
        this.Description = Description;
    }

    public void setPictureUrl (String PictureUrl) {
        this.PictureUrl = PictureUrl;
    }

    public void setPostIdList (List<Integer> PostIdList) {
        this.PostIdList = PostIdList;
    }

    public void setThemeName (String ThemeName) {
        this.ThemeName = ThemeName;
    }

    public void setTitle (String Title) {
        this.Title = Title;
    }

    public void setUserId (int UserId) {
        this.UserId = UserId;
    }
}
