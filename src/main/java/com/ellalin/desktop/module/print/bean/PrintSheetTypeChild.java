/*
 * Plain holder for a child sheet type's ID and name, with only getters and setters. Unlike the
 * other print beans it is not Parcelable, so it cannot be written to a Parcel or Bundle as an
 * object.
 */
package com.ellalin.desktop.module.print.bean;

public class PrintSheetTypeChild{
    private String PrintSheetTypeChildID;
    private String PrintSheetTypeChildName;

    public String getPrintSheetTypeChildID() {
        return PrintSheetTypeChildID;
    }

    public void setPrintSheetTypeChildID(String printSheetTypeChildID) {
        PrintSheetTypeChildID = printSheetTypeChildID;
    }

    public String getPrintSheetTypeChildName() {
        return PrintSheetTypeChildName;
    }

    public void setPrintSheetTypeChildName(String printSheetTypeChildName) {
        PrintSheetTypeChildName = printSheetTypeChildName;
    }
}
