/*
 * Holds one member adjustment sheet, with its type, member, score and amount changes, the shop,
 * base and department it belongs to, the operator, and related names, and lets it pass between
 * Android components as a Parcelable. writeToParcel and the Parcel constructor handle the same 24
 * string fields in the same order, and that order is the only thing linking a written parcel to
 * the rebuilt object. CREATOR hands that constructor to the framework.
 */
package com.ellalin.desktop.module.vip.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 调整单信息
 */

public class VipAdjustSheet implements Parcelable {
    /**
     * Compare getAdjustType() with this constant using equals, because AdjustType is an ordinary
     * String set by callers or read from a parcel.
     */
    public static final String ADJUST_TYPE_ADJUST = "Adjust"; //调整单类型-调整单

    // 调整单信息
    private String SheetID; // 会员调整单ID
    private String AdjustType; // 调整类型
    private String VipID; // 会员编号
    private String AdjustScore; // 调整积分
    private String Amo; // 调整金额
    private String ShopID; //网点
    private String BaseID; //营业点
    private String DepID; //部门
    /**
     * Code and name of the department identified by DepID; nothing here keeps the three in step,
     * so a caller changing one must set the others.
     */
    private String DepCode;
    private String DepName;
    private String RuleID;
    private String RechargeAmo;
    private String GiveAmo;
    private String UserCode;
    private String UserName;
    private String ShopName;
    private String BaseCode;
    private String BaseName;
    private String EntName;
    private String PosEntID;  //网络ID
    private String Remark;
    private String vipName;  //会员名
    private String createDate; //单据时间
    private String adjustDataAmo; //调整数据
    /**
     * Leaves every field null; callers fill the sheet through the setters.
     */
    public VipAdjustSheet() {
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String value) {
        this.Remark = value;
    }


    public String getRuleID() {
        return RuleID;
    }

