/*
 * Represents one component item inside a BOM class. It extends BaseGoodsSkuItems with its own row
 * id, an order-goods id, the owning BOMClassID, BOM quantity, price and amount strings, and
 * GuQingStatus. LiteOrm persists it in its own table keyed by a caller-assigned ID. For parceling,
 * writeToParcel writes the six BOM fields first, then every inherited field directly, then the SKU
 * and spec lists and objects, and GuQingStatus last. The Parcel constructor reads back in that
 * same order. A field added to the base class or here must be written and read at matching
 * positions in both methods.
 */
package com.ellalin.desktop.module.sales.bean.bom;

import android.os.Parcel;
import android.os.Parcelable;

import com.ellalin.desktop.bean.goods.Sku;
import com.ellalin.desktop.bean.goods.SpecType;
import com.ellalin.desktop.bean.goods.SpecTypeValue;
import com.ellalin.desktop.bean.possal.BaseGoodsSkuItems;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

@Table("BomGoodsSkuItems")
public class BomGoodsSkuItems extends BaseGoodsSkuItems implements Parcelable {
    /**
     * Set by the caller before saving, because LiteOrm does not generate it under BY_MYSELF.
     */
    @PrimaryKey(AssignType.BY_MYSELF)
    private String ID;
    private String OrderGoodsID;
    /**
     * Links the item to its BomClass. BomClass.addBomGoods does not fill it, so whoever builds the
     * item sets it.
     */
    private String BOMClassID;
    private String BOMQua;
    private String BOMPrice;
    private String BOMAmo;
    /**
     * Protected, so subclasses can read and write it directly. It is parceled last, after the
     * typed lists.
     */
    protected String GuQingStatus;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getOrderGoodsID() {
        return OrderGoodsID;
    }

    public void setOrderGoodsID(String orderGoodsID) {
        OrderGoodsID = orderGoodsID;
    }

    public String getBOMClassID() {
        return BOMClassID;
    }

    public void setBOMClassID(String BOMClassID) {
        this.BOMClassID = BOMClassID;
    }

    public String getBOMQua() {
        return BOMQua;
    }

    public void setBOMQua(String BOMQua) {
        this.BOMQua = BOMQua;
    }

    public String getBOMPrice() {
        return BOMPrice;
    }

    public void setBOMPrice(String BOMPrice) {
        this.BOMPrice = BOMPrice;
    }

    public String getBOMAmo() {
        return BOMAmo;
    }

    public void setBOMAmo(String BOMAmo) {
        this.BOMAmo = BOMAmo;
    }

    public String getGuQingStatus() {
        return GuQingStatus;
    }

    public void setGuQingStatus(String guQingStatus) {
        GuQingStatus = guQingStatus;
    }

