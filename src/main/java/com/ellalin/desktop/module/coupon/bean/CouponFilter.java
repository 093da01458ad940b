/*
 * Carries the conditions needed when a coupon is applied: a goods ID, amounts, a condition type
 * and unit conversion figures, all as text. It is Parcelable so it can be passed between Android
 * components. writeToParcel writes the seven strings in declaration order, and the Parcel
 * constructor, reached through CREATOR, reads them back in that same order. The no-argument
 * constructor leaves every field null until the setters fill it.
 */
package com.ellalin.desktop.module.coupon.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 使用优惠券的时候，需要的过滤参数
 */
public class CouponFilter implements Parcelable {
    private String GoodsID;//商品ID
    private String SalesAmo;//赠送商品赠送额度
    private String Amo;//条件额度
    private String SalType;//条件类型
    private String PUnit;//销售单位
    private String PQua;//销售单位换算
    private String MQua;//商品单位换算

    public String getGoodsID() {
        return GoodsID;
    }

    public void setGoodsID(String goodsID) {
        GoodsID = goodsID;
    }

    public String getSalesAmo() {
        return SalesAmo;
    }

    public void setSalesAmo(String salesAmo) {
        SalesAmo = salesAmo;
    }

    public String getAmo() {
        return Amo;
    }

    public void setAmo(String amo) {
        Amo = amo;
    }

    public String getSalType() {
        return SalType;
    }

    public void setSalType(String salType) {
        SalType = salType;
    }

    public String getPUnit() {
        return PUnit;
    }

    public void setPUnit(String PUnit) {
        this.PUnit = PUnit;
    }

    public String getPQua() {
        return PQua;
    }

    public void setPQua(String PQua) {
        this.PQua = PQua;
    }

    public String getMQua() {
        return MQua;
    }

    public void setMQua(String MQua) {
        this.MQua = MQua;
    }

    public CouponFilter() {
    }

    /**
     * Reads the seven strings in exactly the order writeToParcel wrote them; a change to one list
     * needs the same change to the other.
     */
    protected CouponFilter(Parcel in) {
        this.GoodsID = in.readString();
        this.SalesAmo = in.readString();
        this.Amo = in.readString();
        this.SalType = in.readString();
        this.PUnit = in.readString();
        this.PQua = in.readString();
        this.MQua = in.readString();
    }

    /**
     * Platform factory for rebuilding instances from a Parcel; it must stay public, static and
     * named CREATOR.
     */
    public static final Creator<CouponFilter> CREATOR = new Creator<CouponFilter>() {
        @Override
        public CouponFilter createFromParcel(Parcel source) {
            return new CouponFilter(source);
        }

        @Override
        public CouponFilter[] newArray(int size) {
            return new CouponFilter[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.GoodsID);
        dest.writeString(this.SalesAmo);
        dest.writeString(this.Amo);
        dest.writeString(this.SalType);
        dest.writeString(this.PUnit);
        dest.writeString(this.PQua);
        dest.writeString(this.MQua);
    }
}
