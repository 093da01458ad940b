/*
 * Carries one coupon activity as a data bean, filled by Gson from server replies and read by
 * PlanApiService when it builds request maps. Most field names match the JSON keys, which lets
 * Gson map them by name. The class implements Parcelable so instances can travel between Android
 * components. writeToParcel and the Parcel constructor must handle the fields in the same order,
 * and CREATOR ties that constructor into the framework. Two nested annotation types hold the
 * allowed constant values for IsTake and Status.
 */
package com.ellalin.desktop.module.plan.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

/**
 * 卡券活动
 */
public class Plan implements Parcelable {

    //是否领取
    @Retention(RetentionPolicy.SOURCE)
    public @interface TakeStatus {
        int NOT_TAKE = 0; //未领取
        int ALREADY_TAKE = 1; //已领取
    }

    /**
     * PlanStatus has SOURCE retention, so the annotation does not exist at runtime; its constants
     * are plain compile-time strings that can be compared against Status.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PlanStatus {
        String DISABLE = "0"; //禁用
        String ENABLE = "1"; //启用
    }

    /**
     * Capitalized names follow the JSON keys. Gson matches by field name unless told otherwise, so
     * renaming these can break parsing.
     */
    private String AllCount; //合计
    private String PlanID; // 卡券活动ID 主键
    /**
     * Kept as an int and written with writeInt, so a missing value reads back as 0 rather than
     * null.
     */
    private int PlanType; // 卡券类型
    private String PlanTypeName; // 卡券类型名称
    private String PlanName; // 卡券活动名
    private String PlanTypeDescribe; // 卡券描述
    private String PlanTypeImg; // 活动图片
    private String SortBy;
    private String Status; // 活动状态（0=禁用、1=启用）
    private String CreatedDate; //创建日期
    private String CreatedBy; //创建人
    private String ModifyDate; //修改日期
    private String ModifyBy; //修改人
    private String BeginDate; //开始日期
    private String EndDate;  //结束日期
    private String SheetStatus; //是否过期 1 过期 0未过期
    /**
     * The list form of the rules travels only through the Parcel; submit requests send the string
     * PlanItems instead.
     */
    private List<String> planItemsList;  // 活动规则
    private String PlanItems; // 活动规则
    private String PlanBackImg; //背景图片
    /**
     * The default of 0 matches TakeStatus.NOT_TAKE, so an unset or missing value reads as not
     * taken.
     */
    private int IsTake; //是否领取 1 领取 0未领取

    //1.授权商品GoodsList;2.授权商品分类BaseList;3.授权会员等级VipClassList

    //已选择商品或商品分类或会员等级 ui展示名称
    private String GoodsListName,BaseListName,VipClassListName;

    /**
     * The list fields are kept as single strings and sent in requests exactly as stored; any
     * joining or splitting happens outside this class.
     */
    private String GoodsList;
    private String BaseList;
    private String VipClassList;
    /**
     * LimitAmo is a String, so any numeric checks or conversion happen before it reaches this
     * field.
     */
    private String LimitAmo;

    public String getLimitAmo() {
        return LimitAmo;
    }

    public void setLimitAmo(String limitAmo) {
        LimitAmo = limitAmo;
    }

    /**
     * Plain constructor for manual building, and one Gson can use when it creates instances from
     * JSON.
     */
    public Plan() {
    }


    public String getPlanID() {
        return PlanID;
    }

    public void setPlanID(String planID) {
        PlanID = planID;
    }

    public String getSheetStatus() {
        return SheetStatus;
    }

    public void setSheetStatus(String sheetStatus) {
        SheetStatus = sheetStatus;
    }


    public String getPlanName() {
        return PlanName;
    }

    public void setPlanName(String planName) {
        PlanName = planName;
    }


    public String getAllCount() {
        return AllCount;
    }

    public void setAllCount(String allCount) {
        AllCount = allCount;
    }


    public int getPlanType() {
        return PlanType;
    }

    public void setPlanType(int planType) {
        PlanType = planType;
    }

    public String getPlanTypeName() {
        return PlanTypeName;
    }

    public void setPlanTypeName(String planTypeName) {
        PlanTypeName = planTypeName;
    }

    public String getPlanTypeDescribe() {
        return PlanTypeDescribe;
    }

