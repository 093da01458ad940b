/*
 * Holds one card coupon's fields as a mutable bean, with a getter and a setter for each field. It
 * also defines two sets of string constants: one for the coupon kind and one for how the coupon's
 * start date is chosen. Most values, including amounts and dates, are kept as strings, while
 * Count, PerCount and Status are ints. No setter validates or converts anything; each one stores
 * its argument exactly as given.
 */
package com.ellalin.desktop.module.coupon.ui.detail.bean;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CardCoupon {
    private String CardCode;
    private String CardName;
    private String CardType;
    private String CardValue;
    private String LimitAmo;
    private String BeginDate;
    private String EndDate;
    /**
     * Count and PerCount are ints, so they read as 0 until a setter is called, while the string
     * fields read as null.
     */
    private int Count;
    private String Remark;
    private int PerCount;
    private int Status;
    private String BeginType;
    private String BeginDays;
    private String CardID;

    /**
     * These two counts are public and also have accessors, so code can change them without going
     * through the setters. Unlike Count, they are stored as strings.
     */
    public String ReceivedCount;
    public String ResidueCount;


    /**
     * Source retention means the annotation is dropped at compile time. Lint can flag strings
     * outside DISCOUNT, CASH and EXCHANGE wherever the annotation is applied, but at runtime these
     * are plain String constants.
     */
    @Retention(RetentionPolicy.SOURCE)
    @StringDef({
            CardCouponType.DISCOUNT,
            CardCouponType.CASH,
            CardCouponType.EXCHANGE
    })
    public @interface CardCouponType {
        /**
         * 折扣券
         */
        String DISCOUNT = "DISCOUNT";
        /**
         * 代金券
         */
        String CASH = "CASH";
        /**
         * 兑换券
         */
        String EXCHANGE = "EXCHANGE";
    }


    /**
     * The begin-type codes are the numeric strings "0", "1" and "2", not ints. Compare BeginType
     * against them with equals rather than by parsing it as a number.
     */
    @Retention(RetentionPolicy.SOURCE)
    @StringDef({
            CardCouponBeginType.FIX_TIME,
            CardCouponBeginType.FROM_TODAY,
            CardCouponBeginType.FROM_TOMORROW
    })
    public @interface CardCouponBeginType {
        /**
         * 固定时间段
         */
        String FIX_TIME = "0";
        /**
         * 开始时间为领券当天
         */
        String FROM_TODAY = "1";
        /**
         * 开始时间为领券次日
         */
        String FROM_TOMORROW = "2";
    }

    public String getCardCode() {
        return CardCode;
    }

    public void setCardCode(String cardCode) {
        CardCode = cardCode;
    }

    public String getCardName() {
        return CardName;
    }

    public void setCardName(String cardName) {
        CardName = cardName;
    }

    public String getCardType() {
        return CardType;
    }

    public void setCardType(String cardType) {
        CardType = cardType;
    }

    public String getCardValue() {
        return CardValue;
    }

    public void setCardValue(String cardValue) {
        CardValue = cardValue;
    }

    public String getLimitAmo() {
        return LimitAmo;
    }

    public void setLimitAmo(String limitAmo) {
        LimitAmo = limitAmo;
    }

    public String getBeginDate() {
        return BeginDate;
    }

    public void setBeginDate(String beginDate) {
        BeginDate = beginDate;
    }

    public String getEndDate() {
        return EndDate;
    }

    public void setEndDate(String endDate) {
        EndDate = endDate;
    }

    public int getCount() {
        return Count;
    }

    public void setCount(int count) {
        Count = count;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public int getPerCount() {
        return PerCount;
    }

    public void setPerCount(int perCount) {
        PerCount = perCount;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public String getBeginType() {
        return BeginType;
    }

    public void setBeginType(String beginType) {
        BeginType = beginType;
    }

    public String getBeginDays() {
        return BeginDays;
    }

    public void setBeginDays(String beginDays) {
        BeginDays = beginDays;
    }

    public String getCardID() {
        return CardID;
    }

    public void setCardID(String cardID) {
        CardID = cardID;
    }

    /**
     * Returns the same public field that callers can also read directly.
     */
    public String getReceivedCount() {
        return ReceivedCount;
    }

    public void setReceivedCount(String receivedCount) {
        ReceivedCount = receivedCount;
    }

    /**
     * Like getReceivedCount, this reads a field that is public as well.
     */
    public String getResidueCount() {
        return ResidueCount;
    }

    public void setResidueCount(String residueCount) {
        ResidueCount = residueCount;
    }
}
