/*
 * Carries one promotion plan's full record and passes it between Android components as a
 * Parcelable. Plain getters and setters fill and read the fields; writeToParcel flattens them onto
 * a Parcel, and the protected Parcel constructor, reached through CREATOR, reads them back in the
 * same sequence. Unlike the add parameters, Status, PromoteStatus, PR_Circle, PD_LimitVipScorePay
 * and PD_LimitBuyType are ints here, and the object also carries display names for the id lists
 * plus creation and modification fields. Nested source-only annotations name the int codes, and
 * getProceedStatus turns a progress code into a display label.
 */
package com.ellalin.desktop.module.promotion.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.ellalin.desktop.bean.goods.Goods;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

/**
 * A public no-argument constructor and setters build it by hand; the Parcel constructor rebuilds
 * it after a transfer.
 */
public class PromotionDetail implements Parcelable {
    private String SheetID;
    private String SortBy;
    private String PlanName;
    private String PlanTag;
    private String PlanType;
    private String BeginDate;
    private String EndDate;
    /**
     * Stored as an int, whereas PromotionAddParam keeps Status as a String, so moving a status
     * between the two classes needs a conversion by the caller.
     */
    private int Status;
    /**
     * Kept as a separate int from Status and parceled right after it; neither value is checked
     * against any range here.
     */
    private int PromoteStatus;
    private String PlanDescribe;
    private String DayBeginTime;
    private String DayEndTime;
    private String CycleType;
    private String CycleValue;
    private String PR_BaseList;
    private String PR_BaseListName;
    private String PR_VipClassList;
    private String PR_VipClassListName;
    private String PR_GoodsList;
    private String PR_GoodsListName;
    private String PR_OverQua;
    private String PR_OverAmo;
    private String PD_GiftAmo;
    private String PD_Discount;
    private String EntName;
    private String UserName;
    private String CreatedDate;//创建时间
    private String CreatedBy;//创建人
    private String CreatedName;//创建人操作姓名
    private String ModifyDate;//最后操作时间
    /**
     * PR_Circle, PD_LimitVipScorePay and PD_LimitBuyType are ints here but Strings in
     * PromotionAddParam, so a value copied between the two classes has to be parsed or formatted
     * by the caller.
     */
    private int PR_Circle;//按循环购买
    private int PD_LimitVipScorePay;
    private int PD_LimitBuyType;
    private String PD_LimitBuyQua;
    /**
     * Holds whatever List reference is set; after unparceling it is a new ArrayList built through
     * Goods.CREATOR.
     */
    private List<Goods> goods;
    private List<GradientBean> mGradientBeans;

    public String getSheetID() {
        return SheetID;
    }

    public void setSheetID(String sheetId) {
        SheetID = sheetId;
    }

    public String getSortBy() {
        return SortBy;
    }

    public void setSortBy(String sortBy) {
        SortBy = sortBy;
    }

    public String getPlanName() {
        return PlanName;
    }

