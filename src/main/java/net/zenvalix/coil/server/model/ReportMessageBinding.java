/*
 * Pairs a MessageId with a ReportType code in private fields set through setters. The class gives
 * ReportType no meaning of its own, so any int, including 0, is passed on.
 */
package net.zenvalix.coil.server.model;

import com.google.gson.annotations.Expose;

public class ReportMessageBinding {
    @Expose
    private int MessageId;
    @Expose
    private int ReportType;

    public int getMessageId () {
        return MessageId;
    }

    public int getReportType () {
        return ReportType;
    }

    public void setMessageId (int MessageId) {
        this.MessageId = MessageId;
    }

    public void setReportType (int ReportType) {
        this.ReportType = ReportType;
    }
}
