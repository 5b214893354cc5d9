/*
 * Serializable push payload; Gson fills the @Expose fields and the receiver sets alert separately.
 */
package net.zenvalix.coil.notification;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class PushMessage implements Serializable
{
    @Expose
    public String messageId;
    @Expose
    public String messageType;
    @Expose
    public String extraData;

    public String alert;
}
