/*
 * Request body with one public UserId int, sent as JSON under that key.
 */
package net.zenvalix.coil.server.model;

import com.google.gson.annotations.Expose;

public class UserBinding {
    @Expose
    public int UserId;
}
