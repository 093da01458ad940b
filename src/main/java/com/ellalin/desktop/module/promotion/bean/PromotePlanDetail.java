/*
 * Carries one promotion sheet line in flat form: the same header fields as the plan (merchant,
 * sheet, dates, cycle, filters, thresholds, gift) plus per-goods values such as goods code, unit
 * group, tag quantity and price, retail price, quantity given out, the two discount values and
 * PR_Circle. It is a plain bean with only accessors. No constructor is declared, so every string
 * starts null and every int starts 0, and each setter stores what it is given with no check.
 * Unlike the plan class, it is neither Parcelable nor annotated for a table, and it does have a
 * getter and setter pair for PD_Discount.
 */
package com.ellalin.desktop.module.promotion.bean;

/*
 * 促销单详情
 */

public class PromotePlanDetail {
    /**
     * The header fields share names and types with PromotePlan, but there is no ID field here, so
     * copying values field by field between the two needs no conversion.
     */
    private String EntID;       //商家编码
    private String SheetID;     //单号
    private String SheetDate;   //日期
    private String PlanName;    //促销单名
    private int PlanType;       //单据类型
    private int PlanImg;        //促销类型图片
    private String PlanTag;     //单据标签
    private String PlanDescribe;//单据描述
    private String BeginDate;   //促销日期起
    private String EndDate;     //促销日期止
    private String DayBeginTime;//促销时间起
    private String DayEndTime;  //促销时间止
    private String CycleType;   //促销周期类型
    private String CycleValue;  //促销周期值
    private int SortBy;         //排序ID值
    private String UserName;    //记录用户名
    private int Status;         //状态值
    private String SalDtbDate;  //收款分销日期
    /**
     * PayBeginDate and PayEndDate, like the other dates, are unparsed strings and stay null if
     * never set.
     */
    private String PayBeginDate;
    private String PayEndDate;
    private String PR_BaseList; //持卡人筛选
    private String PR_VipClassList;//会员组筛选
    private String PR_GoodsList;//自由商品筛选
    private String PR_OverQua;  //累计达到数量
    private String PR_OverAmo;  //累计达到金额

    private String PD_GiftAmo;  //赠送商品

    /**
     * Each object holds a single GoodsID string alongside a full copy of the header fields.
     */
    private String GoodsID;     //促销商品编码
    private String PUnit;       //促销单位组
    /**
     * Quantities, prices and discounts are strings, so arithmetic on them needs parsing, and the
     * caller must handle null or empty values. For example, a Price of "12.50" has to become a
     * number before it is multiplied by a Qua of "3".
     */
    private String Qua;         //吊牌数量
    private String Price;       //吊牌价
    private String ReservePrice;//零售价
    private String SalQua;      //赠出数量
    private String Discount;    //折扣值
    /**
     * Discount and PD_Discount are separate fields, and setting one leaves the other unchanged.
     */
    private String PD_Discount; //优惠比例
    /**
     * PR_Circle is an int, so an unset value reads as 0 rather than null.
     */
    private int PR_Circle;      //循环

    public String getEntID() {
        return EntID;
    }

    /**
     * Setters store the given String reference directly, so passing null clears the field and the
     * matching getter then returns null.
     */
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

    /**
     * PlanType is an int here but a String in Promotion, so moving the value between these classes
     * needs a conversion.
     */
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

    /**
     * SortBy is likewise an int here and a String in Promotion.
     */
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

    public String getGoodsID() {
        return GoodsID;
    }

    public void setGoodsID(String goodsID) {
        GoodsID = goodsID;
    }

    public String getPUnit() {
        return PUnit;
    }

    public void setPUnit(String PUnit) {
        this.PUnit = PUnit;
    }

    public String getQua() {
        return Qua;
    }

    public void setQua(String qua) {
        Qua = qua;
    }

    public String getPrice() {
        return Price;
    }

    public void setPrice(String price) {
        Price = price;
    }

    public String getReservePrice() {
        return ReservePrice;
    }

    public void setReservePrice(String reservePrice) {
        ReservePrice = reservePrice;
    }

    public String getSalQua() {
        return SalQua;
    }

    public void setSalQua(String salQua) {
        SalQua = salQua;
    }

    public String getDiscount() {
        return Discount;
    }

    public void setDiscount(String discount) {
        Discount = discount;
    }

    public String getPD_Discount() {
        return PD_Discount;
    }

    public void setPD_Discount(String PD_Discount) {
        this.PD_Discount = PD_Discount;
    }

    public int getPR_Circle() {
        return PR_Circle;
    }

    /**
     * Any int is accepted, including negatives, because no range is enforced here.
     */
    public void setPR_Circle(int PR_Circle) {
        this.PR_Circle = PR_Circle;
    }
}
