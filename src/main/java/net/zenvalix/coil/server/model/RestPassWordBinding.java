/*
 * Holds a single Password string for Gson, stored as given and null until setPassword is called.
 */
package net.zenvalix.coil.server.model;

import com.google.gson.annotations.Expose;

public class RestPassWordBinding {
    @Expose
    private String Password;

    public String getPassword () {
        return Password;
    }

    public void setPassword (String Password) {
        this.Password = Password;
    }
}
