/*
 * Holds one price row for a goods item, keyed by company, goods, barcode and sub-unit, stored in
 * the local "GoodsBasePrice" table and passed between Android components as a Parcelable. Every
 * price is kept as a String and nothing here parses it. The key is not filled in automatically:
 * callers set EntID, GoodsID, BaseID and PUnit and then call generateId before the row is saved.
 * The parcel constructor and writeToParcel move the same 17 strings in the same fixed order.
 */
package com.ellalin.desktop.bean.goods;

import android.os.Parcel;
import android.os.Parcelable;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

/**
 * 子单位实体类
 */
@Table("GoodsBasePrice")
public class GoodsBasePrice implements Parcelable {

    /**
     * The ORM does not assign this key (BY_MYSELF), so it stays null until generateId runs, and a
     * row saved before that has no usable key.
     */
    @PrimaryKey(AssignType.BY_MYSELF)
    private String mId;//EntID+GoodsID+BaseID+PUnit，创建Bean时生成

    /**
     * 自增字段
     */
    private String AutoID;
    /**
     * 企业编号
     */
    private String EntID;
    /**
     * 商品ID
     */
    private String GoodsID;
    /**
     * 条码
     */
    private String BaseID;
    /**
     * 子单位
     */
    private String PUnit;
    /**
     * 零售价
     */
    private String SalesPrice;
    /**
     * 价格1(目前销售用的不是这个字段)
     */
    private String SalesPrice1;
    /**
     * 价格2
     */
    private String SalesPrice2;
    /**
     * 价格3
     */
    private String SalesPrice3;
    /**
     * 会员价
     */
    private String SalesPrice4;
    /**
     * 默认零售价
     */
    private String PosPrice;
    /**
     * 排序
     */
    private String SortBy;
    /**
     * 创建日期
     */
    private String CreatedDate;
    /**
     * 创建人
     */
    private String CreatedBy;
    /**
     * 修改日期
     */
    private String ModifyDate;
    /**
     * 修改人
     */
    private String ModifyBy;

    public GoodsBasePrice() {
    }

    /**
     * Reads the strings in exactly the order writeToParcel writes them, so a field added to one
     * method must be added at the same position in the other, or every later field is read into
     * the wrong slot.
     */
    protected GoodsBasePrice(Parcel in) {
        mId = in.readString();
        AutoID = in.readString();
        EntID = in.readString();
        GoodsID = in.readString();
        BaseID = in.readString();
        PUnit = in.readString();
        SalesPrice = in.readString();
        SalesPrice1 = in.readString();
        SalesPrice2 = in.readString();
        SalesPrice3 = in.readString();
        SalesPrice4 = in.readString();
        PosPrice = in.readString();
        SortBy = in.readString();
        CreatedDate = in.readString();
        CreatedBy = in.readString();
        ModifyDate = in.readString();
        ModifyBy = in.readString();
    }

    /**
     * Writes all 17 fields as strings, mId first, and that order is what the Parcel constructor
     * expects.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        dest.writeString(AutoID);
        dest.writeString(EntID);
        dest.writeString(GoodsID);
        dest.writeString(BaseID);
        dest.writeString(PUnit);
        dest.writeString(SalesPrice);
        dest.writeString(SalesPrice1);
        dest.writeString(SalesPrice2);
        dest.writeString(SalesPrice3);
        dest.writeString(SalesPrice4);
        dest.writeString(PosPrice);
        dest.writeString(SortBy);
        dest.writeString(CreatedDate);
        dest.writeString(CreatedBy);
        dest.writeString(ModifyDate);
        dest.writeString(ModifyBy);
    }

    /**
     * Returns 0 because the parcel holds only strings and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static CREATOR to rebuild objects and arrays from a Parcel, and it
     * delegates to the protected Parcel constructor.
     */
    public static final Creator<GoodsBasePrice> CREATOR = new Creator<GoodsBasePrice>() {
        @Override
        public GoodsBasePrice createFromParcel(Parcel in) {
            return new GoodsBasePrice(in);
        }

        @Override
        public GoodsBasePrice[] newArray(int size) {
            return new GoodsBasePrice[size];
        }
    };

    public String getId() { return mId; }
    /**
     * Joins the four parts with no separator, so EntID "E1", GoodsID "G2", BaseID "B3" and PUnit
     * "box" give "E1G2B3box". A null part becomes the text "null" under Java string concatenation.
     * Call it again after changing any of the four parts, because the setters leave mId as it was.
     */
    public void generateId() { this.mId = this.EntID + this.GoodsID + this.BaseID + this.PUnit; }

    public String getAutoID() {
        return AutoID;
    }

    public void setAutoID(String autoID) {
        AutoID = autoID;
    }

    public String getEntID() {
        return EntID;
    }

    public void setEntID(String entID) {
        EntID = entID;
    }

    public String getGoodsID() {
        return GoodsID;
    }

    public void setGoodsID(String goodsID) {
        GoodsID = goodsID;
    }

    public String getBaseID() {
        return BaseID;
    }

    public void setBaseID(String baseID) {
        BaseID = baseID;
    }

    public String getPUnit() {
        return PUnit;
    }

    public void setPUnit(String PUnit) {
        this.PUnit = PUnit;
    }

    public String getSalesPrice() {
        return SalesPrice;
    }

    public void setSalesPrice(String salesPrice) {
        SalesPrice = salesPrice;
    }

    public String getSalesPrice1() {
        return SalesPrice1;
    }

    public void setSalesPrice1(String salesPrice1) {
        SalesPrice1 = salesPrice1;
    }

    public String getSalesPrice2() {
        return SalesPrice2;
    }

    public void setSalesPrice2(String salesPrice2) {
        SalesPrice2 = salesPrice2;
    }

    public String getSalesPrice3() {
        return SalesPrice3;
    }

    public void setSalesPrice3(String salesPrice3) {
        SalesPrice3 = salesPrice3;
    }

    public String getSalesPrice4() {
        return SalesPrice4;
    }

    public void setSalesPrice4(String salesPrice4) {
        SalesPrice4 = salesPrice4;
    }

    public String getPosPrice() {
        return PosPrice;
    }

    public void setPosPrice(String posPrice) {
        PosPrice = posPrice;
    }

    public String getSortBy() {
        return SortBy;
    }

    public void setSortBy(String sortBy) {
        SortBy = sortBy;
    }

    public String getCreatedDate() {
        return CreatedDate;
    }

    public void setCreatedDate(String createdDate) {
        CreatedDate = createdDate;
    }

    public String getCreatedBy() {
        return CreatedBy;
    }

    public void setCreatedBy(String createdBy) {
        CreatedBy = createdBy;
    }

    public String getModifyDate() {
        return ModifyDate;
    }

    public void setModifyDate(String modifyDate) {
        ModifyDate = modifyDate;
    }

    public String getModifyBy() {
        return ModifyBy;
    }

    public void setModifyBy(String modifyBy) {
        ModifyBy = modifyBy;
    }
}
