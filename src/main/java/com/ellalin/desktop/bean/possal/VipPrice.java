/*
 * Holds three text values for one id, a price id and a discount, with defaults for the last two,
 * and moves them through an Android Parcel. writeToParcel and the Parcel constructor handle the
 * values in the same sequence: id, price id, discount.
 */
package com.ellalin.desktop.bean.possal;

import android.os.Parcel;
import android.os.Parcelable;

public class VipPrice implements Parcelable {

    /**
     * The text "1"; a new instance has this discount until setDiscount is called.
     */
    public static final String DEFAULT_DISCOUNT = String.valueOf(1);

    /**
     * The decimal text of the ordinal of DefPriceTypePosPrice, so reordering that enum's constants
     * changes this default.
     */
    public static final String DEFAULT_DEF_PRICE_ID = String.valueOf(BaseGoodsSkuItems.DefPriceType.DefPriceTypePosPrice.ordinal());

    private String mVipId;

    private String mDefPriceId = DEFAULT_DEF_PRICE_ID;

    private String mDiscount = DEFAULT_DISCOUNT;

    public VipPrice() {
    }

    /**
     * Overwrites both defaults with whatever was written, so a null written for the price id or
     * discount comes back as null, not as the default.
     */
    protected VipPrice(Parcel in) {
        mVipId = in.readString();
        mDefPriceId = in.readString();
        mDiscount = in.readString();
    }

    public static final Creator<VipPrice> CREATOR = new Creator<VipPrice>() {
        @Override
        public VipPrice createFromParcel(Parcel in) {
            return new VipPrice(in);
        }

        @Override
        public VipPrice[] newArray(int size) {
            return new VipPrice[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mVipId);
        dest.writeString(mDefPriceId);
        dest.writeString(mDiscount);
    }

    public String getVipId() {
        return mVipId;
    }

    public void setVipId(String mVipId) {
        this.mVipId = mVipId;
    }

    public String getDefPriceId() {
        return mDefPriceId;
    }

    public void setDefPriceId(String mDefPriceId) {
        this.mDefPriceId = mDefPriceId;
    }

    public String getDiscount() {
        return mDiscount;
    }

    public void setDiscount(String mDiscount) {
        this.mDiscount = mDiscount;
    }
}
