/*
 * Holds one seat category, with its ids, name and sort order, and makes it Parcelable. The Parcel
 * constructor reads back the three strings and one int in the same order writeToParcel writes
 * them, and CREATOR hands that constructor to the framework. equals and hashCode are not
 * overridden, so instances compare by identity.
 */
package com.ellalin.desktop.module.sales.bean.table;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 功 能：位置分类表
 */
public class BaseTableClass implements Parcelable {

    private String BaseID;
    private String TableClassID;
    private String TableClassName;
    private int SortBy;

    public BaseTableClass() {
    }

    public String getBaseID() {
        return BaseID;
    }

    public void setBaseID(String value) {
        BaseID = value;
    }

    public String getTableClassID() {
        return TableClassID;
    }

    public void setTableClassID(String value) {
        TableClassID = value;
    }

    public String getTableClassName() {
        return TableClassName;
    }

    public void setTableClassName(String value) {
        TableClassName = value;
    }

    public int getSortBy() {
        return SortBy;
    }

    public void setSortBy(int value) {
        SortBy = value;
    }

    /**
     * This must mirror writeToParcel: BaseID, TableClassID and TableClassName as strings, then
     * SortBy as an int. Any change to one side has to be made to the other.
     */
    protected BaseTableClass(Parcel in) {
        BaseID = in.readString();
        TableClassID = in.readString();
        TableClassName = in.readString();
        SortBy = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(BaseID);
        dest.writeString(TableClassID);
        dest.writeString(TableClassName);
        dest.writeInt(SortBy);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The framework calls createFromParcel to rebuild an instance and newArray to allocate typed
     * arrays when unparceling lists.
     */
    public static final Creator<BaseTableClass> CREATOR = new Creator<BaseTableClass>() {
        @Override
        public BaseTableClass createFromParcel(Parcel in) {
            return new BaseTableClass(in);
        }

        @Override
        public BaseTableClass[] newArray(int size) {
            return new BaseTableClass[size];
        }
    };
}
