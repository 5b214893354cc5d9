/*
 * Two public Gson-exposed fields, Content and MessageId, with no accessors, so callers assign them
 * directly.
 */
package net.zenvalix.coil.server.model;

import com.google.gson.annotations.Expose;

public class EditPostMessageBinding {

    /**
     * Content : 消息内容
     * MessageId : 消息Id
     */

    @Expose
    public String Content;
    @Expose
    public int MessageId;

}
