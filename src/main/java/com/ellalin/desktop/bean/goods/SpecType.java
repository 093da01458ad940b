/*
 * SpecType is a specification attribute (for example an ID and name from Attribute) that holds a
 * list of SpecTypeValue options. Options are added lazily through addSpecTypeValue, or the whole
 * list is replaced with the setter. When parceled, the Attribute data goes first, then the list.
 * The Parcel constructor reads the list with SpecTypeValue's class loader.
 */
package com.ellalin.desktop.bean.goods;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class SpecType extends Attribute implements Parcelable {
    private List<SpecTypeValue> SpecTypeValueList; //属性值列表

    public SpecType() {
        super();
    }

    /**
     * Splits on the full-width comma "，", not the ASCII comma. For example "10，颜色" sets ID "10"
     * and name "颜色". Any other number of parts leaves both unset. A null str throws
     * NullPointerException.
     */
    public SpecType(String str) {
        String[] items = str.split("，");
        if (items.length == 2) {
            setAttributeID(items[0]);
            setAttributeName(items[1]);
        }
    }

    public List<SpecTypeValue> getSpecTypeValueList() {
        return SpecTypeValueList;
    }

    public void setSpecTypeValueList(List<SpecTypeValue> specTypeValueList) {
        SpecTypeValueList = specTypeValueList;
    }

    /**
     * Creates the list on first use, so adding works even if no list was ever set.
     */
    public void addSpecTypeValue(SpecTypeValue specTypeValue) {
        if (SpecTypeValueList == null) {
            SpecTypeValueList = new ArrayList<>();
        }
        SpecTypeValueList.add(specTypeValue);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // writeList stores each element with its type. A null list is written as a marker, and
        // readArrayList returns null for it, so null survives the round trip.
        dest.writeList(this.SpecTypeValueList);
    }

    protected SpecType(Parcel in) {
        super(in);
        this.SpecTypeValueList = in.readArrayList(SpecTypeValue.class.getClassLoader());
    }

    public static final Creator<SpecType> CREATOR = new Creator<SpecType>() {
        @Override
        public SpecType createFromParcel(Parcel source) {
            return new SpecType(source);
        }

        @Override
        public SpecType[] newArray(int size) {
            return new SpecType[size];
        }
    };

    /**
     * These overrides only delegate. Equality stays exactly as Attribute defines it.
     */
    @Override
    public boolean equals(Object obj) {
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
