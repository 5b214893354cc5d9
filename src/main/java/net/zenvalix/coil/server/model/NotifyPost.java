/*
 * Serializable, Gson-mapped summary of a post holding its Id, Content and PictureUrl, each private
 * behind a getter and setter. NotifyInfo keeps one in its Post field. Being Serializable lets it
 * be written along with a serialized NotifyInfo.
 */
package net.zenvalix.coil.server.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class NotifyPost implements Serializable {

    @Expose
    private String Content;
    @Expose
    private int Id;
    @Expose
    private String PictureUrl;

    public String getContent() {
        return Content;
    }

    public int getId() {
        return Id;
    }

    public String getPictureUrl() {
        return PictureUrl;
    }

    public void setContent(String Content) {
        this.Content = Content;
    }

    public void setId(int Id) {
        this.Id = Id;
    }

    public void setPictureUrl(String PictureUrl) {
        this.PictureUrl = PictureUrl;
    }
}