    public void setPlanName(String planName) {
        PlanName = planName;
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

    public void setPR_BaseList(String prBaseList) {
        PR_BaseList = prBaseList;
    }

    public String getPR_VipClassList() {
        return PR_VipClassList;
    }

    public void setPR_VipClassList(String prVipClassList) {
        PR_VipClassList = prVipClassList;
    }

    public String getPR_GoodsList() {
        return PR_GoodsList;
    }

    public void setPR_GoodsList(String prGoodsList) {
        PR_GoodsList = prGoodsList;
    }

    public String getPR_OverQua() {
        return PR_OverQua;
    }

    public void setPR_OverQua(String prOverQua) {
        PR_OverQua = prOverQua;
    }

    public String getPR_OverAmo() {
        return PR_OverAmo;
    }

    public void setPR_OverAmo(String prOverAmo) {
        PR_OverAmo = prOverAmo;
    }

    public String getPD_GiftAmo() {
        return PD_GiftAmo;
    }

    public void setPD_GiftAmo(String pdGiftAmo) {
        PD_GiftAmo = pdGiftAmo;
    }

    public String getPlanTag() {
        return PlanTag;
    }

    public void setPlanTag(String planTag) {
        PlanTag = planTag;
    }

    public List<Goods> getGoods() {
        return goods;
    }

    public void setGoods(List<Goods> goods) {
        this.goods = goods;
    }

    public String getPR_BaseListName() {
        return PR_BaseListName;
    }

    public void setPR_BaseListName(String prBaseListName) {
        PR_BaseListName = prBaseListName;
    }

    public String getPR_VipClassListName() {
        return PR_VipClassListName;
    }

    public void setPR_VipClassListName(String prVipClassListName) {
        PR_VipClassListName = prVipClassListName;
    }

    public String getPR_GoodsListName() {
        return PR_GoodsListName;
    }

    public void setPR_GoodsListName(String prGoodsListName) {
        PR_GoodsListName = prGoodsListName;
    }

    public int getPromoteStatus() {
        return PromoteStatus;
    }

    public void setPromoteStatus(int promoteStatus) {
        PromoteStatus = promoteStatus;
    }

    /**
     * Write order and types must match the Parcel constructor exactly, one value at a time.
     * Inserting, removing or reordering a field on one side only shifts every later read and
     * corrupts the object. Only the fields written here survive a round trip. Any field left out
     * arrives as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.SheetID);
        dest.writeString(this.SortBy);
        dest.writeString(this.PlanName);
        dest.writeString(this.PlanTag);
        dest.writeString(this.PlanType);
        dest.writeString(this.BeginDate);
        dest.writeString(this.EndDate);
        // Status and PromoteStatus are written with writeInt; switching either field to a String
        // would require changing both this call and the readInt at the same place in the
        // constructor.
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
        dest.writeString(this.PR_GoodsListName);
        dest.writeString(this.PR_OverQua);
        dest.writeString(this.PR_OverAmo);
        dest.writeString(this.PD_GiftAmo);
        dest.writeString(this.PD_Discount);
        dest.writeString(this.EntName);
        dest.writeString(this.CreatedDate);
        dest.writeString(this.CreatedBy);
        dest.writeString(this.CreatedName);
        dest.writeString(this.ModifyDate);
        dest.writeString(this.UserName);
        // writeTypedList writes each element through its own writeToParcel, so the read side must
        // use createTypedArrayList with the matching CREATOR at the same position.
        dest.writeTypedList(this.goods);
        dest.writeInt(this.PR_Circle);
        dest.writeInt(this.PD_LimitVipScorePay);
        dest.writeInt(this.PD_LimitBuyType);
        dest.writeString(this.PD_LimitBuyQua);
        dest.writeTypedList(mGradientBeans);
    }

    /**
     * Leaves every String and list null and every int 0, so fields not set afterwards are parceled
     * as those defaults.
     */
    public PromotionDetail() {
    }

    /**
     * Protected so outside code rebuilds instances through CREATOR; each read consumes the next
     * value, so this constructor only works on a Parcel positioned where writeToParcel began
     * writing.
     */
    protected PromotionDetail(Parcel in) {
        this.SheetID = in.readString();
        this.SortBy = in.readString();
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
        this.PR_GoodsListName = in.readString();
        this.PR_OverQua = in.readString();
        this.PR_OverAmo = in.readString();
        this.PD_GiftAmo = in.readString();
        this.PD_Discount = in.readString();
        this.EntName = in.readString();
        this.CreatedDate = in.readString();
        this.CreatedBy = in.readString();
        this.CreatedName = in.readString();
        this.ModifyDate = in.readString();
        this.UserName = in.readString();
        // Needs Goods to expose a CREATOR; GradientBean is read the same way at the end.
        this.goods = in.createTypedArrayList(Goods.CREATOR);
        this.PR_Circle = in.readInt();
        this.PD_LimitVipScorePay = in.readInt();
        this.PD_LimitBuyType = in.readInt();
        this.PD_LimitBuyQua = in.readString();
        mGradientBeans = in.createTypedArrayList(GradientBean.CREATOR);
    }

    /**
     * Android looks up this static field by name to unparcel the class; createFromParcel defers to
     * the protected constructor.
     */
    public static final Creator<PromotionDetail> CREATOR = new Creator<PromotionDetail>() {
        @Override
        public PromotionDetail createFromParcel(Parcel source) {
            return new PromotionDetail(source);
        }

        @Override
        public PromotionDetail[] newArray(int size) {
            // Returns an array of the requested size holding only nulls.
            return new PromotionDetail[size];
        }
    };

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

    public String getCreatedDate() {
        return CreatedDate;
    }

    public void setCreatedDate(String createdDate) {
        CreatedDate = createdDate;
    }

    public String getCreatedName() {
        return CreatedName;
    }

    public void setCreatedName(String createdName) {
        CreatedName = createdName;
    }

    public String getPD_Discount() {
        return PD_Discount;
    }

    public void setPD_Discount(String discount) {
        PD_Discount = discount;
    }

    public int getPR_Circle() {
        return PR_Circle;
    }

    public void setPR_Circle(int PR_Circle) {
        this.PR_Circle = PR_Circle;
    }

    public int getPD_LimitVipScorePay() {
        return PD_LimitVipScorePay;
    }

    public void setPD_LimitVipScorePay(int PD_LimitVipScorePay) {
        this.PD_LimitVipScorePay = PD_LimitVipScorePay;
    }

    public int getPD_LimitBuyType() {
        return PD_LimitBuyType;
    }

    public void setPD_LimitBuyType(int type) {
        PD_LimitBuyType = type;
    }

    public String getPD_LimitBuyQua() {
        return PD_LimitBuyQua;
    }

    public void setPD_LimitBuyQua(String qua) {
        PD_LimitBuyQua = qua;
    }

    public List<GradientBean> getGradientBeans() {
        return mGradientBeans;
    }

    public void setGradientBeans(List<GradientBean> gradientBeans) {
        mGradientBeans = gradientBeans;
    }

    /**
     * 0 declares that the flattened form holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Same three string constants as PromotionAddParam.Period, defined again here; neither copy is
     * applied to a field in this class.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Period {
        String WEEK = "week";
        String MONTH = "month";
        String DAY = "day";
    }

    /**
     * Names the progress codes that getProceedStatus maps; being a plain source-retained
     * annotation, marking a parameter with it documents the codes but lets any int through.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ProceedStatus {
        int WAIT = 0;
        int DURING = 1;
        int END = 2;
    }

    /**
     * Two int codes, 0 and 1, kept only as named constants; no code in this class reads them.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PromotionType {

        int PREVIOUD_SALE = 0;
        int PROMOTION = 1;
    }

    /**
     * Also 0 and 1, so an int alone cannot tell a PromotionStatus from a PromotionType or
     * ProceedStatus value; the caller must know which field it came from.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PromotionStatus {
        int DISABLE = 0;
        int ENABLE = 1;
    }

    /**
     * Works only on its argument and never reads this object's fields, so the caller picks which
     * status to pass. 0 gives the not-started label and 1 the in-progress label.
     */
    public String getProceedStatus(@ProceedStatus int proceedType) {
        String proceedStatus;
        switch (proceedType) {
            case ProceedStatus.WAIT:
                proceedStatus = "未开始";
                break;
            case ProceedStatus.DURING:
                proceedStatus = "进行中";
                break;
            // Catches END and every other value, so 2, -1 or 7 all produce the ended label; a new
            // progress code needs its own case above or it will show as ended.
            default:
                proceedStatus = "已结束";
                break;
        }
        return proceedStatus;
    }
}
