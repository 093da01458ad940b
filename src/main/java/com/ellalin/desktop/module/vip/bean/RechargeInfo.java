/*
 * Carries one recharge record as strings: the sheet, the pay type ID and name, the member name and
 * code, the recharged, given and balance amounts, the base, the operator name and ID, the creation
 * date, and total recharge and give amounts. Every field is a String with a plain getter and
 * setter, so no value is checked, parsed or defaulted, and an unset field reads back as null.
 */
package com.ellalin.desktop.module.vip.bean;

public class RechargeInfo {
    private String SheetID;
    private String PayTypeID;
    private String PayTypeName;
    private String VipName;
    private String VipCode;
    /**
     * Amounts are text, so adding them needs parsing first; "100" + "20" concatenates to "10020"
     * rather than giving 120.
     */
    private String RechargeAmo;
    private String GiveAmo;
    private String BalAmo;
    private String BaseID;
    private String BaseName;
    private String UserName;
    /**
     * CreatedDate is plain text, and no date format is enforced here.
     */
    private String CreatedDate;
    /**
     * The totals sit beside the per-record amounts, but nothing here derives them from RechargeAmo
     * and GiveAmo, so they hold only what a caller sets.
     */
    private String TotalRechargeAmo;
    private String TotalGiveAmo;
    private String UserID;

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }


    public String getTotalRechargeAmo() {
        return TotalRechargeAmo;
    }

    public void setTotalRechargeAmo(String value) {
        this.TotalRechargeAmo = value;
    }

    public String getTotalGiveAmo() {
        return TotalGiveAmo;
    }

    public void setTotalGiveAmo(String value) {
        this.TotalGiveAmo = value;
    }


    public String getVipName() {
        return VipName;
    }

    public void setVipName(String value) {
        this.VipName = value;
    }


    public String getVipCode() {
        return VipCode;
    }

    public void setVipCode(String value) {
        this.VipCode = value;
    }


    public String getPayTypeID() {
        return PayTypeID;
    }

    public void setPayTypeID(String value) {
        this.PayTypeID = value;
    }

    public String getPayTypeName() {
        return PayTypeName;
    }

    public void setPayTypeName(String value) {
        this.PayTypeName = value;
    }

    public String getRechargeAmo() {
        return RechargeAmo;
    }

    public void setRechargeAmo(String value) {
        this.RechargeAmo = value;
    }


    public String getGiveAmo() {
        return GiveAmo;
    }

    public void setGiveAmo(String value) {
        this.GiveAmo = value;
    }


    public String getBaseID() {
        return BaseID;
    }

    public void setBaseID(String value) {
        this.BaseID = value;
    }

    public String getBaseName() {
        return BaseName;
    }

    public void setBaseName(String value) {
        this.BaseName = value;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String value) {
        this.UserName = value;
    }


    public String getCreatedDate() {
        return CreatedDate;
    }

    public void setCreatedDate(String value) {
        this.CreatedDate = value;
    }

    public String getSheetID() {
        return SheetID;
    }

    public void setSheetID(String value) {
        this.SheetID = value;
    }

    public String getBalAmo() {
        return BalAmo;
    }

    public void setBalAmo(String value) {
        this.BalAmo = value;
    }

}
