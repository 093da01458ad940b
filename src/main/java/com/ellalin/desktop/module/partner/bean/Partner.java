/*
 * Holds one supplier summary row: name, code, follow-up user and phone, dates, level, region,
 * remark, status, logo and a credit amount, with a getter and setter for each. It implements
 * Parcelable so a row can travel in a Bundle or Intent. writeToParcel and the Parcel constructor
 * handle the same fourteen fields in the same order, and CREATOR rebuilds instances through that
 * constructor. Field names use the capitalised server keys, such as SuppEntID and FollowUserID,
 * that the request maps in PartnerApiService also use.
 */
package com.ellalin.desktop.module.partner.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Partner implements Parcelable
{
    public String getFollowUserName()
    {
        return FollowUserName;
    }

    public void setFollowUserName(String value)
    {
        this.FollowUserName = value;
    }

    public String getFollowUserID()
    {
        return FollowUserID;
    }

    public void setFollowUserID(String value)
    {
        this.FollowUserID = value;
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

    public String getFollowUserPhone()
    {
        return FollowUserPhone;
    }

    public void setFollowUserPhone(String value)
    {
        this.FollowUserPhone = value;
    }

    public String getCreatedDate()
    {
        return CreatedDate;
    }
    public String getSuppEntID() { return SuppEntID; }
    public void setSuppEntID(String value) { this.SuppEntID = value; }

    public void setCreatedDate(String value)
    {
        this.CreatedDate = value;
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
     * The credit amount is a long, so it holds whole numbers only.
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
     * Status is a String here, while PartnerDetail stores it as an int.
     */
    public String getStatus() { return Status; }

    public void setStatus(String value) { this.Status = value; }

    public String getSuppLogoImg() { return SuppLogoImg; }

    public void setSuppLogoImg(String value) { this.SuppLogoImg = value; }

    /**
     * Dates are kept as the server's strings, and nothing in this class parses them.
     */
    private String FollowUserName; 
    private String FollowUserID; 
    private String SuppID; 
    private String SuppName; 
    private String FollowUserPhone; 
    private String CreatedDate; 
    private String TraceDate; 
    private String LevelAlias; 
    private long CreditAmo; 
    private String SuppRegionName; 
    private String Remark;
    private String Status;
    private String SuppEntID;
    private String SuppLogoImg;

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This order is a contract with the Parcel constructor: CreditAmo comes ninth and uses
     * writeLong. A new field must go in at the same place on both sides, or every later field
     * reads a shifted value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.FollowUserName);
        dest.writeString(this.FollowUserID);
        dest.writeString(this.SuppID);
        dest.writeString(this.SuppName);
        dest.writeString(this.FollowUserPhone);
        dest.writeString(this.CreatedDate);
        dest.writeString(this.TraceDate);
        dest.writeString(this.LevelAlias);
        dest.writeLong(this.CreditAmo);
        dest.writeString(this.SuppRegionName);
        dest.writeString(this.Remark);
        dest.writeString(this.Status);
        dest.writeString(this.SuppEntID);
        dest.writeString(this.SuppLogoImg);
    }

    public Partner() {
    }

    /**
     * Reads fields back in the writeToParcel order; readString gives null for any field that was
     * null when written.
     */
    protected Partner(Parcel in) {
        this.FollowUserName = in.readString();
        this.FollowUserID = in.readString();
        this.SuppID = in.readString();
        this.SuppName = in.readString();
        this.FollowUserPhone = in.readString();
        this.CreatedDate = in.readString();
        this.TraceDate = in.readString();
        this.LevelAlias = in.readString();
        this.CreditAmo = in.readLong();
        this.SuppRegionName = in.readString();
        this.Remark = in.readString();
        this.Status = in.readString();
        this.SuppEntID = in.readString();
        this.SuppLogoImg = in.readString();
    }

    /**
     * Android finds this public static CREATOR field by name to rebuild Partner objects and arrays
     * from a Parcel.
     */
    public static final Parcelable.Creator<Partner> CREATOR = new Parcelable.Creator<Partner>() {
        @Override
        public Partner createFromParcel(Parcel source) {
            return new Partner(source);
        }

        @Override
        public Partner[] newArray(int size) {
            return new Partner[size];
        }
    };
}
