/*
 * Stores a goods class as seen by one shop, in its own ORM table keyed by mId, which setId builds
 * from the shop ID and class ID. Parceling writes the base fields, then mId, ShopID and ClassID,
 * and the Parcel constructor reads them back in that order. equals treats two shop classes as the
 * same when their shop, class and parent class IDs all match.
 */
package com.ellalin.desktop.bean.goods.clz;

import android.os.Parcel;

import com.ellalin.desktop.module.common.adapter.goodsclass.OnGoodsClassIdCallback;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

/**
 * 某一个门店可以选择的商品分类
 */
@Table("ShopGoodsClass")
public class ShopGoodsClass extends BaseGoodsClass<ShopGoodsClass>
        implements OnGoodsClassIdCallback {

    public static final Creator<ShopGoodsClass> CREATOR = new Creator<ShopGoodsClass>() {
        @Override
        public ShopGoodsClass[] newArray(int size) {
            return new ShopGoodsClass[size];
        }

        @Override
        public ShopGoodsClass createFromParcel(Parcel in) {
            return new ShopGoodsClass(in);
        }
    };

    /**
     * Filled only through setId. With BY_MYSELF the ORM expects it to be set before the object is
     * saved.
     */
    @PrimaryKey(AssignType.BY_MYSELF)
    private String mId;
    private String ShopID;
    private String ClassID;

    public ShopGoodsClass() {
    }

    protected ShopGoodsClass(Parcel in) {
        super(in);
        mId = in.readString();
        ShopID = in.readString();
        ClassID = in.readString();
    }

    public String getId() {
        return mId;
    }

    /**
     * The two IDs are joined with no separator: shop "S1" and class "C9" give "S1C9".
     */
    public void setId(String shopId, String classId) {
        this.mId = shopId + classId;
    }

    public String getShopID() {
        return ShopID;
    }

    public void setShopID(String shopID) {
        ShopID = shopID;
    }

    public String getClassID() {
        return ClassID;
    }

    public void setClassID(String classID) {
        ClassID = classID;
    }

    @Override
    public String getGoodsClassId() {
        return getClassID();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(mId);
        dest.writeString(ShopID);
        dest.writeString(ClassID);
    }

    @Override
    public boolean equals(Object obj) {
        // The shop, class and parent class IDs on this object must all be non-null, or the
        // comparison throws. Any object that is not a ShopGoodsClass falls through to
        // super.equals.
        if (obj instanceof ShopGoodsClass) {
            ShopGoodsClass shopGoodsClass = (ShopGoodsClass) obj;
            return getShopID().equals(shopGoodsClass.getShopID())
                    && getClassID().equals(shopGoodsClass.getClassID())
                    && getParentClassID().equals(shopGoodsClass.getParentClassID());
        }
        return super.equals(obj);
    }
}
