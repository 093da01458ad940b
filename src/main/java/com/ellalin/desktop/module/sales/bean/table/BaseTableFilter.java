/*
 * Carries query fields for seat tables as nine String properties, each with a plain getter and
 * setter and no other logic. Even Status, which is an int on BaseTable, and the IsGetSheetStatus
 * flag are Strings here, so callers must format those values as text. Unlike BaseTable, this class
 * is not Parcelable and defines no equality.
 */
package com.ellalin.desktop.module.sales.bean.table;

/**
 * 功 能：座位表查询条件
 */
public class BaseTableFilter {
    private String BaseID;
    private String ShopID;
    private String TableCode;
    private String TableName;
    private String TableID;
    private String TableClassID;
    private String QrCode;
    /**
     * This is a String, unlike the int Status on BaseTable, so a value copied across must be
     * converted.
     */
    private String Status;
    private String IsGetSheetStatus;

    public String getBaseID() {
        return BaseID;
    }

    public void setBaseID(String value) {
        BaseID = value;
    }

    public String getShopID() {
        return ShopID;
    }

    public void setShopID(String value) {
        ShopID = value;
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

    public String getTableClassID() {
        return TableClassID;
    }

    public void setTableClassID(String value) {
        TableClassID = value;
    }

    public String getQrCode() {
        return QrCode;
    }

    public void setQrCode(String value) {
        QrCode = value;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String value) {
        Status = value;
    }

    public String getIsGetSheetStatus() {
        return IsGetSheetStatus;
    }

    public void setIsGetSheetStatus(String value) {
        IsGetSheetStatus = value;
    }
}
