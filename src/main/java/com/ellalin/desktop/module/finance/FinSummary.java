/*
 * Holds one finance summary row for a settlement method: its name, code and ID plus received,
 * discount and coupon amounts, all as strings, with plain getters and setters.
 * FinSummaryListAdapter reads the name and the three amounts.
 */
package com.ellalin.desktop.module.finance;

public class FinSummary {

    private String PayTypeName; //结算方式名称
    private String PayTypeCode; //结算方式编码
    private String PayTypeID;
    /**
     * Amounts stay strings here; FinSummaryListAdapter turns each one into display text with
     * NumberFormatter.formatRMBMoney.
     */
    private String PayAmo;      //收款金额
    private String DisAmo;      //优惠金额
    private String CouponAmo;   //优惠券金额

    public String getPayTypeName() {
        return PayTypeName;
    }

    public void setPayTypeName(String payTypeName) {
        PayTypeName = payTypeName;
    }

    public String getPayTypeCode() {
        return PayTypeCode;
    }

    public void setPayTypeCode(String payTypeCode) {
        PayTypeCode = payTypeCode;
    }

    public String getPayTypeID() {
        return PayTypeID;
    }

    public void setPayTypeID(String payTypeID) {
        PayTypeID = payTypeID;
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
