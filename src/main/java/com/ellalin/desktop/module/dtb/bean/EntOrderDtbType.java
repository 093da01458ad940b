/*
 * Holds one distribution type record as ten strings and moves it between Android components
 * through a Parcel. Identity rests on DtbTypeID alone. equals and hashCode both read only that
 * field, so two records with the same ID but different names or config count as one entry in sets
 * and maps. writeToParcel and the Parcel constructor must write and read the same ten strings in
 * the same order. CREATOR is what the platform calls to rebuild an instance from a parcel.
 */
package com.ellalin.desktop.module.dtb.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class EntOrderDtbType implements Parcelable{
    private String EntID;
    private String DtbTypeID;
    private String DtbTypeName;
    private String DtbTypeCode;
    private String SysDtbTypeID;
    private String Config;
    private String FreightID;
    private String FreightCompany;
    private String SysDtbTypeName;
    private String SortBy;
    public String getEntID() {
        return EntID;
    }

    public void setEntID(String entID) {
        EntID = entID;
    }

    public String getDtbTypeID() {
        return DtbTypeID;
    }

    public void setDtbTypeID(String dtbTypeID) {
        DtbTypeID = dtbTypeID;
    }

    public String getDtbTypeName() {
        return DtbTypeName;
    }

    public void setDtbTypeName(String dtbTypeName) {
        DtbTypeName = dtbTypeName;
    }

    public String getDtbTypeCode() {
        return DtbTypeCode;
    }

    public void setDtbTypeCode(String dtbTypeCode) {
        DtbTypeCode = dtbTypeCode;
    }

    public String getSysDtbTypeID() {
        return SysDtbTypeID;
    }

    public void setSysDtbTypeID(String sysDtbTypeID) {
        SysDtbTypeID = sysDtbTypeID;
    }

    public String getConfig() {
        return Config;
    }

    public void setConfig(String config) {
        Config = config;
    }

    public String getFreightID() {
        return FreightID;
    }

    public void setFreightID(String freightID) {
        FreightID = freightID;
    }

    public String getFreightCompany() {
        return FreightCompany;
    }

    public void setFreightCompany(String freightCompany) {
        FreightCompany = freightCompany;
    }

    public String getSysDtbTypeName() {
        return SysDtbTypeName;
    }

    public void setSysDtbTypeName(String sysDtbTypeName) {
        SysDtbTypeName = sysDtbTypeName;
    }

    public String getSortBy() {
        return SortBy;
    }

    public void setSortBy(String sortBy) {
        SortBy = sortBy;
    }

    /**
     * Two records are equal when their DtbTypeID values are both null or are equal strings; every
     * other field is ignored. A null argument, or one of another type, fails the instanceof test
     * and falls back to Object identity, which yields false.
     */
    @Override
    public boolean equals(Object o) {
        boolean equals = false;
        if(o instanceof EntOrderDtbType) {
            EntOrderDtbType t = (EntOrderDtbType) o;
            if(t != null) {
                equals = t.getDtbTypeID() == null ? this.getDtbTypeID() == null : t.getDtbTypeID().equals(this.getDtbTypeID());
            }else {
                equals = super.equals(o);
            }
        }else {
            equals = super.equals(o);
        }
        return equals;
    }

    /**
     * Mirrors equals so that equal records always share a hash; a null DtbTypeID hashes to 0, the
     * same as in the null case of equals.
     */
    @Override
    public int hashCode() {
        return DtbTypeID == null ? 0 : DtbTypeID.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This write order is the only layout of the parcel. Adding or moving a field means making the
     * same change in the Parcel constructor, or every later field is read into the wrong slot.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.EntID);
        dest.writeString(this.DtbTypeID);
        dest.writeString(this.DtbTypeName);
        dest.writeString(this.DtbTypeCode);
        dest.writeString(this.SysDtbTypeID);
        dest.writeString(this.Config);
        dest.writeString(this.FreightID);
        dest.writeString(this.FreightCompany);
        dest.writeString(this.SysDtbTypeName);
        dest.writeString(this.SortBy);
    }

    public EntOrderDtbType() {
    }

    /**
     * Reads the ten strings back in exactly the order writeToParcel wrote them; a string written
     * as null comes back as null.
     */
    protected EntOrderDtbType(Parcel in) {
        this.EntID = in.readString();
        this.DtbTypeID = in.readString();
        this.DtbTypeName = in.readString();
        this.DtbTypeCode = in.readString();
        this.SysDtbTypeID = in.readString();
        this.Config = in.readString();
        this.FreightID = in.readString();
        this.FreightCompany = in.readString();
        this.SysDtbTypeName = in.readString();
        this.SortBy = in.readString();
    }

    /**
     * The platform uses createFromParcel to rebuild records and newArray to size typed arrays of
     * them.
     */
    public static final Parcelable.Creator<EntOrderDtbType> CREATOR = new Parcelable.Creator<EntOrderDtbType>() {
        @Override
        public EntOrderDtbType createFromParcel(Parcel source) {
            return new EntOrderDtbType(source);
        }

        @Override
        public EntOrderDtbType[] newArray(int size) {
            return new EntOrderDtbType[size];
        }
    };
}
