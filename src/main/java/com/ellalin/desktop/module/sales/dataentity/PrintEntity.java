/*
 * Carries print settings, print set items and print times as three lists, and makes them
 * Parcelable so they can pass through an Android Parcel. writeToParcel and the Parcel constructor
 * must handle the tables in the same order: one, two, three. CREATOR is the entry point Android
 * uses to rebuild an instance.
 */
package com.ellalin.desktop.module.sales.dataentity;

import android.os.Parcel;
import android.os.Parcelable;

import com.ellalin.desktop.module.print.bean.PrintSet;
import com.ellalin.desktop.module.print.bean.PrintSetItems;
import com.ellalin.desktop.module.print.bean.PrintTime;

import java.util.ArrayList;
import java.util.List;

public class PrintEntity implements Parcelable {
    private List<PrintSet> table1;
    private List<PrintSetItems> table2;
    private List<PrintTime> table3;

    public List<PrintSet> getTable1() {
        return table1;
    }

    public void setTable1(List<PrintSet> table1) {
        this.table1 = table1;
    }

    public List<PrintSetItems> getTable2() {
        return table2;
    }

    public void setTable2(List<PrintSetItems> table2) {
        this.table2 = table2;
    }

    public List<PrintTime> getTable3() {
        return table3;
    }

    public void setTable3(List<PrintTime> table3) {
        this.table3 = table3;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the reads in the Parcel constructor; swapping two writes would
        // load each list into the wrong field.
        dest.writeList(this.table1);
        dest.writeList(this.table2);
        dest.writeList(this.table3);
    }

    public PrintEntity() {
    }

    protected PrintEntity(Parcel in) {
        this.table1 = in.readArrayList(PrintSet.class.getClassLoader());
        this.table2 = in.readArrayList(PrintSetItems.class.getClassLoader());
        // table3 is created here before readList fills it, so it is never null after unparceling.
        // table1 and table2 instead take whatever readArrayList returns.
        this.table3 = new ArrayList<PrintTime>();
        in.readList(this.table3, PrintTime.class.getClassLoader());
    }

    public static final Parcelable.Creator<PrintEntity> CREATOR = new Parcelable.Creator<PrintEntity>() {
        @Override
        public PrintEntity createFromParcel(Parcel source) {
            return new PrintEntity(source);
        }

        @Override
        public PrintEntity[] newArray(int size) {
            return new PrintEntity[size];
        }
    };
}
