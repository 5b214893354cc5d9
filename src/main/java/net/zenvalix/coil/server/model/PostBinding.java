/*
 * Gson-mapped holder for a single post id, kept in the public int PostId and 0 when never
 * assigned.
 */
package net.zenvalix.coil.server.model;

import com.google.gson.annotations.Expose;

public class PostBinding {
    @Expose
    public int PostId;
}
