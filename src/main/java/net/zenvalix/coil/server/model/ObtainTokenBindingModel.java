/*
 * Public Gson-exposed fields for a device token, an external access token, an Extra string, an int
 * Provider and a UserId string.
 */
package net.zenvalix.coil.server.model;

import com.google.gson.annotations.Expose;

public class ObtainTokenBindingModel {

    @Expose
    public String DeviceToken;
    @Expose
    public String ExternalAccessToken;
    @Expose
    public String Extra;
    @Expose
    public int Provider;
    @Expose
    public String UserId;
}
