package net.zenvalix.coil.entity;

/**
 * One selectable report option, made of a reason text, a numeric id and a selection flag.
 */
public class ReportEntity {
    private String reportCase;
    private int reportId;
    /**
     * The flag is kept per instance, and nothing here enforces that only one option in a list is
     * selected.
     */
    private boolean isSelected;

    public ReportEntity(String reportCase, int reportId, boolean isSelected) {
        this.reportCase = reportCase;
        this.reportId = reportId;
        this.isSelected = isSelected;
    }

    public String getReportCase() {
        return reportCase;
    }

    public int getReportId() {
        return reportId;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setReportCase(String reportCase) {
        this.reportCase = reportCase;
    }

    public void setReportId(int reportId) {
        this.reportId = reportId;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
