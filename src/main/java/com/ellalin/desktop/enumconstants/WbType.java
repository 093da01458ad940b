/*
 * String values for web-view types.
 */
package com.ellalin.desktop.enumconstants;

public enum WbType {
    Target("Target"),
    Kpi("KPI"),
    Business("Business"),
    Report("Report"),
    BasicSet("BasicSet"),
    Wait("Wait"),
    Erp("ERP"),
    EntSys("EntSys"),
    KpiPos("KPI_Pos");

    public final String value;

    WbType(String value) {
        this.value = value;
    }

    /**
     * True only for exactly ERP or KPI_Pos, case-sensitive; null gives false, since equals is
     * called on the constant's value.
     */
    public static boolean isH5(String webViewType) {
        return Erp.value.equals(webViewType) || KpiPos.value.equals(webViewType);
    }
}
