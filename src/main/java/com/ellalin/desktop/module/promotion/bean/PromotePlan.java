/*
 * Holds one promotion plan row: merchant, sheet number, plan name and type, the active dates and
 * daily time window, the repeat cycle, the member and goods filters, and the threshold and gift
 * values, with ID as an auto-increment primary key for the LiteOrm table. The object moves between
 * Android components as a Parcelable. writeToParcel flattens every field except ID in a fixed
 * order, and the Parcel constructor, reached through CREATOR, reads them back in that same order.
 * The only declared constructor takes a Parcel, and the getters and setters read and replace
 * single fields with no checks.
 */
package com.ellalin.desktop.module.promotion.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

/**
 * LiteOrm maps this class to the table named PromotePlan.
 */
@Table("PromotePlan")
public class PromotePlan implements Parcelable {
    /**
     * The database assigns this key on insert. ID is never written to or read from the Parcel, so
     * a copy rebuilt through CREATOR has ID 0 until setID is called.
     */
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    private long ID;            //商家单据ID（数据库主键）
    private String EntID;       //商家编码
    private String SheetID;     //单号
    /**
     * Dates and times in this class are plain strings that nothing here parses or checks. Any
     * ordering, such as BeginDate falling before EndDate, is left to whoever fills them.
     */
    private String SheetDate;   //日期
    private String PlanName;    //促销单名
    /**
     * PlanType and PlanImg are ints and go through writeInt and readInt, so changing either one's
     * type means changing both parcel methods together.
     */
    private int PlanType;       //单据类型
    private int PlanImg;        //促销类型图片
    private String PlanTag;     //单据标签
    private String PlanDescribe;//单据描述
    private String BeginDate;   //促销开始日期
    private String EndDate;     //促销结束日期
    private String DayBeginTime;//促销开始时间
    private String DayEndTime;  //促销结束时间
    private String CycleType;   //促销周期类型
    private String CycleValue;  //促销周期时间值
    private int SortBy;         //排序ID值
    private String UserName;    //记录用户名
    private int Status;         //状态值
    private String SalDtbDate;  //收款分销日期
    private String PayBeginDate;//消费开始日期
    private String PayEndDate;  //消费结束日期
    private String PR_BaseList; //持卡人筛选
    private String PR_VipClassList;//会员组筛选
    private String PR_GoodsList;//自由商品筛选
    /**
     * The thresholds are strings, so code that compares a running total with PR_OverQua or
     * PR_OverAmo must parse them and handle null or empty values itself.
     */
    private String PR_OverQua;  //累计达到数量
    private String PR_OverAmo;  //累计达到金额

    private String PD_GiftAmo;//赠送商品
    /**
     * PD_Discount has no getter or setter. Outside the parcel methods, it can be reached only from
     * this package or a subclass, because it is protected.
     */
    protected String PD_Discount;
    private int PR_Circle;

    /**
     * Must read exactly the sequence writeToParcel writes: 28 values, with strings and ints at the
     * same positions. Reading one value out of place shifts every later field, and a readInt where
     * a string was written misreads the rest of the stream.
     */
    protected PromotePlan(Parcel in) {
        EntID = in.readString();
        SheetID = in.readString();
        SheetDate = in.readString();
        PlanName = in.readString();
        PlanType = in.readInt();
        PlanImg = in.readInt();
        PlanTag = in.readString();
        PlanDescribe = in.readString();
        BeginDate = in.readString();
        EndDate = in.readString();
        DayBeginTime = in.readString();
        DayEndTime = in.readString();
        CycleType = in.readString();
        CycleValue = in.readString();
        SortBy = in.readInt();
        UserName = in.readString();
        Status = in.readInt();
        SalDtbDate = in.readString();
        PayBeginDate = in.readString();
        PayEndDate = in.readString();
        PR_BaseList = in.readString();
        PR_VipClassList = in.readString();
        PR_GoodsList = in.readString();
        PR_OverQua = in.readString();
        PR_OverAmo = in.readString();
        PD_GiftAmo = in.readString();
        PD_Discount = in.readString();
        PR_Circle = in.readInt();
    }

