/*
 * Holds one entry of a member account's history as plain strings: the member and sheet it came
 * from, the sheet date and type, the adjustment type code and display name, a remark, and the
 * amount in, amount out and resulting balance. Every field has only a getter and a setter, so
 * nothing is checked, parsed or defaulted, and a field that was never set reads back as null.
 */
package com.ellalin.desktop.module.vip.bean;

public class AccountDetails {
    private String VipID;
    private String SheetDate;
    private String SheetID;
    private String AdjustType;
    private String AdjustTypeName;
    private String Remark;
    /**
     * The in, out and balance amounts are kept as text, so a caller must parse them before any
     * arithmetic; joining "100" and "20" with + gives "10020", not 120.
     */
    private String InAmo;
    private String OutAmo;
    private String BalAmo;
    private String SheetType;


    public String getVipID() {
        return VipID;
    }

    public void setVipID(String value) {
        this.VipID = value;
    }


    public String getSheetDate() {
        return SheetDate;
    }

    public void setSheetDate(String value) {
        this.SheetDate = value;
    }


    public String getSheetID() {
        return SheetID;
    }

    public void setSheetID(String value) {
        this.SheetID = value;
    }


    public String getAdjustType() {
        return AdjustType;
    }

    public void setAdjustType(String value) {
        this.AdjustType = value;
    }


    public String getAdjustTypeName() {
        return AdjustTypeName;
    }

    public void setAdjustTypeName(String value) {
        this.AdjustTypeName = value;
    }


    public String getRemark() {
        return Remark;
    }

    public void setRemark(String value) {
        this.Remark = value;
    }


    public String getInAmo() {
        return InAmo;
    }

    public void setInAmo(String value) {
        this.InAmo = value;
    }

    public String getOutAmo() {
        return OutAmo;
    }

    public void setOutAmo(String value) {
        this.OutAmo = value;
    }


    public String getBalAmo() {
        return BalAmo;
    }

    public void setBalAmo(String value) {
        this.BalAmo = value;
    }


    public String getSheetType() {
        return SheetType;
    }

    public void setSheetType(String sheetType) {
        SheetType = sheetType;
    }

}
