/*
 * Carries one topic Id for Gson; the public field and its getter and setter all reach the same
 * value.
 */
package net.zenvalix.coil.server.model;

import com.google.gson.annotations.Expose;

public class PostGetSpecialTopicDetailBinding {

    @Expose
    public int Id;

    public int getId() {
        return Id;
    }

    public void setId(int Id) {
        this.Id = Id;
    }
}
