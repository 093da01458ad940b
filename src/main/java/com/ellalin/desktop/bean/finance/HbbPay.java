/*
 * Holds one online payment record. It covers the source sheet the payment came from, the account
 * and channel used, the amounts and balances, the payment status and any error code and
 * description. It is a plain holder with getters and setters, with no persistence and no
 * Parcelable support. Amounts, balances and dates are all kept as strings, so any arithmetic or
 * date comparison needs parsing by the caller. Status is an int that matches the PayStatus
 * constants, and isSucceed is the only member that interprets it.
 */
package com.ellalin.desktop.bean.finance;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Hbb在线支付
 */
public class HbbPay {
    /**
     * The enterprise ID and all the other IDs and sheet numbers in this class are plain strings,
     * and no check or format is applied to them here.
     */
    private String EntID;
    /**
     * Dates are not parsed in this class, so their format is whatever was passed to the setter.
     */
    private String CreatedDate;
    /**
     * 来源类型
     */
    private String SourceType;
    /**
     * 来源单类型名称
     */
    private String SheetTypeName;
    /**
     * 转交易(账户流水)单号
     */
    private String TransSheetID;
    /**
     * 所属账户ID
     */
    private String AcctId;
    /**
     * 所属账户名称
     */
    private String AcctName;
    /**
     * 编号
     */
    private String AcctCode;
    /**
     * 账户类型
     */
    private int AcctType;
    /**
     * 支付通道
     */
    private String PayChannel;
    /**
     * 买家账号ID
     */
    private String BuyerAccID;
    /**
     * 收支类型
     */
    private int InOutType;
    /**
     * 是否来源单账户
     */
    private int IsSourceSheetAcc;
    /**
     * 支付时间
     */
    private String PayDate;
    /**
     * 支付状态
     */
    private int Status;
    /**
     * 状态名称
     */
    private String StatusName;
    /**
     * 错误代码
     */
    private String ErrCode;
    /**
     * 错误描述
     */
    private String ErrDescribe;
    /**
     * 币种
     */
    private String CurrencyType;
    /**
     * 交易金额
     */
    private String Amo;
    /**
     * 结算金额
     */
    private String PayAmo;
    /**
     * 来源单号
     */
    private String SourceSheetID;
    /**
     * 支付申请单号
     */
    private String SheetID;
    /**
     * 折扣金额
     */
    private String DiscountAmo;

    /**
     * 账户余额
     */
    private String Balance;
    /**
     * 最新账户余额
     */
    private String LastBalance;
    /**
     * 结算币种折扣类型
     */
    private String DiscountType;

    /**
     * 支付设备
     */
    private String DeviceID;

    public String getEntID() {
        return EntID;
    }

    public void setEntID(String entID) {
        EntID = entID;
    }

    public String getCreatedDate() {
        return CreatedDate;
    }

    public void setCreatedDate(String createdDate) {
        CreatedDate = createdDate;
    }

    public String getSourceType() {
        return SourceType;
    }

    public void setSourceType(String sourceType) {
        SourceType = sourceType;
    }

    public String getSheetTypeName() {
        return SheetTypeName;
    }

    public void setSheetTypeName(String sheetTypeName) {
        SheetTypeName = sheetTypeName;
    }

    public String getSourceSheetID() {
        return SourceSheetID;
    }

    public void setSourceSheetID(String sourceSheetID) {
        SourceSheetID = sourceSheetID;
    }

    public String getPayDate() {
        return PayDate;
    }

    public void setPayDate(String payDate) {
        PayDate = payDate;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public String getStatusName() {
        return StatusName;
    }

    public void setStatusName(String statusName) {
        StatusName = statusName;
    }

    public String getErrCode() {
        return ErrCode;
    }

    public void setErrCode(String errCode) {
        ErrCode = errCode;
    }

    public String getErrDescribe() {
        return ErrDescribe;
    }

    public void setErrDescribe(String errDescribe) {
        ErrDescribe = errDescribe;
    }

    public String getCurrencyType() {
        return CurrencyType;
    }

    public void setCurrencyType(String currencyType) {
        CurrencyType = currencyType;
    }

    public String getAmo() {
        return Amo;
    }

    public void setAmo(String amo) {
        Amo = amo;
    }

    public String getDiscountAmo() {
        return DiscountAmo;
    }

    public void setDiscountAmo(String discountAmo) {
        DiscountAmo = discountAmo;
    }

    public String getPayAmo() {
        return PayAmo;
    }

    public void setPayAmo(String payAmo) {
        PayAmo = payAmo;
    }

    public String getSheetID() {
        return SheetID;
    }

    public void setSheetID(String sheetID) {
        SheetID = sheetID;
    }

    public String getTransSheetID() {
        return TransSheetID;
    }

    public void setTransSheetID(String transSheetID) {
        TransSheetID = transSheetID;
    }

    public String getAcctName() {
        return AcctName;
    }

    public void setAcctName(String acctName) {
        AcctName = acctName;
    }

    public String getAcctId() {
        return AcctId;
    }

    public void setAcctId(String acctId) {
        AcctId = acctId;
    }

    public String getAcctCode() {
        return AcctCode;
    }

    public void setAcctCode(String acctCode) {
        AcctCode = acctCode;
    }

    public int getAcctType() {
        return AcctType;
    }

    public void setAcctType(int acctType) {
        AcctType = acctType;
    }

    public String getPayChannel() {
        return PayChannel;
    }

    public void setPayChannel(String payChannel) {
        PayChannel = payChannel;
    }

    public String getBuyerAccID() {
        return BuyerAccID;
    }

    public void setBuyerAccID(String buyerAccID) {
        BuyerAccID = buyerAccID;
    }

    public int getInOutType() {
        return InOutType;
    }

    public void setInOutType(int inOutType) {
        InOutType = inOutType;
    }

    public int getIsSourceSheetAcc() {
        return IsSourceSheetAcc;
    }

    public void setIsSourceSheetAcc(int isSourceSheetAcc) {
        IsSourceSheetAcc = isSourceSheetAcc;
    }

    /**
     * SOURCE retention drops this annotation at compile time, so the interface serves only as a
     * holder for the int constants. Those constants are compile-time values inlined into callers,
     * so changing one requires callers to be recompiled.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PayStatus {
        /**
         * 待确认
         */
        int PAY_WAIT = 0;
        /**
         * 确认中
         */
        int PAYING = 1;
        /**
         * 已支付成功
         */
        int PAY_SUCCESS = 2;
        /**
         * 已支付失败
         */
        int PAY_FAIL = 3;
    }

    /**
     * 是否支付成功
     */
    public boolean isSucceed() {
        // Returns true only for PAY_SUCCESS (2). A record still at PAY_WAIT (0) or PAYING (1)
        // returns false, as does one at PAY_FAIL (3), so false does not by itself mean the payment
        // failed.
        return Status == PayStatus.PAY_SUCCESS;
    }

    public String getDeviceID() {
        return DeviceID;
    }

    public void setDeviceID(String deviceID) {
        DeviceID = deviceID;
    }

    public String getLastBalance() {
        return LastBalance;
    }

    public void setLastBalance(String lastBalance) {
        LastBalance = lastBalance;
    }

    public String getDiscountType() {
        return DiscountType;
    }

    public void setDiscountType(String discountType) {
        DiscountType = discountType;
    }

    public String getBalance() {
        return Balance;
    }

    public void setBalance(String balance) {
        Balance = balance;
    }
}
