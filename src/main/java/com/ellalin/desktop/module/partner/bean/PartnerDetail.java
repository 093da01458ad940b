/*
 * Holds the full record of one supplier as loaded by requestDetail, which keeps the first Table1
 * row of the parsed reply. Besides the summary fields also found in Partner, it carries contact
 * name and phone, fax, bank, tax, address parts, creator, modify date, contact count and the
 * credit flag. Field names match the server keys used by the add and edit requests, such as Call,
 * BankAcctID and TaxNo. Parcelable support writes and reads all twenty-nine fields in one fixed
 * order. The nested PartnerStatus lists the status codes as string constants.
 */
package com.ellalin.desktop.module.partner.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class PartnerDetail implements Parcelable {
    public String getFollowUserName()
    {
        return FollowUserName;
    }

    public void setFollowUserName(String value)
    {
        this.FollowUserName = value;
    }

    public String getFollowUserCode()
    {
        return FollowUserCode;
    }

    public void setFollowUserCode(String value)
    {
        this.FollowUserCode = value;
    }

    /**
     * IsAllowCredit is a String here, although add and edit always send it as the integer 0.
     */
    public String getIsAllowCredit()
    {
        return IsAllowCredit;
    }

    public void setIsAllowCredit(String value)
    {
        this.IsAllowCredit = value;
    }

    public String getFollowUserID()
    {
        return FollowUserID;
    }

    public void setFollowUserID(String value)
    {
        this.FollowUserID = value;
    }

    public String getSuppEntID() {
        return SuppEntID;
    }

    public void setSuppEntID(String value) {
        this.SuppEntID = value;
    }

    public String getSuppID()
    {
        return SuppID;
    }

    public void setSuppID(String value)
    {
        this.SuppID = value;
    }

    public String getSuppName()
    {
        return SuppName;
    }

    public void setSuppName(String value)
    {
        this.SuppName = value;
    }

    /**
     * Status is an int code, and StatusName carries its display text. Comparing it with the
     * PartnerStatus strings needs one side converted first, for example
     * String.valueOf(getStatus()).equals(PartnerStatus.ENABLE).
     */
    public int getStatus()
    {
        return Status;
    }

    public void setStatus(int value)
    {
        this.Status = value;
    }

    public String getStatusName()
    {
        return StatusName;
    }

    public void setStatusName(String value)
    {
        this.StatusName = value;
    }

    public String getCreatedDate()
    {
        return CreatedDate;
    }

    public void setCreatedDate(String value)
    {
        this.CreatedDate = value;
    }

    public String getModifyDate()
    {
        return ModifyDate;
    }

    public void setModifyDate(String value)
    {
        this.ModifyDate = value;
    }

    public int getContactCount()
    {
        return ContactCount;
    }

    public void setContactCount(int value)
    {
        this.ContactCount = value;
    }

    /**
     * ExContactName and Call use the same keys that add and edit fill from getContactName() and
     * getContactPhone().
     */
    public String getExContactName()
    {
        return ExContactName;
    }

    public void setExContactName(String value)
    {
        this.ExContactName = value;
    }

    public String getCall() { return Call; }

    public void setCall(String value) { this.Call = value; }

    public String getFax()
    {
        return Fax;
    }

    public void setFax(String value)
    {
        this.Fax = value;
    }

    public String getBankName()
    {
        return BankName;
    }

    public void setBankName(String value)
    {
        this.BankName = value;
    }

    /**
     * BankAcctID and TaxNo pair with getBankAccount() and getBankTax() on the request side.
     */
    public String getBankAcctID()
    {
        return BankAcctID;
    }

    public void setBankAcctID(String value)
    {
        this.BankAcctID = value;
    }

    public String getTaxNo()
    {
        return TaxNo;
    }

    public void setTaxNo(String value)
    {
        this.TaxNo = value;
    }

    public String getCreatedByName()
    {
        return CreatedByName;
    }

    public void setCreatedByName(String value)
    {
        this.CreatedByName = value;
    }

    public String getCreatedBy()
    {
        return CreatedBy;
    }

    public void setCreatedBy(String value)
    {
        this.CreatedBy = value;
    }

    public String getMainAddress() {
        return MainAddress;
    }

    /**
     * Province, City and District are kept apart from MainAddress, and each one is sent under its
     * own key on add and edit.
     */
    public String getProvince() {
        return Province;
    }

    public void setProvince(String value) {
        this.Province = value;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String value) {
        this.City = value;
    }

    public String getDistrict() {
        return District;
    }

    public void setDistrict(String value) {
        this.District = value;
    }

    public void setMainAddress(String value) {
        this.MainAddress = value;
    }

    public String getTraceDate()
    {
        return TraceDate;
    }

    public void setTraceDate(String value)
    {
        this.TraceDate = value;
    }

    public String getLevelAlias()
    {
        return LevelAlias;
    }

    public void setLevelAlias(String value)
    {
        this.LevelAlias = value;
    }

    /**
     * The credit amount is a long, parceled with writeLong and readLong.
     */
    public long getCreditAmo()
    {
        return CreditAmo;
    }

    public void setCreditAmo(long value)
    {
        this.CreditAmo = value;
    }

    public String getSuppRegionName()
    {
        return SuppRegionName;
    }

    public void setSuppRegionName(String value)
    {
        this.SuppRegionName = value;
    }

    public String getRemark()
    {
        return Remark;
    }

    public void setRemark(String value)
    {
        this.Remark = value;
    }

    /**
     * The order of these declarations does not affect parceling, because writeToParcel fixes that
     * order separately.
     */
    private String FollowUserName; 
    private String FollowUserCode; 
    private String IsAllowCredit; 
    private String FollowUserID; 
    private String SuppEntID;
    private String SuppID; 
    private String SuppName; 
    private int Status; 
    private String StatusName; 
    private String CreatedDate; 
    private String ModifyDate; 
    private int ContactCount; 
    private String ExContactName; 
    private String Call; 
    private String Fax; 
    private String BankName; 
    private String BankAcctID; 
    private String TaxNo; 
    private String CreatedByName; 
    private String CreatedBy; 
    private String Province; 
    private String City;
    private String District; 
    private String MainAddress; 
    private String TraceDate; 
    private String LevelAlias; 
    private long CreditAmo; 
    private String SuppRegionName; 
    private String Remark;

    /**
     * A no-argument constructor lets reflection-based parsers such as Gson create an empty
     * instance before filling its fields.
     */
    public PartnerDetail() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Status and ContactCount go out as ints, CreditAmo as a long and the rest as strings. A
     * Parcel has no field names, so the constructor below must read in exactly this order, or
     * every later value shifts.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.FollowUserName);
        dest.writeString(this.FollowUserCode);
        dest.writeString(this.IsAllowCredit);
        dest.writeString(this.FollowUserID);
        dest.writeString(this.SuppEntID);
        dest.writeString(this.SuppID);
        dest.writeString(this.SuppName);
        dest.writeInt(this.Status);
        dest.writeString(this.StatusName);
        dest.writeString(this.CreatedDate);
        dest.writeString(this.ModifyDate);
        dest.writeInt(this.ContactCount);
        dest.writeString(this.ExContactName);
        dest.writeString(this.Call);
        dest.writeString(this.Fax);
        dest.writeString(this.BankName);
        dest.writeString(this.BankAcctID);
        dest.writeString(this.TaxNo);
        dest.writeString(this.CreatedByName);
        dest.writeString(this.CreatedBy);
        dest.writeString(this.Province);
        dest.writeString(this.City);
        dest.writeString(this.District);
        dest.writeString(this.MainAddress);
        dest.writeString(this.TraceDate);
        dest.writeString(this.LevelAlias);
        dest.writeLong(this.CreditAmo);
        dest.writeString(this.SuppRegionName);
        dest.writeString(this.Remark);
    }

    /**
     * Mirrors writeToParcel field for field: for example, the eighth read is readInt for Status.
     */
    protected PartnerDetail(Parcel in) {
        this.FollowUserName = in.readString();
        this.FollowUserCode = in.readString();
        this.IsAllowCredit = in.readString();
        this.FollowUserID = in.readString();
        this.SuppEntID = in.readString();
        this.SuppID = in.readString();
        this.SuppName = in.readString();
        this.Status = in.readInt();
        this.StatusName = in.readString();
        this.CreatedDate = in.readString();
        this.ModifyDate = in.readString();
        this.ContactCount = in.readInt();
        this.ExContactName = in.readString();
        this.Call = in.readString();
        this.Fax = in.readString();
        this.BankName = in.readString();
        this.BankAcctID = in.readString();
        this.TaxNo = in.readString();
        this.CreatedByName = in.readString();
        this.CreatedBy = in.readString();
        this.Province = in.readString();
        this.City = in.readString();
        this.District = in.readString();
        this.MainAddress = in.readString();
        this.TraceDate = in.readString();
        this.LevelAlias = in.readString();
        this.CreditAmo = in.readLong();
        this.SuppRegionName = in.readString();
        this.Remark = in.readString();
    }

    /**
     * Android looks up this public static CREATOR field by name to rebuild PartnerDetail objects
     * and arrays.
     */
    public static final Parcelable.Creator<PartnerDetail> CREATOR = new Parcelable.Creator<PartnerDetail>() {
        @Override
        public PartnerDetail createFromParcel(Parcel source) {
            return new PartnerDetail(source);
        }

        @Override
        public PartnerDetail[] newArray(int size) {
            return new PartnerDetail[size];
        }
    };

    /**
     * With SOURCE retention the annotation is dropped at compile time, but its constants stay as
     * plain Strings that code can use anywhere. They are "0", "1" and "2" as text, while Status is
     * an int.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PartnerStatus {
        String ALL = "0";
        String ENABLE = "1";
        String DISABLE = "2";
    }
}
