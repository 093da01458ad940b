/*
 * Holds the totals of the business data for one payment method: its ID, code and name, and the
 * paid, discount and coupon amounts. Every field is a String set and read as is. No number is
 * parsed or added up here, so callers convert the amounts themselves.
 */
package com.ellalin.desktop.module.sales.bean;

/**
 * 营业数据各付款方式金额合计
 */
public class FundSum {

    /**
     * 付款方式ID
     */
    private String PayTypeID;
    /**
     * 付款方式
     */
    private String PayTypeCode;
    /**
     * 付款方式名称
     */
    private String PayTypeName;
    /**
     * 付款总金额
     */
    private String PayAmo;
    /**
     * 折让总金额
     */
    private String DisAmo;
    /**
     * 抵用券总金额
     */
    private String CouponAmo;

    public String getPayTypeID() {
        return PayTypeID;
    }

    public void setPayTypeID(String payTypeID) {
        PayTypeID = payTypeID;
    }

    public String getPayTypeCode() {
        return PayTypeCode;
    }

    public void setPayTypeCode(String payTypeCode) {
        PayTypeCode = payTypeCode;
    }

    public String getPayTypeName() {
        return PayTypeName;
    }

    public void setPayTypeName(String payTypeName) {
        PayTypeName = payTypeName;
    }

    public String getPayAmo() {
        return PayAmo;
    }

    public void setPayAmo(String payAmo) {
        PayAmo = payAmo;
    }

    public String getDisAmo() {
        return DisAmo;
    }

    public void setDisAmo(String disAmo) {
        DisAmo = disAmo;
    }

    public String getCouponAmo() {
        return CouponAmo;
    }

    public void setCouponAmo(String couponAmo) {
        CouponAmo = couponAmo;
    }
}
