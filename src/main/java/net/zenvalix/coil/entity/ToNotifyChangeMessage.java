/*
 * Message that pairs a notification category with a Receive or Read change type.
 */
package net.zenvalix.coil.entity;

import net.zenvalix.coil.server.type.EnumNotifyType;

public class ToNotifyChangeMessage {
    private Type type;
    private EnumNotifyType mNotifyType;

    public ToNotifyChangeMessage(Type type, EnumNotifyType notifyType) {
        this.type = type;
        this.mNotifyType = notifyType;
    }

    /**
     * This is a separate nested enum, so a Type from another message class cannot be used here
     * even though the value names match.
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
