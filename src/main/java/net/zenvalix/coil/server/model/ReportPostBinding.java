/*
 * Pairs a PostId with a ReportType code in private fields; Gson reads them by reflection and the
 * setters store values unchecked.
 */
package net.zenvalix.coil.server.model;

import com.google.gson.annotations.Expose;

public class ReportPostBinding {
    @Expose
    private int PostId;
    @Expose
    private int ReportType;

    public int getPostId () {
        return PostId;
    }

    public int getReportType () {
        return ReportType;
    }

    public void setPostId (int PostId) {
        this.PostId = PostId;
    }

    public void setReportType (int ReportType) {
        this.ReportType = ReportType;
    }
}
