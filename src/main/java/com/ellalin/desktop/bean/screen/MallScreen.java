/*
 * Extends Screen with mall order filters: member id and name, a shop entity id, order status,
 * order type, refund status, sheet code, delivery type id and a nullable flag. writeToParcel
 * writes the parent's fields, then the eight strings, then the flag. The Parcel constructor reads
 * them in the same order, so a field added to one method must be added to the other at the same
 * position. Beyond what the parent reports, isScreen counts only a non-empty member id. Setting
 * order status, refund status or the other fields alone does not mark the screen as filtered.
 */
package com.ellalin.desktop.bean.screen;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class MallScreen extends Screen implements Parcelable {

    /**
     * 会员ID
     */
    private String mVipID;
    /**
     * 会员姓名
     */
    private String mVipName;
    private  String mEShopEntID;
    /**
     * 订单状态
     */
    private String mOrderStatus;
    /**
     * 商城订单类型
     */
    private String mOrderType;
    /**
     * 退款状态
     */
    private String mRefundStatus;
    /**
     * 单号
     */
    private String mSheetCode;
    /**
     * 配送方式
     */
    private  String mOrderDtbTypeID;
    /**
     * A Boolean object, so null can stand for "not set". It is parceled with writeValue so that
     * null survives the round trip.
     */
    private  Boolean isGuQing;

    public MallScreen() {
    }

    protected MallScreen(Parcel in) {
        super(in);
        mVipID=in.readString();
        mVipName=in.readString();
        mEShopEntID=in.readString();
        mOrderStatus=in.readString();
        mOrderType=in.readString();
        mRefundStatus=in.readString();
        mSheetCode=in.readString();
        mOrderDtbTypeID=in.readString();
        // readValue returns the Boolean written by writeValue, or null when null was written. The
        // class loader argument is part of readValue's signature.
        isGuQing=(Boolean)in.readValue(Boolean.class.getClassLoader());
    }

    public String getVipID() {
        return mVipID;
    }

    public void setVipID(String mVipID) {
        this.mVipID = mVipID;
    }

    public String getVipName() {
        return mVipName;
    }

    public void setVipName(String mVipName) {
        this.mVipName = mVipName;
    }

    public String getEShopEntID() {
        return mEShopEntID;
    }

    public void setEShopEntID(String mEShopEntID) {
        this.mEShopEntID = mEShopEntID;
    }

    public String getOrderStatus() {
        return mOrderStatus;
    }

    public void setOrderStatus(String mOrderStatus) {
        this.mOrderStatus = mOrderStatus;
    }
    public String getOrderType() {
        return mOrderType;
    }

    public void setOrderType(String mOrderType) {
        this.mOrderType = mOrderType;
    }

    public String getRefundStatus() {
        return mRefundStatus;
    }

    public void setRefundStatus(String mRefundStatus) {
        this.mRefundStatus = mRefundStatus;
    }

    public String getSheetCode() {
        return mSheetCode;
    }

    public void setSheetCode(String mSheetCode) {
        this.mSheetCode = mSheetCode;
    }

    public String getOrderDtbTypeID() {
        return mOrderDtbTypeID;
    }

    public void setOrderDtbTypeID(String mOrderDtbTypeID) {
        this.mOrderDtbTypeID = mOrderDtbTypeID;
    }

    public Boolean getGuQing() {
        return isGuQing;
    }

    public void setGuQing(Boolean guQing) {
        isGuQing = guQing;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest,flags);
        dest.writeString(mVipID);
        dest.writeString(mVipName);
        dest.writeString(mEShopEntID);
        dest.writeString(mOrderStatus);
        dest.writeString(mOrderType);
        dest.writeString(mRefundStatus);
        dest.writeString(mSheetCode);
        dest.writeString(mOrderDtbTypeID);
        dest.writeValue(isGuQing);
    }

    @Override
    public boolean isScreen() {
        // haveScreen is true when the id is empty, so the next line negates it. With the parent
        // false and mVipID "V1" the result is true; with the parent false and mVipID null it is
        // false.
        boolean haveScreen= TextUtils.isEmpty(mVipID);
        return super.isScreen()||!haveScreen;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<MallScreen> CREATOR = new Parcelable.Creator<MallScreen>() {
        @Override
        public MallScreen createFromParcel(Parcel source) {
            return new MallScreen(source);
        }

        @Override
        public MallScreen[] newArray(int size) {
            return new MallScreen[size];
        }
    };
}
