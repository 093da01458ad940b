/*
 * Holds a promotion's sheet number, name, tag, type, dates, daily times, cycle, filter lists and
 * thresholds, plus the PR_BaseListName and PR_VipClassListName strings beside the two filter
 * lists, the merchant name, and a list of Goods objects. It moves between Android components as a
 * Parcelable. writeToParcel flattens the fields in a fixed order ending with the goods list, and
 * the Parcel constructor, reached through CREATOR, reads them back in the same order.
 * getProceedStatus turns a numeric status passed to it into a Chinese label. Unlike the plan
 * classes, PlanType and SortBy are strings here, and a public no-argument constructor allows
 * building an instance field by field.
 */
package com.ellalin.desktop.module.promotion.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.ellalin.desktop.bean.goods.Goods;

import java.util.List;

public class Promotion implements Parcelable {
    private String SheetID;
    private String PlanName;
    private String PlanTag;
    private String PlanType;
    private String BeginDate;
    private String EndDate;
    /**
     * Status and PromoteStatus are separate ints, each written and read on its own in the parcel.
     * getProceedStatus reads neither of them unless the caller passes one in.
     */
    private int Status;
    private int PromoteStatus;
    private String PlanDescribe;
    private String DayBeginTime;
    private String DayEndTime;
    private String CycleType;
    private String CycleValue;
    private String PR_BaseList;     //持卡人筛选
    private String PR_BaseListName;
    private String PR_VipClassList; //会员组筛选
    private String PR_VipClassListName;
    private String PR_GoodsList;    //自由商品筛选
    private String PR_OverQua;      //累计达到数量
    private String PR_OverAmo;      //累计达到金额
    private String PD_GiftAmo;
    private String EntName;
    private String UserName;
    private String SortBy;

    /**
     * The list is kept by reference: setGoods keeps the caller's list and getGoods hands back that
     * same object, so changes made through either one are seen by both.
     */
    private List<Goods> goods;//自由商品筛选

    public String getSheetID() {
        return SheetID;
    }

    public void setSheetID(String sheetID) {
        SheetID = sheetID;
    }

    public String getPlanName() {
        return PlanName;
    }

    public void setPlanName(String planName) {
        PlanName = planName;
    }

    public String getPlanTag() {
        return PlanTag;
    }

    public void setPlanTag(String planTag) {
        PlanTag = planTag;
    }

    public String getPlanType() {
        return PlanType;
    }

    public void setPlanType(String planType) {
        PlanType = planType;
    }

    public String getBeginDate() {
        return BeginDate;
    }

    public void setBeginDate(String beginDate) {
        BeginDate = beginDate;
    }

    public String getEndDate() {
        return EndDate;
    }

