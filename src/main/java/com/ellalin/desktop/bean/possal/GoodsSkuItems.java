/*
 * A sales line item for one goods SKU that LiteOrm stores in the GoodsSkuItems table, that can be
 * passed between Android components as a Parcelable, and that a multi-type recycler adapter can
 * show as a row. Most of its data lives in fields inherited from BaseGoodsSkuItems. writeToParcel
 * writes those fields plus ID in one fixed order, and the protected Parcel constructor, reached
 * through CREATOR, reads them back in that same order. The row type comes from GroupItemType via
 * getItemType. That field is neither stored nor parcelled, so it is per-instance view state only.
 */
package com.ellalin.desktop.bean.possal;

import android.os.Parcel;
import android.os.Parcelable;

import com.ellalin.android.common.recyclerviewadapterhelper.entity.MultiItemEntity;
import com.ellalin.desktop.bean.goods.GoodsPUnit;
import com.ellalin.desktop.bean.goods.Sku;
import com.ellalin.desktop.bean.goods.SpecType;
import com.ellalin.desktop.bean.goods.SpecTypeValue;
import com.ellalin.desktop.module.sales.bean.bom.BomGoodsSkuItems;
import com.litesuits.orm.db.annotation.Ignore;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

@Table("GoodsSkuItems")
public class GoodsSkuItems extends BaseGoodsSkuItems implements Parcelable, MultiItemEntity {

    /**
     * Primary key the ORM does not generate; callers assign it through setID.
     */
    @PrimaryKey(AssignType.BY_MYSELF)
    private String ID;// 唯一主键id
    @Ignore
    private @ItemType  int GroupItemType = ItemType.GROUP_ITEM;

    /**
     * Constant holder for the values getItemType can return: 0 for an ordinary line, 1 for a group
     * header, 2 for a group bottom row. Nothing here restricts GroupItemType to these three.
     */
    public @interface ItemType{
        int GROUP_ITEM = 0;
        int GROUP_HEADER = 1;
        int GROUP_BOTTOM = 2;
    }

    public GoodsSkuItems(){}

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public int getGroupItemType() {
        return GroupItemType;
    }

    /**
     * Takes any int without checking; pass one of the ItemType constants so the adapter finds a
     * matching layout.
     */
    public void setGroupItemType(int groupItemType) {
        GroupItemType = groupItemType;
    }


