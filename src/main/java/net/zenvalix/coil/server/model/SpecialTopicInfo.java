/*
 * Carries one topic entry between JSON and the app. Gson reads and writes each @Expose field under
 * a key spelled exactly like the field, and the public getters and setters reach the same fields.
 */
package net.zenvalix.coil.server.model;

import com.google.gson.annotations.Expose;

public class SpecialTopicInfo {
    @Expose
    public String ThemeName;

    @Expose
    public int Count;

    @Expose
    public String PictureUrl;

    /**
     * Stays 0 when the key is absent from the JSON, as Count does.
     */
    @Expose
    public int Id;

    @Expose
    public String Title;

    public int getCount() {
        return Count;
    }

    public int getId() {
        return Id;
    }

    public String getPictureUrl() {
        return PictureUrl;
    }

    public String getThemeName() {
        return ThemeName;
    }

    public String getTitle() {
        return Title;
    }

    public void setCount(int count) {
        Count = count;
    }

    public void setId(int id) {
        Id = id;
    }

    public void setPictureUrl(String pictureUrl) {
        PictureUrl = pictureUrl;
    }

    public void setThemeName(String themeName) {
        ThemeName = themeName;
    }

    public void setTitle(String title) {
        Title = title;
    }
}
