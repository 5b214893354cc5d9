/*
 * Response wrapper that adds one VideoId int to BaseResponse; it is 0 if the JSON omits it.
 */
package net.zenvalix.coil.server.model;

import com.google.gson.annotations.Expose;
import com.prirator.base.response.BaseResponse;

public class UploadVideoViewModel extends BaseResponse {
    @Expose
    public int VideoId;
}
