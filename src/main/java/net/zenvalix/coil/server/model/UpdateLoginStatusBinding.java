/*
 * Request body with a LoginStatus int and a Code string, sent under keys named like the fields.
 */
package net.zenvalix.coil.server.model;

import com.google.gson.annotations.Expose;

public class UpdateLoginStatusBinding {
    @Expose
    public int LoginStatus;

    @Expose
    public String Code;
}
