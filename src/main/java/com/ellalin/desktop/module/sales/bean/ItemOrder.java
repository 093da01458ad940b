/*
 * Describes one sort choice as a display title, the column to sort on and a direction held in desc
 * as "ASC" or "DESC". isDesc and isAsc compare desc exactly and are case-sensitive, so "desc",
 * null or any other text makes both return false. The object is Parcelable, and its three strings
 * travel in a fixed order.
 */
package com.ellalin.desktop.module.sales.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ItemOrder implements Parcelable {

    private String title;
    private String column;
    private String desc;

    public static final String ASC = "ASC";
    public static final String DESC = "DESC";

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getColumn() {
        return column;
    }

    public void setColumn(String column) {
        this.column = column;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public boolean isDesc() {
        return DESC.equals(this.desc);
    }

    public boolean isAsc() {
        return ASC.equals(this.desc);
    }

    public static final Creator<ItemOrder> CREATOR = new Creator<ItemOrder>() {
        @Override
        public ItemOrder createFromParcel(Parcel in) {
            return new ItemOrder(in);
        }

        @Override
        public ItemOrder[] newArray(int size) {
            return new ItemOrder[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes title, column and desc in that order. The Parcel constructor reads them in the same
     * order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.column);
        dest.writeString(this.desc);
    }

    public ItemOrder() {
    }

    protected ItemOrder(Parcel in) {
        this.title = in.readString();
        this.column = in.readString();
        this.desc = in.readString();
    }
}
