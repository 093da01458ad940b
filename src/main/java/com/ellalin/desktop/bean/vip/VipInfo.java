/*
 * Holds a member summary for display: identity and class, contact fields, a remark, and spending
 * figures such as counts, totals, averages and first and last sale dates. Every field is a String
 * and nothing is derived or checked here, so the class only stores what its setters receive. It is
 * not Parcelable, unlike Vip, so it cannot be placed in a Parcel as it stands.
 */
package com.ellalin.desktop.bean.vip;

public class VipInfo {
    private String VipID;
    private String VipName;
    private String VipCode;
    private String HeadImg;
    private String Phone;
    private String Birthy;
    /**
     * A String here, unlike Vip's int Sex, so Vip's isMale logic does not apply and callers must
     * compare the text themselves.
     */
    private String Sex;
    private String VipClassCode;
    private String VipClassName;
    private String Remark;
    /**
     * Counts, averages and amounts are text; this class does no arithmetic, so any total or
     * comparison needs parsing by the caller.
     */
    private String SalCount;
    private String AvgSalDay;
    private String SalAmo;
    private String AvgSalAmo;
    /**
     * Dates are kept as unparsed text, so their format is whatever the setter received.
     */
    private String FirstSalDate;
    private String LastSalDate;
    private String TotalBalAmo;
    private String AvgRechargeAmo;

    public String getVipID() {
        return VipID;
    }

    public void setVipID(String vipID) {
        VipID = vipID;
    }

    public String getVipName() {
        return VipName;
    }

    public void setVipName(String vipName) {
        VipName = vipName;
    }

    public String getVipCode() {
        return VipCode;
    }

    public void setVipCode(String vipCode) {
        VipCode = vipCode;
    }

    public String getHeadImg() {
        return HeadImg;
    }

    public void setHeadImg(String headImg) {
        HeadImg = headImg;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public String getBirthy() {
        return Birthy;
    }

    public void setBirthy(String birthy) {
        Birthy = birthy;
    }

    /**
     * Returns the raw text, which may be null if it was never set.
     */
    public String getSex() {
        return Sex;
    }

    public void setSex(String sex) {
        Sex = sex;
    }

    public String getVipClassCode() {
        return VipClassCode;
    }

    public void setVipClassCode(String vipClassCode) {
        VipClassCode = vipClassCode;
    }

    public String getVipClassName() {
        return VipClassName;
    }

    public void setVipClassName(String vipClassName) {
        VipClassName = vipClassName;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public String getSalCount() {
        return SalCount;
    }

    public void setSalCount(String salCount) {
        SalCount = salCount;
    }

    public String getAvgSalDay() {
        return AvgSalDay;
    }

    public void setAvgSalDay(String avgSalDay) {
        AvgSalDay = avgSalDay;
    }

    public String getSalAmo() {
        return SalAmo;
    }

    public void setSalAmo(String salAmo) {
        SalAmo = salAmo;
    }

    public String getAvgSalAmo() {
        return AvgSalAmo;
    }

    public void setAvgSalAmo(String avgSalAmo) {
        AvgSalAmo = avgSalAmo;
    }

    public String getFirstSalDate() {
        return FirstSalDate;
    }

    public void setFirstSalDate(String firstSalDate) {
        FirstSalDate = firstSalDate;
    }

    public String getLastSalDate() {
        return LastSalDate;
    }

    public void setLastSalDate(String lastSalDate) {
        LastSalDate = lastSalDate;
    }

    public String getTotalBalAmo() {
        return TotalBalAmo;
    }

    public void setTotalBalAmo(String totalBalAmo) {
        TotalBalAmo = totalBalAmo;
    }

    /**
     * Like every getter here, returns null until the matching setter runs.
     */
    public String getAvgRechargeAmo() {
        return AvgRechargeAmo;
    }

    public void setAvgRechargeAmo(String avgRechargeAmo) {
        AvgRechargeAmo = avgRechargeAmo;
    }
}
