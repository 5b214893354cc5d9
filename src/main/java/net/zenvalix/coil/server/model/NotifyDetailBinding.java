/*
 * One public Id int exposed to Gson; 0 until assigned.
 */
package net.zenvalix.coil.server.model;

import com.google.gson.annotations.Expose;

public class NotifyDetailBinding {
    /**
     * Id : 推送消息Id
     */

    @Expose
    public int Id;

}