    /**
     * Android looks up this public static field by name to rebuild a PromotePlan, for example when
     * one is read back from an Intent extra or from a typed list inside a Parcel.
     */
    public static final Creator<PromotePlan> CREATOR = new Creator<PromotePlan>() {
        @Override
        public PromotePlan createFromParcel(Parcel in) {
            return new PromotePlan(in);
        }

        @Override
        public PromotePlan[] newArray(int size) {
            // Returns an array of the given size filled with nulls, which the Parcel framework
            // then fills in.
            return new PromotePlan[size];
        }
    };

    /**
     * Stays 0 until the database or setID supplies a key, and is always 0 on a copy made from a
     * Parcel.
     */
    public long getID() {
        return ID;
    }

    public void setID(long ID) {
        this.ID = ID;
    }

    public String getEntID() {
        return EntID;
    }

    public void setEntID(String entID) {
        EntID = entID;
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

    public String getPlanName() {
        return PlanName;
    }

    public void setPlanName(String planName) {
        PlanName = planName;
    }

    public int getPlanType() {
        return PlanType;
    }

    public void setPlanType(int planType) {
        PlanType = planType;
    }

    public int getPlanImg() {
        return PlanImg;
    }

    public void setPlanImg(int planImg) {
        PlanImg = planImg;
    }

    public String getPlanTag() {
        return PlanTag;
    }

    public void setPlanTag(String planTag) {
        PlanTag = planTag;
    }

    public String getPlanDescribe() {
        return PlanDescribe;
    }

    public void setPlanDescribe(String planDescribe) {
        PlanDescribe = planDescribe;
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

    public int getSortBy() {
        return SortBy;
    }

    public void setSortBy(int sortBy) {
        SortBy = sortBy;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public String getSalDtbDate() {
        return SalDtbDate;
    }

    public void setSalDtbDate(String salDtbDate) {
        SalDtbDate = salDtbDate;
    }

    public String getPayBeginDate() {
        return PayBeginDate;
    }

    public void setPayBeginDate(String payBeginDate) {
        PayBeginDate = payBeginDate;
    }

    public String getPayEndDate() {
        return PayEndDate;
    }

    public void setPayEndDate(String payEndDate) {
        PayEndDate = payEndDate;
    }

    public String getPR_BaseList() {
        return PR_BaseList;
    }

    public void setPR_BaseList(String PR_BaseList) {
        this.PR_BaseList = PR_BaseList;
    }

    public String getPR_VipClassList() {
        return PR_VipClassList;
    }

    public void setPR_VipClassList(String PR_VipClassList) {
        this.PR_VipClassList = PR_VipClassList;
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

    public int getPR_Circle() {
        return PR_Circle;
    }

    public void setPR_Circle(int PR_Circle) {
        this.PR_Circle = PR_Circle;
    }

    /**
     * Writes 28 values in field order, skips ID, and ignores flags. Null strings are allowed,
     * because Parcel.writeString records a null marker and readString returns null for it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(EntID);
        dest.writeString(SheetID);
        dest.writeString(SheetDate);
        dest.writeString(PlanName);
        dest.writeInt(PlanType);
        dest.writeInt(PlanImg);
        dest.writeString(PlanTag);
        dest.writeString(PlanDescribe);
        dest.writeString(BeginDate);
        dest.writeString(EndDate);
        dest.writeString(DayBeginTime);
        dest.writeString(DayEndTime);
        dest.writeString(CycleType);
        dest.writeString(CycleValue);
        dest.writeInt(SortBy);
        dest.writeString(UserName);
        dest.writeInt(Status);
        dest.writeString(SalDtbDate);
        dest.writeString(PayBeginDate);
        dest.writeString(PayEndDate);
        dest.writeString(PR_BaseList);
        dest.writeString(PR_VipClassList);
        dest.writeString(PR_GoodsList);
        dest.writeString(PR_OverQua);
        dest.writeString(PR_OverAmo);
        dest.writeString(PD_GiftAmo);
        dest.writeString(PD_Discount);
        dest.writeInt(PR_Circle);
    }

    /**
     * Returns 0 because none of the flattened fields is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
