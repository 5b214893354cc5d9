/*
 * Carries a single int Version field, exposed to Gson and read or written directly.
 */
package net.zenvalix.coil.server.model;

import com.google.gson.annotations.Expose;

public class AppServerUrlBinding {

    @Expose
    public int Version;

}
