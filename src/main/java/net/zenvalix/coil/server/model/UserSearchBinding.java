/*
 * Request body whose single exposed field, Keyword, Gson serializes when the search is sent.
 */
package net.zenvalix.coil.server.model;

import com.google.gson.annotations.Expose;

public class UserSearchBinding {
    @Expose
    private String Keyword;

    public String getKeyword() {
        return Keyword;
    }

    public void setKeyword(String keyword) {
        Keyword = keyword;
    }
}
