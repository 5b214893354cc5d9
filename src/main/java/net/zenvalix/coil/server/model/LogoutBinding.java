/*
 * One public DeviceToken string exposed to Gson, with no accessors.
 */
package net.zenvalix.coil.server.model;

import com.google.gson.annotations.Expose;

public class LogoutBinding {

    @Expose
    public String DeviceToken;

}
