/*
 * Request body that sends one Keyword string as JSON under that key; it is null until set.
 */
package net.zenvalix.coil.server.model;

import com.google.gson.annotations.Expose;

public class TagSearchBinding {

    @Expose
    private String Keyword;

    public String getKeyword() {
        return Keyword;
    }

    public void setKeyword(String keyword) {
        Keyword = keyword;
    }
}
