/*
 * Holds a report group's name and id as two independent strings, the same pair that each
 * ChildReportItem also carries.
 */
package com.ellalin.desktop.bean.report;

public class ReportGroup {
    private String ReportGroupName;
    private String ReportGroupID;

    public String getReportGroupName() {
        return ReportGroupName;
    }

    public void setReportGroupName(String reportGroupName) {
        ReportGroupName = reportGroupName;
    }

    public String getReportGroupID() {
        return ReportGroupID;
    }

    public void setReportGroupID(String reportGroupID) {
        ReportGroupID = reportGroupID;
    }
}
