/*
 * Represents one entry of a member's points history as a plain String-only data holder with
 * getters and setters. Each entry carries the member, document and shop identifiers, the points
 * moved in and out, the resulting totals and who created the entry. The nested AdjustType
 * interface gives the known text values for the AdjustType field.
 */
package com.ellalin.desktop.bean.vip;

/**
 * No constructor or logic is defined, so all fields are null until set. Numeric-looking fields
 * such as InScore, OutScore, Score, Amo and TotalScore must be parsed by the caller.
 */
public class VipScoreDetails {
    private String EntID;
    private String VipID;
    private String SheetID;
    private String SheetDate;
    private String AdjustType;
    private String AdjustTypeName;
    private String Remark;
    /**
     * Nothing in this class ties InScore, OutScore, Score and TotalScore together. Whatever fills
     * an entry is responsible for keeping those values consistent with each other.
     */
    private String InScore;
    private String OutScore;
    private String Score;
    private String Amo;
    private String TotalScore;
    private String ShopID;
    private String ShopName;
    private String BaseID;
    private String BaseCode;
    private String BaseName;
    private String CreatedName;
    private String CreatedDate;

    /**
     * As in VipRule, the field AdjustType hides this interface by simple name inside the class, so
     * the constants are referenced as VipScoreDetails.AdjustType.Give and so on. Note that the
     * constant ADJUST holds the mixed-case value "Adjust", and it is that value that gets
     * compared.
     */
    public interface AdjustType {
        String Exchange = "Exchange";
        String Give = "Give";
        String ADJUST = "Adjust";
    }

    public String getEntID() {
        return EntID;
    }

    public void setEntID(String entID) {
        EntID = entID;
    }

    public String getVipID() {
        return VipID;
    }

    public void setVipID(String vipID) {
        VipID = vipID;
    }

    public String getSheetID() {
        return SheetID;
    }

    public void setSheetID(String sheetID) {
        SheetID = sheetID;
    }

    public String getSheetDate() {
        return SheetDate;
    }

    public void setSheetDate(String sheetDate) {
        SheetDate = sheetDate;
    }

    public String getAdjustType() {
        return AdjustType;
    }

    public void setAdjustType(String adjustType) {
        AdjustType = adjustType;
    }

    public String getAdjustTypeName() {
        return AdjustTypeName;
    }

    public void setAdjustTypeName(String adjustTypeName) {
        AdjustTypeName = adjustTypeName;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public String getInScore() {
        return InScore;
    }

    public void setInScore(String inScore) {
        InScore = inScore;
    }

    public String getOutScore() {
        return OutScore;
    }

    public void setOutScore(String outScore) {
        OutScore = outScore;
    }

    public String getAmo() {
        return Amo;
    }

    public void setAmo(String amo) {
        Amo = amo;
    }

    public String getScore() {
        return Score;
    }

    public void setScore(String score) {
        Score = score;
    }

    public String getTotalScore() {
        return TotalScore;
    }

    public void setTotalScore(String totalScore) {
        TotalScore = totalScore;
    }

    public String getShopID() {
        return ShopID;
    }

    public void setShopID(String shopID) {
        ShopID = shopID;
    }

    public String getShopName() {
        return ShopName;
    }

    public void setShopName(String shopName) {
        ShopName = shopName;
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

    public String getCreatedName() {
        return CreatedName;
    }

    public void setCreatedName(String createdName) {
        CreatedName = createdName;
    }

    public String getCreatedDate() {
        return CreatedDate;
    }

    public void setCreatedDate(String createdDate) {
        CreatedDate = createdDate;
    }
}