    /**
     * 0 means no file descriptors are written into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The sequence of writes is the Parcel format. Each value must sit at the same position as its
     * read in the Parcel constructor, so a new field is added to both at the matching spot. Ints,
     * strings, lists and parcelables use their own write calls, and the two booleans are packed as
     * one byte each.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.ID);
        // A null list is written as a -1 length, which createTypedArrayList turns back into null
        // on the read side.
        dest.writeTypedList(this.bomGoodsSkuItemsList);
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
        dest.writeInt(this.GoodsItemID);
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
        dest.writeInt(this.PUnitCount);
        dest.writeString(this.PSalesPrice);
        dest.writeInt(this.Type);
        dest.writeTypedList(this.SkuList);
        // writeParcelable records the class name before the object, which lets the reader resolve
        // it with a class loader.
        dest.writeParcelable(this.Spec1, flags);
        dest.writeParcelable(this.Spec2, flags);
        dest.writeTypedList(this.SpecTypeList);
        dest.writeTypedList(this.SpecTypeValueList);
        dest.writeTypedList(this.GoodsPUnitList);
        dest.writeString(this.CardItemID);
        dest.writeString(this.PromotePlanSheetID);
        dest.writeString(this.PlanName);
        dest.writeString(this.PlanTag);
        dest.writeString(this.PlanUnit);
        dest.writeString(this.PlanPrice);
        dest.writeInt(this.PlanType);
        dest.writeString(this.PR_VipClassList);
        dest.writeString(this.PR_OverAmo);
        dest.writeString(this.PR_OverQua);
        // true becomes 1 and false 0; the read side treats any nonzero byte as true.
        dest.writeByte(this.IsSelectedPlanGoods ? (byte) 1 : (byte) 0);
        dest.writeString(this.PlanDescribe);
        dest.writeString(this.PR_GoodsList);
        dest.writeString(this.PD_GiftAmo);
        dest.writeString(this.PD_Discount);
        dest.writeString(this.SumAmo);
        dest.writeString(this.EditPrice);
        dest.writeByte(this.mIsPlanGift ? (byte) 1 : (byte) 0);
        dest.writeInt(this.PR_Circle);
        dest.writeString(this.SumQua);
        dest.writeInt(this.LimitEditPrice);
        dest.writeInt(this.LimitEditDiscount);
        dest.writeString(this.gifAmo);
        dest.writeInt(this.changePrice);
    }

    /**
     * Used by CREATOR. Reads must follow writeToParcel exactly, because one read out of place
     * shifts every later field. For example, swapping the SheetID and ItemID reads would take a
     * string slot as an int. GroupItemType is not read, so it keeps its GROUP_ITEM initializer.
     */
    protected GoodsSkuItems(Parcel in) {
        this.ID = in.readString();
        this.bomGoodsSkuItemsList = in.createTypedArrayList(BomGoodsSkuItems.CREATOR);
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
        this.GoodsItemID = in.readInt();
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
        this.PUnitCount = in.readInt();
        this.PSalesPrice = in.readString();
        this.Type = in.readInt();
        this.SkuList = in.createTypedArrayList(Sku.CREATOR);
        // Both specs use SpecTypeValue's class loader to load the class whose name writeParcelable
        // stored.
        this.Spec1 = in.readParcelable(SpecTypeValue.class.getClassLoader());
        this.Spec2 = in.readParcelable(SpecTypeValue.class.getClassLoader());
        this.SpecTypeList = in.createTypedArrayList(SpecType.CREATOR);
        this.SpecTypeValueList = in.createTypedArrayList(SpecTypeValue.CREATOR);
        this.GoodsPUnitList = in.createTypedArrayList(GoodsPUnit.CREATOR);
        this.CardItemID = in.readString();
        this.PromotePlanSheetID = in.readString();
        this.PlanName = in.readString();
        this.PlanTag = in.readString();
        this.PlanUnit = in.readString();
        this.PlanPrice = in.readString();
        this.PlanType = in.readInt();
        this.PR_VipClassList = in.readString();
        this.PR_OverAmo = in.readString();
        this.PR_OverQua = in.readString();
        // Matches the 1/0 byte written for IsSelectedPlanGoods.
        this.IsSelectedPlanGoods = in.readByte() != 0;
        this.PlanDescribe = in.readString();
        this.PR_GoodsList = in.readString();
        this.PD_GiftAmo = in.readString();
        this.PD_Discount = in.readString();
        this.SumAmo = in.readString();
        this.EditPrice = in.readString();
        this.mIsPlanGift = in.readByte() != 0;
        this.PR_Circle = in.readInt();
        this.SumQua = in.readString();
        this.LimitEditPrice = in.readInt();
        this.LimitEditDiscount = in.readInt();
        this.gifAmo = in.readString();
        this.changePrice = in.readInt();
    }

    /**
     * The adapter calls this to pick a row layout; it returns the same value as getGroupItemType.
     */
    @Override
    public int getItemType() {
        return GroupItemType;
    }

    /**
     * Drops a manual price edit by nulling EditPrice and zeroing changePrice. Both are parcelled,
     * so a copy made after this call carries the cleared values.
     */
    public void clearEditPrice(){
        EditPrice = null;
        changePrice = 0;
    }


    /**
     * Parcel looks up this public static field named CREATOR to rebuild instances.
     * createFromParcel delegates to the protected constructor, and newArray returns an array of
     * nulls of the requested size.
     */
    public static final Parcelable.Creator<GoodsSkuItems> CREATOR = new Parcelable.Creator<GoodsSkuItems>() {
        @Override
        public GoodsSkuItems createFromParcel(Parcel source) {
            return new GoodsSkuItems(source);
        }

        @Override
        public GoodsSkuItems[] newArray(int size) {
            return new GoodsSkuItems[size];
        }
    };
}
