/*
 * Tag name and picture URL, Serializable so that a serialized PostInfo can carry its TagList; the
 * public fields and the accessors reach the same values.
 */
package net.zenvalix.coil.server.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class SimpleTagInfo implements Serializable {
    @Expose
    public String Name;
    @Expose
    public String PictureUrl;

    public String getName() {
        return Name;
    }

    public String getPictureUrl() {
        return PictureUrl;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setPictureUrl(String pictureUrl) {
        PictureUrl = pictureUrl;
    }
}
