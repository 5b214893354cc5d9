/*
 * Extends BaseResponse with one post plus follow and favorite flags that sit beside the post
 * rather than inside it.
 */
package net.zenvalix.coil.server.model;

import com.google.gson.annotations.Expose;
import com.prirator.base.response.BaseResponse;

public class PostDetailModel extends BaseResponse{
    @Expose
    public PostInfo Post;
    @Expose
    public boolean IsFollow;
    /**
     * IsFavorited is a separate field from Post.IsFavorite; nothing here copies one into the
     * other.
     */
    @Expose
    public boolean IsFavorited;
}
