/*
 * Extends BaseResponse with a LastVersion number and two URL strings, Url and VideoServerUrl, held
 * in public Gson-exposed fields.
 */
package net.zenvalix.coil.server.model;

import com.google.gson.annotations.Expose;
import com.prirator.base.response.BaseResponse;

public class AppServerUrlModel extends BaseResponse {

    @Expose
    public int LastVersion;
    @Expose
    public String Url;
    @Expose
    public String VideoServerUrl;
}
