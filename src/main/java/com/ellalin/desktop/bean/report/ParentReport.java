/*
 * Pairs a list of report entries with a separate list of row actions. Both fields are
 * package-visible and have no default, so each getter returns null until its setter has run, and
 * then returns the same list instance that was set.
 */
package com.ellalin.desktop.bean.report;

import java.util.List;

public class ParentReport {
    List<ChildReportItem> childReportItems;
    List<ChildReportRowAction> childReportRowActions;

    public List<ChildReportItem> getChildReportItems() {
        return childReportItems;
    }

    public void setChildReportItems(List<ChildReportItem> childReportItems) {
        this.childReportItems = childReportItems;
    }

    public List<ChildReportRowAction> getChildReportRowActions() {
        return childReportRowActions;
    }

    public void setChildReportRowActions(List<ChildReportRowAction> childReportRowActions) {
        this.childReportRowActions = childReportRowActions;
    }

}
