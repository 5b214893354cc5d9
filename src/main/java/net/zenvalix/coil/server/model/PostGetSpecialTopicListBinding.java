/*
 * Three public int fields for Gson, each left at 0 when never assigned or absent from the JSON.
 */
package net.zenvalix.coil.server.model;

import com.google.gson.annotations.Expose;

public class PostGetSpecialTopicListBinding {

    @Expose
    public int ThemeId;
    @Expose
    public int LastId;
    @Expose
    public int PageCount;
}
