/*
 * Holds one set of time-analysis figures as two parallel groups of fields: five with the BD
 * prefix, and five with the MD prefix plus MDTimehh. Every value, counts and averages included, is
 * a String with no default and no parsing or checking. A caller that does arithmetic must convert
 * the text and handle null or non-numeric values itself. Nothing ties an average field to the
 * total and count beside it; each value is stored exactly as set.
 */
package com.ellalin.desktop.bean.report;

public class TimeAnalysisItem {
    /**
     * Each getter returns its field as stored, and a field never set reads as null.
     */
    private String BDTotalAmo;
    private String BDSheetCount;
    private String BDAvgSheetAmo;
    private String BDTableUserCount;
    private String BDAvgUserAmo;

    /**
     * MDTimehh belongs only to the MD group; the BD group has no matching field.
     */
    private String MDTimehh;
    private String MDTotalAmo;
    private String MDSheetCount;
    private String MDAvgSheetAmo;
    private String MDTableUserCount;
    private String MDAvgUserAmo;

    public String getMDTimehh() {
        return MDTimehh;
    }

    public void setMDTimehh(String MDTimehh) {
        this.MDTimehh = MDTimehh;
    }

    public String getMDTotalAmo() {
        return MDTotalAmo;
    }

    public void setMDTotalAmo(String MDTotalAmo) {
        this.MDTotalAmo = MDTotalAmo;
    }

    public String getMDSheetCount() {
        return MDSheetCount;
    }

    public void setMDSheetCount(String MDSheetCount) {
        this.MDSheetCount = MDSheetCount;
    }

    public String getMDAvgSheetAmo() {
        return MDAvgSheetAmo;
    }

    public void setMDAvgSheetAmo(String MDAvgSheetAmo) {
        this.MDAvgSheetAmo = MDAvgSheetAmo;
    }

    public String getMDTableUserCount() {
        return MDTableUserCount;
    }

    public void setMDTableUserCount(String MDTableUserCount) {
        this.MDTableUserCount = MDTableUserCount;
    }

    public String getMDAvgUserAmo() {
        return MDAvgUserAmo;
    }

    public void setMDAvgUserAmo(String MDAvgUserAmo) {
        this.MDAvgUserAmo = MDAvgUserAmo;
    }

    public String getBDTotalAmo() {
        return BDTotalAmo;
    }

    public void setBDTotalAmo(String BDTotalAmo) {
        this.BDTotalAmo = BDTotalAmo;
    }

    public String getBDSheetCount() {
        return BDSheetCount;
    }

    public void setBDSheetCount(String BDSheetCount) {
        this.BDSheetCount = BDSheetCount;
    }

    public String getBDAvgSheetAmo() {
        return BDAvgSheetAmo;
    }

    public void setBDAvgSheetAmo(String BDAvgSheetAmo) {
        this.BDAvgSheetAmo = BDAvgSheetAmo;
    }

    public String getBDTableUserCount() {
        return BDTableUserCount;
    }

    public void setBDTableUserCount(String BDTableUserCount) {
        this.BDTableUserCount = BDTableUserCount;
    }

    public String getBDAvgUserAmo() {
        return BDAvgUserAmo;
    }

    public void setBDAvgUserAmo(String BDAvgUserAmo) {
        this.BDAvgUserAmo = BDAvgUserAmo;
    }
}