    public void setRuleID(String value) {
        this.RuleID = value;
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

    public String getUserCode() {
        return UserCode;
    }

    public void setUserCode(String value) {
        this.UserCode = value;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String value) {
        this.UserName = value;
    }

    public String getShopName() {
        return ShopName;
    }

    public void setShopName(String value) {
        this.ShopName = value;
    }

    public String getBaseCode() {
        return BaseCode;
    }

    public void setBaseCode(String value) {
        this.BaseCode = value;
    }

    public String getBaseName() {
        return BaseName;
    }

    public void setBaseName(String value) {
        this.BaseName = value;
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


    public String getVipID() {
        return VipID;
    }

    public void setVipID(String value) {
        this.VipID = value;
    }

    public String getAdjustScore() {
        return AdjustScore;
    }

    public void setAdjustScore(String value) {
        this.AdjustScore = value;
    }


    public String getAmo() {
        return Amo;
    }

    public void setAmo(String value) {
        this.Amo = value;
    }


    public String getShopID() {
        return ShopID;
    }

    public void setShopID(String value) {
        this.ShopID = value;
    }

    public String getBaseID() {
        return BaseID;
    }

    public void setBaseID(String value) {
        this.BaseID = value;
    }

    public String getDepID() {
        return DepID;
    }

    public void setDepID(String value) {
        this.DepID = value;
    }

    public String getDepCode() {
        return DepCode;
    }

    public void setDepCode(String value) {
        this.DepCode = value;
    }

    public String getDepName() {
        return DepName;
    }

    public void setDepName(String value) {
        this.DepName = value;
    }


    public String getEntName() {
        return EntName;
    }

    public void setEntName(String value) {
        this.EntName = value;
    }

    public String getPosEntID() {
        return PosEntID;
    }

    public void setPosEntID(String posEntID) {
        PosEntID = posEntID;
    }


    public String getVipName() {
        return vipName;
    }

    public void setVipName(String vipName) {
        this.vipName = vipName;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getAdjustDataAmo() {
        return adjustDataAmo;
    }

    public void setAdjustDataAmo(String adjustDataAmo) {
        this.adjustDataAmo = adjustDataAmo;
    }

    /**
     * Prints only the first 19 fields, from SheetID to EntName. PosEntID, vipName, createDate,
     * adjustDataAmo and Remark never appear in this text, so log output shows nothing of them.
     */
    @Override
    public String toString() {
        return "VipAdjustSheet{" +
                "SheetID='" + SheetID + '\'' +
                ", AdjustType='" + AdjustType + '\'' +
                ", VipID='" + VipID + '\'' +
                ", AdjustScore='" + AdjustScore + '\'' +
                ", Amo='" + Amo + '\'' +
                ", ShopID='" + ShopID + '\'' +
                ", BaseID='" + BaseID + '\'' +
                ", DepID='" + DepID + '\'' +
                ", DepCode='" + DepCode + '\'' +
                ", DepName='" + DepName + '\'' +
                ", RuleID='" + RuleID + '\'' +
                ", RechargeAmo='" + RechargeAmo + '\'' +
                ", GiveAmo='" + GiveAmo + '\'' +
                ", UserCode='" + UserCode + '\'' +
                ", UserName='" + UserName + '\'' +
                ", ShopName='" + ShopName + '\'' +
                ", BaseCode='" + BaseCode + '\'' +
                ", BaseName='" + BaseName + '\'' +
                ", EntName='" + EntName + '\'' +
                '}';
    }

    /**
     * Reads 24 strings in exactly the order writeToParcel wrote them. Adding, dropping or
     * reordering a read on one side only shifts every later value into the wrong field: dropping
     * the PosEntID read would leave vipName holding the PosEntID text and createDate holding the
     * member name.
     */
    public VipAdjustSheet(Parcel in) {
        SheetID = in.readString();
        AdjustType = in.readString();
        VipID = in.readString();
        AdjustScore = in.readString();
        Amo = in.readString();

        ShopID = in.readString();
        BaseID = in.readString();
        DepID = in.readString();
        DepCode = in.readString();
        DepName = in.readString();
        RuleID = in.readString();
        RechargeAmo = in.readString();
        GiveAmo = in.readString();
        UserCode = in.readString();
        UserName = in.readString();
        ShopName = in.readString();
        BaseCode = in.readString();
        BaseName = in.readString();
        EntName = in.readString();
        PosEntID = in.readString();

        // The three lowercase-named fields and Remark come after PosEntID, matching the tail of
        // writeToParcel; a new field must be added at the same position in both methods.
        vipName = in.readString();
        createDate = in.readString();
        adjustDataAmo = in.readString();
        Remark = in.readString();
    }

    /**
     * Returns 0 because the parcel carries only strings and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes all 24 fields as strings, nulls included, in the order the Parcel constructor reads
     * them back; flags are ignored.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(SheetID);
        dest.writeString(AdjustType);
        dest.writeString(VipID);
        dest.writeString(AdjustScore);
        dest.writeString(Amo);
        dest.writeString(ShopID);
        dest.writeString(BaseID);
        dest.writeString(DepID);
        dest.writeString(DepCode);
        dest.writeString(DepName);
        dest.writeString(RuleID);
        dest.writeString(RechargeAmo);
        dest.writeString(GiveAmo);
        dest.writeString(UserCode);
        dest.writeString(UserName);
        dest.writeString(ShopName);
        dest.writeString(BaseCode);
        dest.writeString(BaseName);
        dest.writeString(EntName);
        dest.writeString(PosEntID);

        dest.writeString(vipName);
        dest.writeString(createDate);
        dest.writeString(adjustDataAmo);
        dest.writeString(Remark);
    }

    /**
     * The platform finds this public static field by name to rebuild sheets from a parcel, so it
     * must keep that name and type, and the unused warning is suppressed.
     */
    @SuppressWarnings("unused")
    public static final Parcelable.Creator<VipAdjustSheet> CREATOR = new Parcelable.Creator<VipAdjustSheet>() {
        @Override
        public VipAdjustSheet createFromParcel(Parcel in) {
            return new VipAdjustSheet(in);
        }

        @Override
        public VipAdjustSheet[] newArray(int size) {
            return new VipAdjustSheet[size];
        }
    };
}
