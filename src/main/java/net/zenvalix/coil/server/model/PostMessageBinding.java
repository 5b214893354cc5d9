/*
 * Gson-mapped holder for a single MessageId int, 0 when not set.
 */
package net.zenvalix.coil.server.model;

import com.google.gson.annotations.Expose;

public class PostMessageBinding {
    @Expose
    public int MessageId;
}
