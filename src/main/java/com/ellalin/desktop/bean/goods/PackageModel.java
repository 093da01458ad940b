/*
 * Extends Sku with a sub-unit name and decides whether the package describes a real multi-unit
 * package. writeToParcel writes the Sku fields first and then PUnit, and the Parcel constructor
 * reads them in that order. isEmpty and isRefEmpty read the conversion ratio from getRef as a
 * float.
 */
package com.ellalin.desktop.bean.goods;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class PackageModel extends Sku implements Parcelable {

    /**
     * 子单位
     */
    private String PUnit;

    public String getPUnit() {
        return PUnit;
    }

    public void setPUnit(String PUnit) {
        this.PUnit = PUnit;
    }

    public PackageModel(Parcel source) {
        super(source);
        this.PUnit = source.readString();
    }

    public PackageModel() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.PUnit);
    }

    public static final Parcelable.Creator<PackageModel> CREATOR = new Parcelable.Creator<PackageModel>() {
        public PackageModel[] newArray(int size) {
            return new PackageModel[size];
        }

        public PackageModel createFromParcel(Parcel source) {
            return new PackageModel(source);
        }
    };

    /**
     * Returns true when getRef is null or blank, when it parses to exactly 1.0, or when PUnit is
     * null or blank. For example, Ref "1" with PUnit "box" is empty, and Ref "12" with PUnit "box"
     * is not. A Ref that is not numeric makes Float.parseFloat throw NumberFormatException.
     */
    public boolean isEmpty() {

        return this.getRef() == null
                || this.getRef().length() == 0
                || Float.parseFloat(this.getRef()) == 1.0f
                || this.getPUnit() == null
                || this.getPUnit().length() == 0;

    }


    /**
     * Same ratio test as isEmpty but ignores PUnit; TextUtils.isEmpty covers null and "". A Ref of
     * "1.0" counts as empty.
     */
    public boolean isRefEmpty() {
        return TextUtils.isEmpty(this.getRef()) || Float.parseFloat(this.getRef()) == 1.0f;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
