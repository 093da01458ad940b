/*
 * A payment record that can move between Android components as a Parcelable. It holds 21 fields:
 * 18 Strings and three ints, Status, InOutType and IsSourceSheetAcc. Plain getters and setters
 * fill the fields, and isSucceed reads Status against a shared enum. writeToParcel and the Parcel
 * constructor must write and read the same fields in the same order and with the same types,
 * because a Parcel carries values by position, not by name. Amounts are kept as text and are never
 * computed here.
 */
package com.ellalin.desktop.module.report.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.ellalin.desktop.enumconstants.HbbPayStatusEnum;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * CreatedDate	创建时间
 * SourceType	源单据类型
 * SheetTypeName	源单据类型名称
 * SourceSheetID	源单据编号
 * Status	状态
 * StatusName	状态名称
 * ErrCode	错误编号
 * ErrDescribe	错误描述
 * Amo	HBB.购物卡总金额
 * DiscountAmo	优惠金额
 * PayAmo	支付金额
 * SheetID	单据编号
 * TransSheetID	交易单号
 * AcctName	账册名称
 * AcctId	账册编号
 */

public class HbbPay implements Parcelable {

    /**
     * Constants for the in/out direction, applied to the setInOutType parameter; with SOURCE
     * retention the annotation is gone at runtime, so nothing rejects ints other than 0 and 1.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface InAndOutType {
        int IN = 0;
        int OUT = 1;
    }

    /**
     * Constants for whether the source sheet has an account book, applied to the
     * setIsSourceSheetAcc parameter; like InAndOutType, it documents the allowed values but
     * enforces none.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SheetAccType {
        int YES = 1;
        int NOT = 0;
    }

    private String EntID;

    private String CreatedDate;

    private String SourceType;

    private String SheetTypeName;

    private String SourceSheetID;

    /**
     * Status is an int code that isSucceed compares with the enum's status value; StatusName is
     * kept separately and is not derived from it.
     */
    private int Status;

    private String StatusName;

    private String ErrCode;

    private String ErrDescribe;

    private String Amo;

    private String DiscountAmo;

    private String PayAmo;

    private String SheetID;

    private String TransSheetID;

    private String AcctName;

    private String AcctId;

    /**
     * 付款方式
     */
    private String PayChannel;

    /**
     * 退款金额
     */
    private String RefundAmo;

    /**
     * 退款单据编号
     */
    private String RefundSheetID;

    /**
     * 出入库 0入 1出
     */
    private int InOutType;

    /**
     * 是否有账册
     */
    private int IsSourceSheetAcc;

    public String getEntID() {
        return EntID;
    }

    public void setEntID(String EntID) {
        this.EntID = EntID;
    }

    public String getCreatedDate() {
        return CreatedDate;
    }

    public void setCreatedDate(String CreatedDate) {
        this.CreatedDate = CreatedDate;
    }

    public String getSourceType() {
        return SourceType;
    }

    public void setSourceType(String SourceType) {
        this.SourceType = SourceType;
    }

    public String getSheetTypeName() {
        return SheetTypeName;
    }

    public void setSheetTypeName(String SheetTypeName) {
        this.SheetTypeName = SheetTypeName;
    }

    public String getSourceSheetID() {
        return SourceSheetID;
    }

    public void setSourceSheetID(String SourceSheetID) {
        this.SourceSheetID = SourceSheetID;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int Status) {
        this.Status = Status;
    }

    public String getStatusName() {
        return StatusName;
    }

    public void setStatusName(String StatusName) {
        this.StatusName = StatusName;
    }

    public String getErrCode() {
        return ErrCode;
    }

    public void setErrCode(String ErrCode) {
        this.ErrCode = ErrCode;
    }

    public String getErrDescribe() {
        return ErrDescribe;
    }

    public void setErrDescribe(String ErrDescribe) {
        this.ErrDescribe = ErrDescribe;
    }

    public String getAmo() {
        return Amo;
    }

    public void setAmo(String Amo) {
        this.Amo = Amo;
    }

    public String getDiscountAmo() {
        return DiscountAmo;
    }

    public void setDiscountAmo(String DiscountAmo) {
        this.DiscountAmo = DiscountAmo;
    }

    public String getPayAmo() {
        return PayAmo;
    }

    public void setPayAmo(String PayAmo) {
        this.PayAmo = PayAmo;
    }

    public String getSheetID() {
        return SheetID;
    }

