/*
 * Message that pairs a notification category with a Receive or Read change.
 */
package net.zenvalix.coil.entity;

import net.zenvalix.coil.server.type.EnumNotifyType;

public class ReceiveMessageChangeMessage {
    private Type type;
    private EnumNotifyType mNotifyType;

    public ReceiveMessageChangeMessage(Type type, EnumNotifyType notifyType) {
        this.type = type;
        this.mNotifyType = notifyType;
    }

    /**
     * The values match those of the sibling message classes, but as a distinct nested type they
     * cannot be passed where another class's Type is expected.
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
