/*
 * Holds one seat table's record, meaning its identifiers, its name and code, its QR code data, its
 * status and sort order, and its current sheet's headcount, status, date and total, and lets it
 * travel between Android components through Parcelable. Identity comes only from TableID, which
 * drives both equals and hashCode. The Parcel constructor and writeToParcel form a pair that must
 * agree field for field, and CREATOR connects them for the framework.
 */
package com.ellalin.desktop.module.sales.bean.table;

import android.os.Parcel;
import android.os.Parcelable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 功 能：座位表
 */
public class BaseTable implements Parcelable {
    public static final String QR_CODE = "QRCode";

    /**
     * These are plain int constants on an annotation with SOURCE retention, so the annotation type
     * itself leaves no trace at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface TableStatus {
        int UNBIND = 0;
        int BIND = 1;
        int DISABLE = 2;
    }

    private String BaseID;
    private String TableCode;
    private String TableName;
    private String TableID;
    private String ShopID;
    private String QRCode;
    private String QRCodeURL;
    /**
     * Stored as a plain int, so nothing here restricts it to the TableStatus values.
     */
    private int Status;
    private int SortBy;
    private int TableUserCount;
    private int SheetTableUserCount;
    private int SheetStatus;
    private String SheetDate;
    /**
     * The total amount is kept as a String, so any arithmetic on it needs parsing first.
     */
    private String TotalAmo;

    public BaseTable() {
    }

    public String getBaseID() {
        return BaseID;
    }

    public void setBaseID(String value) {
        BaseID = value;
    }

    public String getTableCode() {
        return TableCode;
    }

    public void setTableCode(String value) {
        TableCode = value;
    }

    public String getTableName() {
        return TableName;
    }

    public void setTableName(String value) {
        TableName = value;
    }

    public String getTableID() {
        return TableID;
    }

    public void setTableID(String value) {
        TableID = value;
    }

    public String getShopID() {
        return ShopID;
    }

    public void setShopID(String value) {
        ShopID = value;
    }

    public String getQRCode() {
        return QRCode;
    }

    public void setQRCode(String value) {
        QRCode = value;
    }

    public String getQRCodeURL() {
        return QRCodeURL;
    }

    public void setQRCodeURL(String value) {
        QRCodeURL = value;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int value) {
        Status = value;
    }

    public int getSortBy() {
        return SortBy;
    }

    public void setSortBy(int value) {
        SortBy = value;
    }

    public int getTableUserCount() {
        return TableUserCount;
    }

    public void setTableUserCount(int value) {
        TableUserCount = value;
    }

    public int getSheetTableUserCount() {
        return SheetTableUserCount;
    }

    public void setSheetTableUserCount(int value) {
        SheetTableUserCount = value;
    }

    public int getSheetStatus() {
        return SheetStatus;
    }

    public void setSheetStatus(int value) {
        SheetStatus = value;
    }

    public String getSheetDate() {
        return SheetDate;
    }

    public void setSheetDate(String value) {
        SheetDate = value;
    }

    public String getTotalAmo() {
        return TotalAmo;
    }

    public void setTotalAmo(String value) {
        TotalAmo = value;
    }

    /**
     * Two distinct instances are equal only when both carry the same non-null TableID, so tables
     * with ids "A" and "A" but different names count as equal, while two distinct tables with null
     * ids never do.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        BaseTable baseTable = (BaseTable) o;
        return TableID != null && TableID.equals(baseTable.TableID);
    }

    /**
     * This matches equals: equal tables share a non-null TableID and so the same hash. Every table
     * with a null id hashes to 0, which is allowed because such tables are never equal to each
     * other.
     */
    @Override
    public int hashCode() {
        return TableID != null ? TableID.hashCode() : 0;
    }

    /**
     * The fields are read in exactly the order writeToParcel writes them. Parcel holds no field
     * names, so adding, removing or reordering a field on only one side shifts every later read
     * onto the wrong data.
     */
    protected BaseTable(Parcel in) {
        BaseID = in.readString();
        TableCode = in.readString();
        TableName = in.readString();
        TableID = in.readString();
        ShopID = in.readString();
        QRCode = in.readString();
        QRCodeURL = in.readString();
        Status = in.readInt();
        SortBy = in.readInt();
        TableUserCount = in.readInt();
        SheetTableUserCount = in.readInt();
        SheetStatus = in.readInt();
        SheetDate = in.readString();
        TotalAmo = in.readString();
    }

    /**
     * Seven strings come first, then five ints, then two strings. The Parcel constructor depends
     * on this exact sequence.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(BaseID);
        dest.writeString(TableCode);
        dest.writeString(TableName);
        dest.writeString(TableID);
        dest.writeString(ShopID);
        dest.writeString(QRCode);
        dest.writeString(QRCodeURL);
        dest.writeInt(Status);
        dest.writeInt(SortBy);
        dest.writeInt(TableUserCount);
        dest.writeInt(SheetTableUserCount);
        dest.writeInt(SheetStatus);
        dest.writeString(SheetDate);
        dest.writeString(TotalAmo);
    }

    /**
     * Returning 0 declares that the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BaseTable> CREATOR = new Creator<BaseTable>() {
        @Override
        public BaseTable createFromParcel(Parcel in) {
            return new BaseTable(in);
        }

        @Override
        public BaseTable[] newArray(int size) {
            return new BaseTable[size];
        }
    };
}
