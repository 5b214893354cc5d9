/*
 * Common reply fields exposed to Gson; an ErrorCode of 0 means success.
 */
package com.prirator.base.response;

import com.google.gson.annotations.Expose;

public class BaseResponse {
    @Expose
    public int ErrorCode;
    @Expose
    public String ErrorMessage;

    public boolean isSuccess() {
        return ErrorCode == 0;
    }
}
