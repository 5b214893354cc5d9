/*
 * Four public int fields, Id, LastPostId, PageCount and SortType, exposed to Gson; each is 0 until
 * assigned.
 */
package net.zenvalix.coil.server.model;

import com.google.gson.annotations.Expose;

public class GetSpecialTopicPostsByIdBinding {

    @Expose
    public int Id;
    @Expose
    public int LastPostId;
    @Expose
    public int PageCount;
    @Expose
    public int SortType;

}
