/*
 * Carries one member level's fields as plain strings so the level list and edit screens can hold,
 * show and pass them around. Any field may be null, and no value is parsed or checked here. The
 * class implements Parcelable: writeToParcel writes the fields one after another, and the Parcel
 * constructor reads them back in the same order when CREATOR turns a parcel back into an object.
 */
package com.ellalin.desktop.module.vip.ui.level;

import android.os.Parcel;
import android.os.Parcelable;

public class VipLevel implements Parcelable {

    private String EntID;
    private String SortBy;

    private String VipClassID;
    //会员级别
    private String VipClassCode;
    //会员级别名称
    private String VipClassName;
    //会员折扣
    private String VipDiscount;

    /**
     * ModifyDate has a getter but no setter, so outside this class it is filled only through the
     * Parcel constructor.
     */
    private String ModifyDate;

    private String DefPriceID;
    private String VipClassUpType;
    private String VipClassValue;

    /**
     * The five numbered values are only stored and parcelled by this class; nothing here links
     * them to the rule type codes.
     */
    private String VipClassValue1;
    private String VipClassValue2;
    private String VipClassValue3;
    private String VipClassValue4;
    private String VipClassValue5;


    public String getEntID() {
        return EntID;
    }

    public void setEntID(String entID) {
        EntID = entID;
    }

    public String getSortBy() {
        return SortBy;
    }

    public void setSortBy(String sortBy) {
        SortBy = sortBy;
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

    public String getVipClassUpType() {
        return VipClassUpType;
    }

    public void setVipClassUpType(String vipClassUpType) {
        VipClassUpType = vipClassUpType;
    }

    public String getModifyDate() {
        return ModifyDate;
    }

    public String getVipClassValue() {
        return VipClassValue;
    }

    public void setVipClassValue(String vipClassValue) {
        VipClassValue = vipClassValue;
    }

    public String getVipClassValue1() {
        return VipClassValue1;
    }

    public void setVipClassValue1(String vipClassValue1) {
        VipClassValue1 = vipClassValue1;
    }

    public String getVipClassValue2() {
        return VipClassValue2;
    }

    public void setVipClassValue2(String vipClassValue2) {
        VipClassValue2 = vipClassValue2;
    }

    public String getVipClassValue3() {
        return VipClassValue3;
    }

    public void setVipClassValue3(String vipClassValue3) {
        VipClassValue3 = vipClassValue3;
    }

    public String getVipClassValue4() {
        return VipClassValue4;
    }

    public void setVipClassValue4(String vipClassValue4) {
        VipClassValue4 = vipClassValue4;
    }

    public String getVipClassValue5() {
        return VipClassValue5;
    }

    public void setVipClassValue5(String vipClassValue5) {
        VipClassValue5 = vipClassValue5;
    }

    /**
     * Fills only the upgrade type and value; every other field stays null.
     */
    public VipLevel(String vipClassUpType, String vipClassValue) {
        VipClassUpType = vipClassUpType;
        VipClassValue = vipClassValue;
    }

    /**
     * Leaves all fields null until setters run.
     */
    public VipLevel() {
    }

    @Override
    public int describeContents() {
        // Zero declares that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here is the wire format: the Parcel constructor must read the same fifteen
        // strings in the same sequence, so a new field has to go in at the same position in both
        // places or every later field shifts.
        dest.writeString(EntID);
        dest.writeString(SortBy);
        dest.writeString(VipClassID);
        dest.writeString(VipClassCode);
        dest.writeString(VipClassName);
        dest.writeString(VipDiscount);
        dest.writeString(ModifyDate);
        dest.writeString(DefPriceID);
        dest.writeString(VipClassUpType);
        dest.writeString(VipClassValue);

        dest.writeString(VipClassValue1);
        dest.writeString(VipClassValue2);
        dest.writeString(VipClassValue3);
        dest.writeString(VipClassValue4);
        dest.writeString(VipClassValue5);
    }

    /**
     * Android uses this static creator to rebuild VipLevel objects and typed arrays from a parcel.
     */
    public static final Creator<VipLevel> CREATOR = new Creator<VipLevel>() {
        @Override
        public VipLevel createFromParcel(Parcel source) {
            return new VipLevel(source);
        }

        @Override
        public VipLevel[] newArray(int size) {
            // Returns an array of nulls of the requested size.
            return new VipLevel[size];
        }
    };

    /**
     * Null fields survive the round trip because writeString accepts null and readString returns
     * it.
     */
    protected VipLevel(Parcel in) {
        this.EntID = in.readString();
        this.SortBy = in.readString();
        this.VipClassID = in.readString();
        this.VipClassCode = in.readString();
        this.VipClassName = in.readString();
        this.VipDiscount = in.readString();
        this.ModifyDate = in.readString();
        this.DefPriceID = in.readString();
        this.VipClassUpType = in.readString();
        this.VipClassValue = in.readString();

        this.VipClassValue1 = in.readString();
        this.VipClassValue2 = in.readString();
        this.VipClassValue3 = in.readString();
        this.VipClassValue4 = in.readString();
        this.VipClassValue5 = in.readString();
    }
}
