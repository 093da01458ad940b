/*
 * Pairs a sheet ID with an int status that is 0 until set. toString shows both, for example
 * SalesSheetCancel{sheetID='S1', Status=0}, and a null ID prints as 'null'.
 */
package com.ellalin.desktop.module.sales.bean;

public class SalesSheetCancel {

    private String sheetID;
    private int Status;

    public String getSheetID() {
        return sheetID;
    }

    public void setSheetID(String sheetID) {
        this.sheetID = sheetID;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    @Override
    public String toString() {
        return "SalesSheetCancel{" +
                "sheetID='" + sheetID + '\'' +
                ", Status=" + Status +
                '}';
    }
}
