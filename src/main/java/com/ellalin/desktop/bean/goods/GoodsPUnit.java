/*
 * Describes one sub-unit of a goods item, such as a pack of several base units, with its
 * conversion ratio, barcode, cost and price levels, all held as strings. It is stored in the local
 * "GoodsPUnit" table under a key that generateId builds from company, goods and unit, and it moves
 * between Android components as a Parcelable. priceForType chooses one of the price strings by the
 * given DefPriceType, converts it with NumberUtils.formatBigDecimal and passes it, with a
 * discount, to a BizCalculator built for this row's EntID.
 */
package com.ellalin.desktop.bean.goods;

import android.os.Parcel;
import android.os.Parcelable;

import com.ellalin.desktop.bean.possal.BaseGoodsSkuItems;
import com.ellalin.desktop.common.utils.NumberUtils;
import com.ellalin.desktop.module.sales.calcbiz.BizCalculator;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

import java.math.BigDecimal;

/**
 * 子单位实体类
 */
@Table("GoodsPUnit")
public class GoodsPUnit implements Parcelable {

    /**
     * The ORM does not fill this key (BY_MYSELF), so generateId must run after EntID, GoodsID and
     * PUnit are set.
     */
    @PrimaryKey(AssignType.BY_MYSELF)
    private String mId;//EntID+GoodsID+PUnit，创建Bean时生成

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
     * 子单位
     */
    private String PUnit;
    /**
     * 子单位换算
     */
    private String Ref;
    /**
     * 子单位条码
     */
    private String PCode;
    /**
     * 子单位进价
     */
    private String PurPrice;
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

    /**
     * True when AutoID is non-empty. A null AutoID, as left by the empty constructor, reports
     * false.
     */
    public boolean isPUnit() {
        return this.AutoID != null && !this.AutoID.isEmpty();
    }

    public GoodsPUnit() {
    }

    /**
     * Reads 19 strings in the same order writeToParcel writes them. A field added to one method
     * must go in the same position in the other.
     */
    protected GoodsPUnit(Parcel in) {
        mId = in.readString();
        AutoID = in.readString();
        EntID = in.readString();
        GoodsID = in.readString();
        PUnit = in.readString();
        Ref = in.readString();
        PCode = in.readString();
        PurPrice = in.readString();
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
     * Writes mId first and ModifyBy last, matching the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        dest.writeString(AutoID);
        dest.writeString(EntID);
        dest.writeString(GoodsID);
        dest.writeString(PUnit);
        dest.writeString(Ref);
        dest.writeString(PCode);
        dest.writeString(PurPrice);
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

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this CREATOR to rebuild a GoodsPUnit from a Parcel through the protected
     * constructor.
     */
    public static final Creator<GoodsPUnit> CREATOR = new Creator<GoodsPUnit>() {
        @Override
        public GoodsPUnit createFromParcel(Parcel in) {
            return new GoodsPUnit(in);
        }

        @Override
        public GoodsPUnit[] newArray(int size) {
            return new GoodsPUnit[size];
        }
    };

    public String getId() { return mId; }
    /**
     * Joins three parts with no separator; EntID "E1", GoodsID "G2" and PUnit "box" give
     * "E1G2box". BaseID is not part of this key, unlike GoodsBasePrice. A null part becomes "null"
     * under Java string concatenation.
     */
    public void generateId() { this.mId = this.EntID + this.GoodsID + this.PUnit; }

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

    public String getPUnit() {
        return PUnit;
    }

    public void setPUnit(String PUnit) {
        this.PUnit = PUnit;
    }

    public String getRef() {
        return Ref;
    }

    public void setRef(String ref) {
        Ref = ref;
    }

    public String getPCode() {
        return PCode;
    }

    public void setPCode(String PCode) {
        this.PCode = PCode;
    }

    public String getPurPrice() {
        return PurPrice;
    }

    public void setPurPrice(String purPrice) {
        PurPrice = purPrice;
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

    /**
     * Same as the two-argument form with a discount of BigDecimal.ONE.
     */
    public BigDecimal priceForType(BaseGoodsSkuItems.DefPriceType theType)
    {
        return this.priceForType(theType, BigDecimal.ONE);

    }

    /**
     * A null discount is replaced by ONE before any price is read. A null theType fails at the
     * switch with a NullPointerException, because Java switches on an enum through its ordinal.
     */
    public BigDecimal priceForType(BaseGoodsSkuItems.DefPriceType theType, BigDecimal theDiscount){

        if (theDiscount == null) {
            theDiscount = BigDecimal.ONE;
        }

        BigDecimal aPrice;
        switch (theType) {
            // SalesPrice through SalesPrice4 each have their own case. Any other DefPriceType
            // falls to default and uses PosPrice.
            case DefPriceTypeSalePrice:
                // 零售价
                aPrice = this.convertPriceBd(this.getSalesPrice());
                break;
            case DefPriceTypeSalePrice1:
                // 零售1
                aPrice = this.convertPriceBd(this.getSalesPrice1());
                break;
            case DefPriceTypeSalePrice2:
                // 零售2
                aPrice = this.convertPriceBd(this.getSalesPrice2());
                break;
            case DefPriceTypeSalePrice3:
                // 零售3
                aPrice = this.convertPriceBd(this.getSalesPrice3());
                break;
            case DefPriceTypeSalePrice4:
                // 会员价
                aPrice = this.convertPriceBd(this.getSalesPrice4());
                break;
        default:
                aPrice = this.convertPriceBd(this.getPosPrice());
                break;
        }

        // A new BizCalculator is made on every call with this row's EntID, so pricing follows this
        // row's company. The final price is whatever calcPriceWithDiscount returns for the chosen
        // price and the discount.
        BizCalculator bizCalculator = new BizCalculator(this.getEntID());
        return bizCalculator.calcPriceWithDiscount(aPrice,theDiscount);

    }

    //region Price
    private BigDecimal convertPriceBd(String thePrice) {

        // All price strings go through this one conversion, so NumberUtils.formatBigDecimal alone
        // decides what an empty or non-numeric price string becomes.
        return NumberUtils.formatBigDecimal(thePrice);

    }
    //endregion

}
