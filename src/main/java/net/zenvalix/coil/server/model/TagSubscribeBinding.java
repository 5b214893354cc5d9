/*
 * Request body that sends one TagName string as JSON under that exact key; it is null until set.
 */
package net.zenvalix.coil.server.model;

import com.google.gson.annotations.Expose;

public class TagSubscribeBinding {
    @Expose
    private String TagName;

    public String getTagName() {
        return TagName;
    }

    public void setTagName(String tagName) {
        TagName = tagName;
    }
}
