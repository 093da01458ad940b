/*
 * Pairs a printer type's ID with its display name and makes the pair Parcelable, writing both
 * strings in one fixed order. It has no equals override, so list lookups on PrinterType objects
 * compare references rather than IDs.
 */
package com.ellalin.desktop.module.print.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PrinterType implements Parcelable{
    private String PrinterTypeID;
    private String PrinterTypeName;

    public String getPrinterTypeID() {
        return PrinterTypeID;
    }

    public void setPrinterTypeID(String printerTypeID) {
        PrinterTypeID = printerTypeID;
    }

    public String getPrinterTypeName() {
        return PrinterTypeName;
    }

    public void setPrinterTypeName(String printerTypeName) {
        PrinterTypeName = printerTypeName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // ID first, then name; the Parcel constructor reads in the same order.
        dest.writeString(this.PrinterTypeID);
        dest.writeString(this.PrinterTypeName);
    }

    public PrinterType() {
    }

    /**
     * Must read ID before name to match writeToParcel; swapping them would show the ID where the
     * name is expected.
     */
    protected PrinterType(Parcel in) {
        this.PrinterTypeID = in.readString();
        this.PrinterTypeName = in.readString();
    }

    public static final Parcelable.Creator<PrinterType> CREATOR = new Parcelable.Creator<PrinterType>() {
        @Override
        public PrinterType createFromParcel(Parcel source) {
            return new PrinterType(source);
        }

        @Override
        public PrinterType[] newArray(int size) {
            return new PrinterType[size];
        }
    };
}
