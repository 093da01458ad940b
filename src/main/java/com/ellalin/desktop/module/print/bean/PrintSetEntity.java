/*
 * Parcelable holder for three lists: print settings in table1, their items in table2 and print
 * times in table3. Each list is written with writeList and read back in the same order. Element
 * class loaders are passed when reading so the Parcelable elements can be recreated.
 */
package com.ellalin.desktop.module.print.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class PrintSetEntity implements Parcelable {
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
        // The order table1, table2, table3 here must match the reads in the parcel constructor.
        dest.writeList(this.table1);
        dest.writeList(this.table2);
        dest.writeList(this.table3);
    }

    public PrintSetEntity() {
    }

    /**
     * table1 and table2 come from readArrayList, so a list that was written as null comes back
     * null. table3 is a new ArrayList filled by readList, so it is never null after unparceling.
     */
    protected PrintSetEntity(Parcel in) {
        this.table1 = in.readArrayList(PrintSet.class.getClassLoader());
        this.table2 = in.readArrayList(PrintSetItems.class.getClassLoader());
        this.table3 = new ArrayList<>();
        in.readList(this.table3, PrintTime.class.getClassLoader());
    }

    public static final Parcelable.Creator<PrintSetEntity> CREATOR = new Parcelable.Creator<PrintSetEntity>() {
        @Override
        public PrintSetEntity createFromParcel(Parcel source) {
            return new PrintSetEntity(source);
        }

        @Override
        public PrintSetEntity[] newArray(int size) {
            return new PrintSetEntity[size];
        }
    };
}
