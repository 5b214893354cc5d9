/*
 * Carries one IsEnabled flag for Gson, false unless assigned.
 */
package net.zenvalix.coil.server.model;

import com.google.gson.annotations.Expose;

public class SettingSwitchBinding {
    @Expose
    public boolean IsEnabled;
}
