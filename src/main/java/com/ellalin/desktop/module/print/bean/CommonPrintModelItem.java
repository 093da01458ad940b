/*
 * Parcelable base item that carries two strings, a display name and a comparison key. The parcel
 * constructor reads them in the same order writeToParcel writes them. PrintModel extends it and
 * adds its own fields after these two in the parcel.
 */
package com.ellalin.desktop.module.print.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CommonPrintModelItem implements Parcelable {

    private String name;
    /**
     * PrintModel overrides getCompareParam to return its ModelID, so for that subclass this field
     * is parcelled but not returned.
     */
    private String compareParam;

    public CommonPrintModelItem() {
    }

    /**
     * Reads name first and then compareParam. This must stay in step with writeToParcel.
     */
    protected CommonPrintModelItem(Parcel in) {
        name = in.readString();
        compareParam = in.readString();
    }

    public static final Creator<CommonPrintModelItem> CREATOR = new Creator<CommonPrintModelItem>() {
        @Override
        public CommonPrintModelItem createFromParcel(Parcel in) {
            return new CommonPrintModelItem(in);
        }

        @Override
        public CommonPrintModelItem[] newArray(int size) {
            return new CommonPrintModelItem[size];
        }
    };

    public String getCompareParam() {
        return compareParam;
    }

    public void setCompareParam(String compareParam) {
        this.compareParam = compareParam;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(compareParam);
    }
}
