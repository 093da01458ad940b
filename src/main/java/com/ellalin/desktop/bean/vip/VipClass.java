/*
 * Describes one member class level: its ID, code and name, the points needed to reach it, its
 * discount and default price, plus record dates and a count field. Every value is a String,
 * including DefPriceID, which Vip keeps as an int. Equality and hashing use VipClassID alone, so
 * instances act as keys for a level regardless of the other fields. The object passes through an
 * Android Parcel as nine strings in a fixed order.
 */
package com.ellalin.desktop.bean.vip;

import android.os.Parcel;
import android.os.Parcelable;

public class VipClass implements Parcelable {
    private String AllCount;
    private String VipClassID;// '自增ID',
    private String VipClassCode;// '会员类型编号',
    private String VipClassName;// '会员类型名称',
    private String VipClassScore;// '达到积分',
    private String VipDiscount;// '会员折扣',
    /**
     * A String here, unlike Vip's int of the same name, so comparing the two needs a parse or a
     * string conversion.
     */
    private String DefPriceID;// '默认售价',
    private String CreatedDate;
    private String ModifyDate;

    public VipClass() {
    }

    /**
     * Fills only ID, code and name; the other six fields stay null until set or read from a
     * Parcel.
     */
    public VipClass(String vipClassID, String vipClassCode, String vipClassName) {
        VipClassID = vipClassID;
        VipClassCode = vipClassCode;
        VipClassName = vipClassName;
    }

    public String getAllCount() {
        return AllCount;
    }

    public void setAllCount(String allCount) {
        AllCount = allCount;
    }

    public String getVipClassID() {
        return VipClassID;
    }

    public void setVipClassID(String vipClassID) {
        VipClassID = vipClassID;
    }

    public String getVipClassCode() {
        return VipClassCode;
    }

    public void setVipClassCode(String vipClassCode) {
        VipClassCode = vipClassCode;
    }

    public String getVipClassName() {
        return VipClassName;
    }

    public void setVipClassName(String vipClassName) {
        VipClassName = vipClassName;
    }

    public String getVipClassScore() {
        return VipClassScore;
    }

    public void setVipClassScore(String vipClassScore) {
        VipClassScore = vipClassScore;
    }

    public String getVipDiscount() {
        return VipDiscount;
    }

    public void setVipDiscount(String vipDiscount) {
        VipDiscount = vipDiscount;
    }

    public String getDefPriceID() {
        return DefPriceID;
    }

    public void setDefPriceID(String defPriceID) {
        DefPriceID = defPriceID;
    }

    public String getCreatedDate() {
        return CreatedDate;
    }

    public void setCreatedDate(String createdDate) {
        CreatedDate = createdDate;
    }

    public String getModifyDate() {
        return ModifyDate;
    }

    public void setModifyDate(String modifyDate) {
        ModifyDate = modifyDate;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        VipClass vc = (VipClass) o;

        // Compares VipClassID only. Two objects that both have a null ID count as equal, and a
        // null ID never equals a non-null one.
        return VipClassID != null ? VipClassID.equals(vc.VipClassID) : vc.VipClassID == null;

    }

    @Override
    public int hashCode() {
        // Uses the same single field as equals, giving 0 for a null ID, so equal objects always
        // share a hash.
        return VipClassID != null ? VipClassID.hashCode() : 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes nine strings; the Parcel constructor reads them back in this same order, and moving
     * one entry on only one side shifts every later field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.AllCount);
        dest.writeString(this.VipClassID);
        dest.writeString(this.VipClassCode);
        dest.writeString(this.VipClassName);
        dest.writeString(this.VipClassScore);
        dest.writeString(this.VipDiscount);
        dest.writeString(this.DefPriceID);
        dest.writeString(this.CreatedDate);
        dest.writeString(this.ModifyDate);
    }

    /**
     * Mirrors writeToParcel one string at a time, for example AllCount first and ModifyDate last.
     */
    protected VipClass(Parcel in) {
        this.AllCount = in.readString();
        this.VipClassID = in.readString();
        this.VipClassCode = in.readString();
        this.VipClassName = in.readString();
        this.VipClassScore = in.readString();
        this.VipDiscount = in.readString();
        this.DefPriceID = in.readString();
        this.CreatedDate = in.readString();
        this.ModifyDate = in.readString();
    }

    public static final Parcelable.Creator<VipClass> CREATOR = new Parcelable.Creator<VipClass>() {
        @Override
        public VipClass createFromParcel(Parcel source) {
            return new VipClass(source);
        }

        @Override
        public VipClass[] newArray(int size) {
            return new VipClass[size];
        }
    };
}
