/*
 * Carries a brand record of four strings and implements Parcelable so it can be passed between
 * Android components: writeToParcel flattens the fields and CREATOR rebuilds the object through
 * the Parcel constructor.
 */
package com.ellalin.desktop.bean.goods;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 商品品牌实体类
 */
public class Brand implements Parcelable {

    private String EntID;
    private String BrandID;
    private String BrandCode;
    private String BrandName;

    /**
     * Reads fields in the same order writeToParcel writes them; adding or reordering a field
     * requires changing both methods together, or values land in the wrong fields.
     */
    protected Brand(Parcel in) {
        EntID = in.readString();
        BrandID = in.readString();
        BrandCode = in.readString();
        BrandName = in.readString();
    }

    public Brand() {

    }

    /**
     * Android finds this field by name to unparcel a Brand, so it must stay public, static and
     * named CREATOR.
     */
    public static final Creator<Brand> CREATOR = new Creator<Brand>() {
        @Override
        public Brand createFromParcel(Parcel in) {
            return new Brand(in);
        }

        @Override
        public Brand[] newArray(int size) {
            return new Brand[size];
        }
    };

    public String getEntID() {
        return EntID;
    }

    public void setEntID(String entID) {
        EntID = entID;
    }

    public String getBrandID() {
        return BrandID;
    }

    public void setBrandID(String brandID) {
        BrandID = brandID;
    }

    public String getBrandCode() {
        return BrandCode;
    }

    public void setBrandCode(String brandCode) {
        BrandCode = brandCode;
    }

    public String getBrandName() {
        return BrandName;
    }

    public void setBrandName(String brandName) {
        BrandName = brandName;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(EntID);
        dest.writeString(BrandID);
        dest.writeString(BrandCode);
        dest.writeString(BrandName);
    }

    @Override
    public int describeContents() {
        // Zero declares that the parcel holds no file descriptors.
        return 0;
    }
}