    public void setEndDate(String endDate) {
        EndDate = endDate;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public int getPromoteStatus() {
        return PromoteStatus;
    }

    public void setPromoteStatus(int status) {
        PromoteStatus = status;
    }

    public String getPlanDescribe() {
        return PlanDescribe;
    }

    public void setPlanDescribe(String planDescribe) {
        PlanDescribe = planDescribe;
    }

    public String getDayBeginTime() {
        return DayBeginTime;
    }

    public void setDayBeginTime(String dayBeginTime) {
        DayBeginTime = dayBeginTime;
    }

    public String getDayEndTime() {
        return DayEndTime;
    }

    public void setDayEndTime(String dayEndTime) {
        DayEndTime = dayEndTime;
    }

    public String getCycleType() {
        return CycleType;
    }

    public void setCycleType(String cycleType) {
        CycleType = cycleType;
    }

    public String getCycleValue() {
        return CycleValue;
    }

    public void setCycleValue(String cycleValue) {
        CycleValue = cycleValue;
    }

    public String getPR_BaseList() {
        return PR_BaseList;
    }

    public void setPR_BaseList(String PR_BaseList) {
        this.PR_BaseList = PR_BaseList;
    }

    public String getPR_BaseListName() {
        return PR_BaseListName;
    }

    public void setPR_BaseListName(String PR_BaseListName) {
        this.PR_BaseListName = PR_BaseListName;
    }

    public String getPR_VipClassList() {
        return PR_VipClassList;
    }

    public void setPR_VipClassList(String PR_VipClassList) {
        this.PR_VipClassList = PR_VipClassList;
    }

    public String getPR_VipClassListName() {
        return PR_VipClassListName;
    }

    public void setPR_VipClassListName(String PR_VipClassListName) {
        this.PR_VipClassListName = PR_VipClassListName;
    }

    public String getPR_GoodsList() {
        return PR_GoodsList;
    }

    public void setPR_GoodsList(String PR_GoodsList) {
        this.PR_GoodsList = PR_GoodsList;
    }

    public String getPR_OverQua() {
        return PR_OverQua;
    }

    public void setPR_OverQua(String PR_OverQua) {
        this.PR_OverQua = PR_OverQua;
    }

    public String getPR_OverAmo() {
        return PR_OverAmo;
    }

    public void setPR_OverAmo(String PR_OverAmo) {
        this.PR_OverAmo = PR_OverAmo;
    }

    public String getPD_GiftAmo() {
        return PD_GiftAmo;
    }

    public void setPD_GiftAmo(String PD_GiftAmo) {
        this.PD_GiftAmo = PD_GiftAmo;
    }

    public String getEntName() {
        return EntName;
    }

    public void setEntName(String entName) {
        EntName = entName;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getSortBy() {
        return SortBy;
    }

    public void setSortBy(String sortBy) {
        SortBy = sortBy;
    }

    public List<Goods> getGoods() {
        return goods;
    }

    public void setGoods(List<Goods> goods) {
        this.goods = goods;
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes 24 strings and ints in field order, then the goods list last, with each Goods
     * flattened by its own writeToParcel. writeTypedList records a count of -1 for a null list, so
     * a null goods field comes back as null rather than as an empty list.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.SheetID);
        dest.writeString(this.PlanName);
        dest.writeString(this.PlanTag);
        dest.writeString(this.PlanType);
        dest.writeString(this.BeginDate);
        dest.writeString(this.EndDate);
        dest.writeInt(this.Status);
        dest.writeInt(this.PromoteStatus);
        dest.writeString(this.PlanDescribe);
        dest.writeString(this.DayBeginTime);
        dest.writeString(this.DayEndTime);
        dest.writeString(this.CycleType);
        dest.writeString(this.CycleValue);
        dest.writeString(this.PR_BaseList);
        dest.writeString(this.PR_BaseListName);
        dest.writeString(this.PR_VipClassList);
        dest.writeString(this.PR_VipClassListName);
        dest.writeString(this.PR_GoodsList);
        dest.writeString(this.PR_OverQua);
        dest.writeString(this.PR_OverAmo);
        dest.writeString(this.PD_GiftAmo);
        dest.writeString(this.EntName);
        dest.writeString(this.UserName);
        dest.writeString(this.SortBy);
        dest.writeTypedList(this.goods);
    }

    /**
     * Leaves every string null, both ints 0 and goods null until the setters are called.
     */
    public Promotion() {
    }

    /**
     * Reads in exactly the order writeToParcel writes. Status and PromoteStatus are the only ints,
     * in positions seven and eight, and the goods list is read last to match its position on the
     * write side.
     */
    protected Promotion(Parcel in) {
        this.SheetID = in.readString();
        this.PlanName = in.readString();
        this.PlanTag = in.readString();
        this.PlanType = in.readString();
        this.BeginDate = in.readString();
        this.EndDate = in.readString();
        this.Status = in.readInt();
        this.PromoteStatus = in.readInt();
        this.PlanDescribe = in.readString();
        this.DayBeginTime = in.readString();
        this.DayEndTime = in.readString();
        this.CycleType = in.readString();
        this.CycleValue = in.readString();
        this.PR_BaseList = in.readString();
        this.PR_BaseListName = in.readString();
        this.PR_VipClassList = in.readString();
        this.PR_VipClassListName = in.readString();
        this.PR_GoodsList = in.readString();
        this.PR_OverQua = in.readString();
        this.PR_OverAmo = in.readString();
        this.PD_GiftAmo = in.readString();
        this.EntName = in.readString();
        this.UserName = in.readString();
        this.SortBy = in.readString();
        // Goods.CREATOR rebuilds each element. A written count of -1 gives a null list here, and a
        // count of 0 gives an empty ArrayList.
        this.goods = in.createTypedArrayList(Goods.CREATOR);
    }

    /**
     * Android finds this public static field by name when it unparcels a Promotion, for example
     * from an Intent extra.
     */
    public static final Creator<Promotion> CREATOR = new Creator<Promotion>() {
        @Override
        public Promotion createFromParcel(Parcel source) {
            return new Promotion(source);
        }

        @Override
        public Promotion[] newArray(int size) {
            return new Promotion[size];
        }
    };

    /**
     * The argument decides the label, not the Status or PromoteStatus field, because the parameter
     * named Status hides the field. 0 gives 未开始 (not started) and 1 gives 进行中 (in progress). Every
     * other value, such as 2 or -1, falls to the default and gives 已结束 (ended), so an unexpected
     * code is labelled as ended.
     */
    public String getProceedStatus(int Status) {
        String str;
        switch (Status) {
            case 0:
                str = "未开始";
                break;
            case 1:
                str = "进行中";
                break;
            default:
                str = "已结束";
                break;
        }
        return str;
    }
}
