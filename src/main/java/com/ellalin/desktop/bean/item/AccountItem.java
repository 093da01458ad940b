/*
 * Holds flat values with accessors only: account ID, code, name and type, three amount strings,
 * sheet type, user, base and creation date, on top of what OrderSkuItems provides. No setter
 * checks or converts its input, so the object carries exactly what it was given. There is no
 * parceling or ORM mapping here, so it only moves between components by other means.
 */
package com.ellalin.desktop.bean.item;

import com.ellalin.desktop.bean.order.OrderSkuItems;

public class AccountItem extends OrderSkuItems {

    private String AcctCode;
    private String AcctId;
    private String AcctName;
    /**
     * The only int field. It reads 0 until set, while every String field reads null until set.
     * Nothing here keeps it in step with AcctTypeName, so both must be set separately.
     */
    private int AcctType;
    private String AcctTypeName;
    /**
     * The amounts are kept as text, so callers must parse them before doing any arithmetic or
     * comparing them as numbers.
     */
    private String BalAmo;
    private String BaseCode;
    private String BaseID;
    private String BaseName;
    /**
     * Kept as an unparsed string. No format is enforced by the setter.
     */
    private String CreatedDate;
    private String PayAmo;
    private String RecAmo;
    private String SheetType;
    private String UserID;
    private String UserName;

    public String getAcctTypeName() {
        return AcctTypeName;
    }

    public void setAcctTypeName(String acctTypeName) {
        AcctTypeName = acctTypeName;
    }

    public int getAcctType() {
        return AcctType;
    }

    public void setAcctType(int acctType) {
        AcctType = acctType;
    }

    public String getAcctName() {
        return AcctName;
    }

    public void setAcctName(String acctName) {
        AcctName = acctName;
    }

    public String getAcctCode() {
        return AcctCode;
    }

    public void setAcctCode(String acctCode) {
        AcctCode = acctCode;
    }

    public String getAcctId() {
        return AcctId;
    }

    public void setAcctId(String acctId) {
        AcctId = acctId;
    }

    public String getRecAmo() {
        return RecAmo;
    }

    public void setRecAmo(String recAmo) {
        RecAmo = recAmo;
    }

    public String getPayAmo() {
        return PayAmo;
    }

    public void setPayAmo(String payAmo) {
        PayAmo = payAmo;
    }

    public String getBalAmo() {
        return BalAmo;
    }

    public void setBalAmo(String balAmo) {
        BalAmo = balAmo;
    }

    public String getSheetType() {
        return SheetType;
    }

    public void setSheetType(String sheetType) {
        SheetType = sheetType;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getBaseID() {
        return BaseID;
    }

    public void setBaseID(String baseID) {
        BaseID = baseID;
    }

    public String getBaseCode() {
        return BaseCode;
    }

    public void setBaseCode(String baseCode) {
        BaseCode = baseCode;
    }

    public String getBaseName() {
        return BaseName;
    }

    public void setBaseName(String baseName) {
        BaseName = baseName;
    }

    public String getCreatedDate() {
        return CreatedDate;
    }

    public void setCreatedDate(String createdDate) {
        CreatedDate = createdDate;
    }
}