    public BomGoodsSkuItems() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Output is positional with no field names. Ints go through writeInt and everything else
     * through writeString or the typed-list and parcelable writers, each matched one-to-one in the
     * Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ID);
        dest.writeString(OrderGoodsID);
        dest.writeString(BOMClassID);
        dest.writeString(BOMQua);
        dest.writeString(BOMPrice);
        dest.writeString(BOMAmo);

        // Inherited fields from BaseGoodsSkuItems are written straight from the base class's
        // visible members. The base class's own parceling is not called, so this block is the only
        // place their order is fixed for this type.
        dest.writeString(this.SheetID);
        dest.writeInt(this.ItemID);
        dest.writeString(this.GoodsID);
        dest.writeString(this.GoodsCode);
        dest.writeString(this.GoodsCoverImg);
        dest.writeString(this.GoodsName);
        dest.writeInt(this.GoodsTypeID);
        dest.writeInt(this.SalType);
        dest.writeInt(this.LocalSalType);
        dest.writeString(this.SkuID);
        dest.writeString(this.SkuCode);
        dest.writeString(this.SkuItems);
        dest.writeString(this.Unit);
        dest.writeString(this.PUnit);
        dest.writeInt(this.Skus);
        dest.writeString(this.PUnitPrice);
        dest.writeString(this.Ref);
        dest.writeString(this.PQua);
        dest.writeString(this.MQua);
        dest.writeString(this.Qua);
        dest.writeString(this.RefundQua);
        dest.writeString(this.MaxQua);
        dest.writeString(this.SalesPrice);
        dest.writeString(this.SalesPrice1);
        dest.writeString(this.SalesPrice2);
        dest.writeString(this.SalesPrice3);
        dest.writeString(this.SalesPrice4);
        dest.writeString(this.BalPrice);
        dest.writeString(this.PosPrice);
        dest.writeString(this.Price);
        dest.writeString(this.SalesAmo);
        dest.writeString(this.Amo);
        dest.writeString(this.DisAmo);
        dest.writeString(this.CostPrice);
        dest.writeInt(this.FillItemID);
        dest.writeInt(this.ParentItemID);
        dest.writeString(this.ParentGoodsID);
        dest.writeString(this.Remark);
        dest.writeString(this.CreatedDate);
        dest.writeString(this.CreatedBy);
        dest.writeString(this.ModifyDate);
        dest.writeString(this.ModifyBy);
        dest.writeString(this.SkuAttributes);
        dest.writeString(this.SkuAttributeValues);
        dest.writeInt(this.mCount);
        dest.writeInt(this.Type);
        // writeTypedList writes -1 for a null list, which createTypedArrayList reads back as null.
        // A null SkuList or spec list survives the round trip instead of becoming empty.
        dest.writeTypedList(this.SkuList);
        // writeParcelable records the concrete class name before the data, so a null Spec1 or
        // Spec2 is written as a null marker and read back as null.
        dest.writeParcelable(this.Spec1, flags);
        dest.writeParcelable(this.Spec2, flags);
        dest.writeTypedList(this.SpecTypeList);
        dest.writeTypedList(this.SpecTypeValueList);
        dest.writeString(this.GuQingStatus);
    }

    /**
     * Mirror of writeToParcel. For example, the seventh read is SheetID as a string and the eighth
     * is ItemID as an int, exactly as written.
     */
    protected BomGoodsSkuItems(Parcel in) {
        this.ID = in.readString();
        this.OrderGoodsID = in.readString();
        this.BOMClassID = in.readString();
        this.BOMQua = in.readString();
        this.BOMPrice = in.readString();
        this.BOMAmo = in.readString();

        this.SheetID = in.readString();
        this.ItemID = in.readInt();
        this.GoodsID = in.readString();
        this.GoodsCode = in.readString();
        this.GoodsCoverImg = in.readString();
        this.GoodsName = in.readString();
        this.GoodsTypeID = in.readInt();
        this.SalType = in.readInt();
        this.LocalSalType = in.readInt();
        this.SkuID = in.readString();
        this.SkuCode = in.readString();
        this.SkuItems = in.readString();
        this.Unit = in.readString();
        this.PUnit = in.readString();
        this.Skus = in.readInt();
        this.PUnitPrice = in.readString();
        this.Ref = in.readString();
        this.PQua = in.readString();
        this.MQua = in.readString();
        this.Qua = in.readString();
        this.RefundQua = in.readString();
        this.MaxQua = in.readString();
        this.SalesPrice = in.readString();
        this.SalesPrice1 = in.readString();
        this.SalesPrice2 = in.readString();
        this.SalesPrice3 = in.readString();
        this.SalesPrice4 = in.readString();
        this.BalPrice = in.readString();
        this.PosPrice = in.readString();
        this.Price = in.readString();
        this.SalesAmo = in.readString();
        this.Amo = in.readString();
        this.DisAmo = in.readString();
        this.CostPrice = in.readString();
        this.FillItemID = in.readInt();
        this.ParentItemID = in.readInt();
        this.ParentGoodsID = in.readString();
        this.Remark = in.readString();
        this.CreatedDate = in.readString();
        this.CreatedBy = in.readString();
        this.ModifyDate = in.readString();
        this.ModifyBy = in.readString();
        this.SkuAttributes = in.readString();
        this.SkuAttributeValues = in.readString();
        this.mCount = in.readInt();
        this.Type = in.readInt();
        // Each list is rebuilt with the element type's own CREATOR, so the element classes must
        // write and read themselves consistently for these lists to decode.
        this.SkuList = in.createTypedArrayList(Sku.CREATOR);
        // Uses SpecTypeValue's class loader so the class name stored by writeParcelable can be
        // resolved when unparceling in another component.
        this.Spec1 = in.readParcelable(SpecTypeValue.class.getClassLoader());
        this.Spec2 = in.readParcelable(SpecTypeValue.class.getClassLoader());
        this.SpecTypeList = in.createTypedArrayList(SpecType.CREATOR);
        this.SpecTypeValueList = in.createTypedArrayList(SpecTypeValue.CREATOR);
        this.GuQingStatus = in.readString();
    }

    /**
     * Required static field that Android looks up by name to rebuild BomGoodsSkuItems from a
     * parcel.
     */
    public static final Parcelable.Creator<BomGoodsSkuItems> CREATOR = new Parcelable.Creator<BomGoodsSkuItems>() {
        @Override
        public BomGoodsSkuItems createFromParcel(Parcel source) {
            return new BomGoodsSkuItems(source);
        }

        @Override
        public BomGoodsSkuItems[] newArray(int size) {
            return new BomGoodsSkuItems[size];
        }
    };
}
