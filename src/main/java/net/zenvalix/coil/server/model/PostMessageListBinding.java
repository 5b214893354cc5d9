/*
 * Pairs a PostId with a LastMessageId for Gson; both default to 0.
 */
package net.zenvalix.coil.server.model;

import com.google.gson.annotations.Expose;

public class PostMessageListBinding {
    @Expose
    public int PostId;
    @Expose
    public int LastMessageId;
}
