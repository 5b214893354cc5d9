/*
 * Adds one public PostId int to what BaseResponse already carries.
 */
package net.zenvalix.coil.server.model;

import com.google.gson.annotations.Expose;
import com.prirator.base.response.BaseResponse;

public class CreatePostModel extends BaseResponse {

    @Expose
    public int PostId;

}
