/*
 * Holds a private LastNotifyId and an int Type for Gson behind getters and setters.
 */
package net.zenvalix.coil.server.model;

import com.google.gson.annotations.Expose;

public class NotifyListBinding {
    /**
     * LastNotifyId : 最后一条消息的Id
     */

    @Expose
    private int LastNotifyId;
    /**
     * The comment above does not cover this field. It is 0 until set, and this class defines none
     * of its values.
     */
    @Expose
    private int Type;

    public int getLastNotifyId() {
        return LastNotifyId;
    }

    public int getType() {
        return Type;
    }

    public void setLastNotifyId(int LastNotifyId) {
        this.LastNotifyId = LastNotifyId;
    }

    public void setType(int Type) {
        this.Type = Type;
    }
}
