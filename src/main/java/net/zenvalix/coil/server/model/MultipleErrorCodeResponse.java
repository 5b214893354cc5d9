/*
 * An int ErrorCode plus a list of message strings; unlike the model classes here, it does not
 * extend BaseResponse.
 */
package net.zenvalix.coil.server.model;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * 多个错误信息返回体
 */

public class MultipleErrorCodeResponse {
    /**
     * Message : 报错信息
     */

    @Expose
    public int ErrorCode;
    @Expose
    public List<String> Message;
}
