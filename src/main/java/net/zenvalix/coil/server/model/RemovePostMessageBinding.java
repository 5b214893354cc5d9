/*
 * Gson-mapped holder for a single MessageId int, defaulting to 0.
 */
package net.zenvalix.coil.server.model;

import com.google.gson.annotations.Expose;

public class RemovePostMessageBinding {
    @Expose
    public int MessageId;
}
