/*
 * Wraps a single int count so it can travel in a Parcel, written and read as one int.
 */
package com.ellalin.desktop.module.print.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PrintTime implements Parcelable{
    /**
     * Stays 0 when created with the no-argument constructor and never set.
     */
    private int PrintTimes;

    public int getPrintTimes() {
        return PrintTimes;
    }

    public void setPrintTimes(int printTimes) {
        PrintTimes = printTimes;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The lone int is the whole parcel payload, matching the single readInt in the Parcel
        // constructor.
        dest.writeInt(this.PrintTimes);
    }

    public PrintTime() {
    }

    protected PrintTime(Parcel in) {
        this.PrintTimes = in.readInt();
    }

    public static final Parcelable.Creator<PrintTime> CREATOR = new Parcelable.Creator<PrintTime>() {
        @Override
        public PrintTime createFromParcel(Parcel source) {
            return new PrintTime(source);
        }

        @Override
        public PrintTime[] newArray(int size) {
            return new PrintTime[size];
        }
    };
}