    public void setSheetID(String SheetID) {
        this.SheetID = SheetID;
    }

    public String getTransSheetID() {
        return TransSheetID;
    }

    public void setTransSheetID(String TransSheetID) {
        this.TransSheetID = TransSheetID;
    }

    public String getAcctName() {
        return AcctName;
    }

    public void setAcctName(String AcctName) {
        this.AcctName = AcctName;
    }

    public String getAcctId() {
        return AcctId;
    }

    public String getRefundAmo() {
        return RefundAmo;
    }

    public void setRefundAmo(String RefundAmo) {
        this.RefundAmo = RefundAmo;
    }

    public String getRefundSheetID() {
        return RefundSheetID;
    }

    public void setRefundSheetID(String RefundSheetID) {
        this.RefundSheetID = RefundSheetID;
    }

    public void setAcctId(String AcctId) {
        this.AcctId = AcctId;
    }

    public String getPayChannel() {
        return PayChannel;
    }

    public void setPayChannel(String PayChannel) {
        this.PayChannel = PayChannel;
    }

    public int getInOutType() {
        return InOutType;
    }

    /**
     * The annotation only marks the intended values; the setter stores any int it is given.
     */
    public void setInOutType(@InAndOutType int InOutType) {
        this.InOutType = InOutType;
    }

    public int getIsSourceSheetAcc() {
        return IsSourceSheetAcc;
    }

    public void setIsSourceSheetAcc(@SheetAccType int IsSourceSheetAcc) {
        this.IsSourceSheetAcc = IsSourceSheetAcc;
    }

    /**
     * Returns true only when Status equals the status value of HbbPayStatusEnum.SUCCEED; because
     * Status defaults to 0, a fresh object counts as succeeded only if that value is 0.
     */
    public boolean isSucceed(){
        return Status == HbbPayStatusEnum.SUCCEED.getStatus();
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds only strings and ints and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.EntID);
        dest.writeString(this.CreatedDate);
        dest.writeString(this.SourceType);
        dest.writeString(this.SheetTypeName);
        dest.writeString(this.SourceSheetID);
        dest.writeInt(this.Status);
        dest.writeString(this.StatusName);
        dest.writeString(this.ErrCode);
        dest.writeString(this.ErrDescribe);
        dest.writeString(this.Amo);
        dest.writeString(this.DiscountAmo);
        dest.writeString(this.PayAmo);
        dest.writeString(this.SheetID);
        dest.writeString(this.TransSheetID);
        dest.writeString(this.AcctName);
        dest.writeString(this.AcctId);
        dest.writeString(this.RefundAmo);
        dest.writeString(this.RefundSheetID);
        dest.writeString(this.PayChannel);
        dest.writeInt(this.InOutType);
        dest.writeInt(this.IsSourceSheetAcc);
    }

    /**
     * The no-arg constructor leaves every String null and every int 0.
     */
    public HbbPay() {
    }

    /**
     * Reads the values in the exact order that writeToParcel wrote them, using readInt at the
     * three int positions; a change to one method without the other breaks every value read after
     * the change.
     */
    protected HbbPay(Parcel in) {
        this.EntID = in.readString();
        this.CreatedDate = in.readString();
        this.SourceType = in.readString();
        this.SheetTypeName = in.readString();
        this.SourceSheetID = in.readString();
        this.Status = in.readInt();
        this.StatusName = in.readString();
        this.ErrCode = in.readString();
        this.ErrDescribe = in.readString();
        this.Amo = in.readString();
        this.DiscountAmo = in.readString();
        this.PayAmo = in.readString();
        this.SheetID = in.readString();
        this.TransSheetID = in.readString();
        this.AcctName = in.readString();
        this.AcctId = in.readString();
        this.RefundAmo = in.readString();
        this.RefundSheetID = in.readString();
        this.PayChannel = in.readString();
        this.InOutType = in.readInt();
        this.IsSourceSheetAcc = in.readInt();
    }

    /**
     * Android locates the Creator of a Parcelable through a public static field named CREATOR, so
     * renaming it breaks unparcelling; newArray returns an array whose slots are all null.
     */
    public static final Parcelable.Creator<HbbPay> CREATOR = new Parcelable.Creator<HbbPay>() {
        @Override
        public HbbPay createFromParcel(Parcel source) {
            return new HbbPay(source);
        }

        @Override
        public HbbPay[] newArray(int size) {
            return new HbbPay[size];
        }
    };
}
