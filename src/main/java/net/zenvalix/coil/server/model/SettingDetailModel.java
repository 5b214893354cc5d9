/*
 * Extends BaseResponse with two flags, IsNewsEnabled and IsPushEnabled, both false when absent
 * from the JSON.
 */
package net.zenvalix.coil.server.model;

import com.google.gson.annotations.Expose;
import com.prirator.base.response.BaseResponse;

public class SettingDetailModel extends BaseResponse {

    @Expose
    public boolean IsNewsEnabled;
    @Expose
    public boolean IsPushEnabled;

}