    public void setPlanTypeDescribe(String planTypeDescribe) {
        PlanTypeDescribe = planTypeDescribe;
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

    public List<String> getPlanItemsList() {
        return planItemsList;
    }

    public void setPlanItemsList(List<String> planItemsList) {
        this.planItemsList = planItemsList;
    }

    public String getPlanTypeImg() {
        return PlanTypeImg;
    }

    public void setPlanTypeImg(String planTypeImg) {
        PlanTypeImg = planTypeImg;
    }


    public String getSortBy() {
        return SortBy;
    }

    public void setSortBy(String sortBy) {
        SortBy = sortBy;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getCreatedDate() {
        return CreatedDate;
    }

    public void setCreatedDate(String createdDate) {
        CreatedDate = createdDate;
    }

    public String getCreatedBy() {
        return CreatedBy;
    }

    public void setCreatedBy(String createdBy) {
        CreatedBy = createdBy;
    }

    public String getModifyDate() {
        return ModifyDate;
    }

    public void setModifyDate(String modifyDate) {
        ModifyDate = modifyDate;
    }

    public String getModifyBy() {
        return ModifyBy;
    }

    public void setModifyBy(String modifyBy) {
        ModifyBy = modifyBy;
    }


    public String getPlanBackImg() {
        return PlanBackImg;
    }

    public void setPlanBackImg(String planBackImg) {
        PlanBackImg = planBackImg;
    }

    public int getIsTake() {
        return IsTake;
    }

    public void setIsTake(int isTake) {
        IsTake = isTake;
    }

    public String getGoodsListName() {
        return GoodsListName;
    }

    public void setGoodsListName(String goodsListName) {
        GoodsListName = goodsListName;
    }

    public String getBaseListName() {
        return BaseListName;
    }

    public void setBaseListName(String baseListName) {
        BaseListName = baseListName;
    }

    public String getVipClassListName() {
        return VipClassListName;
    }

    public void setVipClassListName(String vipClassListName) {
        VipClassListName = vipClassListName;
    }



    public String getGoodsList() {
        return GoodsList;
    }

    public void setGoodsList(String goodsList) {
        GoodsList = goodsList;
    }

    public String getBaseList() {
        return BaseList;
    }

    public void setBaseList(String baseList) {
        BaseList = baseList;
    }

    public String getVipClassList() {
        return VipClassList;
    }

    public void setVipClassList(String vipClassList) {
        VipClassList = vipClassList;
    }

    public String getPlanItems() {
        return PlanItems;
    }

    public void setPlanItems(String planItems) {
        PlanItems = planItems;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must stay the same as the read order in Plan(Parcel); adding a field means
     * adding it at the same position in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.AllCount);
        dest.writeString(this.PlanID);
        dest.writeInt(this.PlanType);
        dest.writeString(this.PlanTypeName);
        dest.writeString(this.PlanName);
        dest.writeString(this.PlanTypeDescribe);
        dest.writeString(this.PlanTypeImg);
        dest.writeString(this.SortBy);
        dest.writeString(this.Status);
        dest.writeString(this.CreatedDate);
        dest.writeString(this.CreatedBy);
        dest.writeString(this.ModifyDate);
        dest.writeString(this.ModifyBy);
        dest.writeString(this.BeginDate);
        dest.writeString(this.EndDate);
        dest.writeString(this.SheetStatus);
        // writeStringList also handles a null list, and createStringArrayList then reads it back
        // as null.
        dest.writeStringList(this.planItemsList);
        dest.writeString(this.PlanItems);
        dest.writeString(this.PlanBackImg);
        // IsTake is written at this exact position as an int, so the reader must call readInt
        // here, not readString.
        dest.writeInt(this.IsTake);
        dest.writeString(this.GoodsListName);
        dest.writeString(this.BaseListName);
        dest.writeString(this.VipClassListName);
        dest.writeString(this.GoodsList);
        dest.writeString(this.BaseList);
        dest.writeString(this.VipClassList);
        dest.writeString(this.LimitAmo);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; any mismatch shifts every later
     * value into the wrong field.
     */
    protected Plan(Parcel in) {
        this.AllCount = in.readString();
        this.PlanID = in.readString();
        this.PlanType = in.readInt();
        this.PlanTypeName = in.readString();
        this.PlanName = in.readString();
        this.PlanTypeDescribe = in.readString();
        this.PlanTypeImg = in.readString();
        this.SortBy = in.readString();
        this.Status = in.readString();
        this.CreatedDate = in.readString();
        this.CreatedBy = in.readString();
        this.ModifyDate = in.readString();
        this.ModifyBy = in.readString();
        this.BeginDate = in.readString();
        this.EndDate = in.readString();
        this.SheetStatus = in.readString();
        // Builds a new ArrayList from the parcel rather than reusing the sender's list object.
        this.planItemsList = in.createStringArrayList();
        this.PlanItems = in.readString();
        this.PlanBackImg = in.readString();
        this.IsTake = in.readInt();
        this.GoodsListName = in.readString();
        this.BaseListName = in.readString();
        this.VipClassListName = in.readString();
        this.GoodsList = in.readString();
        this.BaseList = in.readString();
        this.VipClassList = in.readString();
        this.LimitAmo = in.readString();
    }

    /**
     * Android finds this public static field by the exact name CREATOR when it rebuilds a Plan
     * from a Parcel.
     */
    public static final Parcelable.Creator<Plan> CREATOR = new Parcelable.Creator<Plan>() {
        @Override
        public Plan createFromParcel(Parcel source) {
            return new Plan(source);
        }

        @Override
        public Plan[] newArray(int size) {
            // Returns an array of nulls of the requested size for the framework to fill in.
            return new Plan[size];
        }
    };
}
