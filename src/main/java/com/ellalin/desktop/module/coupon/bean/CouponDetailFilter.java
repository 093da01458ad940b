/*
 * Holds five text criteria for filtering coupon detail records: coupon name, type, claim status,
 * member code and coupon ID. Each is null until set and has a plain getter and setter.
 */
package com.ellalin.desktop.module.coupon.bean;

public class CouponDetailFilter {

    /***
     *   优惠券名称
     */
    private String CardName;

    /***
     *
     * 优惠券类型
     */
    private String CardType;

    /***
     *
     * 领取状态
     */
    private String Status;

    /***
     *
     * 领取会员
     */
    private String VipCode;

    /***
     *
     * 优惠券id
     */
    private String CardID;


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

    public String getStatus() {
        return Status;
    }

    /**
     * Status is a String here but an int in Coupon, so convert when copying between them.
     */
    public void setStatus(String status) {
        Status = status;
    }

    public String getVipCode() {
        return VipCode;
    }

    public void setVipCode(String vipCode) {
        VipCode = vipCode;
    }

    public String getCardID() {
        return CardID;
    }

    public void setCardID(String cardID) {
        CardID = cardID;
    }
}
