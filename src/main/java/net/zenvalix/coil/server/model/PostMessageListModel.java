/*
 * Extends BaseResponse with a TotalCount and a list of messages; nothing here ties TotalCount to
 * the list's size.
 */
package net.zenvalix.coil.server.model;

import com.google.gson.annotations.Expose;
import com.prirator.base.response.BaseResponse;

import java.util.List;

public class PostMessageListModel extends BaseResponse {
    @Expose
    public int TotalCount;
    @Expose
    public List<PostMessageInfo> List;
}
