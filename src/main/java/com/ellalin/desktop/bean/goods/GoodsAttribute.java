/*
 * Parcelable attribute type with no state of its own: writing and reading both delegate entirely
 * to Attribute. Its CREATOR lets parcels and typed lists rebuild GoodsAttribute instances.
 */
package com.ellalin.desktop.bean.goods;

import android.os.Parcel;
import android.os.Parcelable;

public class GoodsAttribute extends Attribute implements Parcelable {

    public GoodsAttribute() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    protected GoodsAttribute(Parcel in) {
        super(in);
    }

    public static final Creator<GoodsAttribute> CREATOR = new Creator<GoodsAttribute>() {
        @Override
        public GoodsAttribute createFromParcel(Parcel in) {
            return new GoodsAttribute(in);
        }

        @Override
        public GoodsAttribute[] newArray(int size) {
            return new GoodsAttribute[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
