/*
 * Describes one account type: numeric code, name, image, a show flag, config text, sort order and
 * remark. FinanceDataService parses a list of these from the account-type query, and the class is
 * Parcelable so instances can travel through Android Bundles and Intents. The Parcel constructor
 * reads fields back in exactly the order writeToParcel writes them.
 */
package com.ellalin.desktop.module.account.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class EntAccountType implements Parcelable {

    private int AcctType;
    private String AcctTypeName;
    private String AcctTypeImg;
    private int IsShow;
    private String Config;
    private int SortBy;
    private String Remark;

    public int getAcctType() {
        return AcctType;
    }

    public void setAcctType(int acctType) {
        AcctType = acctType;
    }

    public String getAcctTypeName() {
        return AcctTypeName;
    }

    public void setAcctTypeName(String acctTypeName) {
        AcctTypeName = acctTypeName;
    }

    public String getAcctTypeImg() {
        return AcctTypeImg;
    }

    public void setAcctTypeImg(String acctTypeImg) {
        AcctTypeImg = acctTypeImg;
    }

    public int getIsShow() {
        return IsShow;
    }

    public void setIsShow(int isShow) {
        IsShow = isShow;
    }

    public String getConfig() {
        return Config;
    }

    public void setConfig(String config) {
        Config = config;
    }

    public int getSortBy() {
        return SortBy;
    }

    public void setSortBy(int sortBy) {
        SortBy = sortBy;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    /**
     * Declared explicitly because the protected Parcel constructor would otherwise remove the
     * implicit no-argument constructor that callers and deserializers use.
     */
    public EntAccountType() {

    }

    // 账户类型 6；微信
    public static final String ACCT_TYPE_WE_CHAT = "6";

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order and types here (int, String, String, int, String, int, String) must match the
        // Parcel constructor one-for-one; a new field has to be added in both places at the same
        // position.
        dest.writeInt(this.AcctType);
        dest.writeString(this.AcctTypeName);
        dest.writeString(this.AcctTypeImg);
        dest.writeInt(this.IsShow);
        dest.writeString(this.Config);
        dest.writeInt(this.SortBy);
        dest.writeString(this.Remark);
    }

    /**
     * Reads fields in the same sequence writeToParcel wrote them; a mismatch shifts every later
     * value into the wrong field.
     */
    protected EntAccountType(Parcel in) {
        this.AcctType = in.readInt();
        this.AcctTypeName = in.readString();
        this.AcctTypeImg = in.readString();
        this.IsShow = in.readInt();
        this.Config = in.readString();
        this.SortBy = in.readInt();
        this.Remark = in.readString();
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild instances; newArray only
     * allocates a typed array of nulls.
     */
    public static final Creator<EntAccountType> CREATOR = new Creator<EntAccountType>() {
        @Override
        public EntAccountType createFromParcel(Parcel source) {
            return new EntAccountType(source);
        }

        @Override
        public EntAccountType[] newArray(int size) {
            return new EntAccountType[size];
        }
    };

}
