/*
 * Sku is both a LiteOrm row in the "Sku" table, keyed by SkuID, and a Parcelable. Most of its data
 * is in fields inherited from BaseSku. writeToParcel and the Parcel constructor handle SkuID and
 * twenty-five inherited fields in one fixed order. Subclasses such as PrintSku call both methods
 * and then add their own fields after them. Remark and the checked flag are not written to the
 * parcel, so after a round trip they come back as null and false. Equality is decided by SkuID
 * alone.
 */
package com.ellalin.desktop.bean.goods;

import android.os.Parcel;
import android.os.Parcelable;

import com.litesuits.orm.db.annotation.Ignore;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

/**
 * 商品Sku
 */
@SuppressWarnings("unused")
@Table("Sku")
public class Sku extends BaseSku implements Parcelable {

    /**
     * The key is set by the caller, not generated by the ORM.
     */
    @PrimaryKey(AssignType.BY_MYSELF)
    private String SkuID;
    private String Remark;

    @Ignore
    private boolean mIsChecked = false;

    public Sku() {
        super();
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them. Spec1 and Spec2 are read
     * with SpecTypeValue's class loader so the nested objects can be rebuilt. Any change here must
     * be made in writeToParcel too.
     */
    protected Sku(Parcel in) {
        this.SkuID = in.readString();
        this.Pref = in.readString();
        this.Ref = in.readString();
        this.SkuColorID = in.readString();
        this.SkuSizeID = in.readString();
        this.Spec1 = in.readParcelable(SpecTypeValue.class.getClassLoader());
        this.Spec2 = in.readParcelable(SpecTypeValue.class.getClassLoader());
        this.BalQua = in.readString();
        this.Price = in.readString();
        this.SkuCode = in.readString();
        this.SkuItems = in.readString();
        this.SkuName = in.readString();
        this.Amo = in.readString();
        this.Qua = in.readString();
        this.GoodsID = in.readString();
        this.GoodsCode = in.readString();
        this.GoodsName = in.readString();
        this.GoodsCoverImg = in.readString();
        this.sortBy = in.readInt();
        this.PCode = in.readString();
        this.EntID = in.readString();
        this.SheetID = in.readString();
        this.PQua = in.readString();
        this.MQua = in.readString();
        this.PUnitPrice = in.readString();
        this.Status = in.readString();
    }

    /**
     * Sets only the SKU ID, goods ID and quantity. Every other field keeps its default.
     */
    public Sku(String goodsID, String skuId, String qua) {
        this.SkuID = skuId;
        this.GoodsID = goodsID;
        this.Qua = qua;
    }

    /**
     * Builds a SKU from colour and size IDs with its quantity and balance quantity. Note that the
     * balance is the fourth argument, not the third.
     */
    public Sku(String skuColorID, String skuSizeID, String qua, String balQua) {
        this.SkuColorID = skuColorID;
        this.SkuSizeID = skuSizeID;
        this.BalQua = balQua;
        this.Qua = qua;
    }

    public String getSkuID() {
        return SkuID;
    }

    public void setSkuID(String skuID) {
        SkuID = skuID;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public boolean isChecked() {
        return mIsChecked;
    }

    public void setChecked(boolean checked) {
        this.mIsChecked = checked;
    }

    /**
     * Another Sku is equal only if it is the same object or has the same non-null SkuID. A Sku
     * with a null SkuID equals only itself. Any non-Sku argument is passed to the superclass
     * equals.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof Sku) {
            Sku rhs = (Sku) o;
            return this == rhs || (this.getSkuID() != null && this.getSkuID().equals(rhs.getSkuID()));
        } else {
            return super.equals(o);
        }
    }

    /**
     * Describe the kinds of special objects contained in this Parcelable's
     * marshaled representation.
     *
     * @return a bitmask indicating the set of special object types marshaled by
     * this Parcelable object instance.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Flatten this object in to a Parcel.
     *
     * @param dest  The Parcel in which the object should be written.
     * @param flags Additional flags about how the object should be written.
     *              May be 0 or {@link Parcelable#PARCELABLE_WRITE_RETURN_VALUE}.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format that the Parcel constructor and subclasses depend on.
        // Adding, removing or reordering a write shifts every value read after it.
        dest.writeString(SkuID);
        dest.writeString(Pref);
        dest.writeString(Ref);
        dest.writeString(SkuColorID);
        dest.writeString(SkuSizeID);
        // writeParcelable writes the object's class name before its contents, and it also accepts
        // null. That is why the reading side passes a class loader.
        dest.writeParcelable(Spec1, flags);
        dest.writeParcelable(Spec2, flags);
        dest.writeString(BalQua);
        dest.writeString(Price);
        dest.writeString(SkuCode);
        dest.writeString(SkuItems);
        dest.writeString(SkuName);
        dest.writeString(Amo);
        dest.writeString(Qua);
        dest.writeString(GoodsID);
        dest.writeString(GoodsCode);
        dest.writeString(GoodsName);
        dest.writeString(GoodsCoverImg);
        dest.writeInt(sortBy);
        dest.writeString(PCode);
        dest.writeString(EntID);
        dest.writeString(SheetID);
        dest.writeString(PQua);
        dest.writeString(MQua);
        dest.writeString(PUnitPrice);
        dest.writeString(Status);
    }

    public static final Creator<Sku> CREATOR = new Creator<Sku>() {
        @Override
        public Sku createFromParcel(Parcel in) {
            return new Sku(in);
        }

        @Override
        public Sku[] newArray(int size) {
            return new Sku[size];
        }
    };
}
