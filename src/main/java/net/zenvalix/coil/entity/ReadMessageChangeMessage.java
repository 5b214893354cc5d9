/*
 * Message that pairs a notification category with whether a message was received or read.
 */
package net.zenvalix.coil.entity;

import net.zenvalix.coil.server.type.EnumNotifyType;

public class ReadMessageChangeMessage {
    private Type type;
    private EnumNotifyType mNotifyType;

    public ReadMessageChangeMessage(Type type, EnumNotifyType notifyType) {
        this.type = type;
        this.mNotifyType = notifyType;
    }

    /**
     * This nested enum is a separate type from the same-named Type enums in the other message
     * classes, so their values are not interchangeable.
     */
    public enum Type {
        Receive,
        Read
    }

    public EnumNotifyType getNotifyType() {
        return mNotifyType;
    }

    public Type getType() {
        return type;
    }

    public void setNotifyType(EnumNotifyType notifyType) {
        this.mNotifyType = notifyType;
    }

    public void setType(Type type) {
        this.type = type;
    }
}
