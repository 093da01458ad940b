/*
 * Holds the values for creating or editing a promotion plan, assembled through a fluent builder
 * and then read back field by field through plain getters and setters. Callers chain Builder
 * setters and call build(), and the private constructor copies each builder field into the new
 * object. After that the object's own setters replace its fields and leave the builder alone.
 * Every scalar is carried as a String, so no number or date is parsed or checked here. The
 * builder's conditionAmo and conditionQua values land in PR_OverAmo and PR_OverQua, while a few
 * flags and operateType are never set by the builder and can change only afterwards.
 */
package com.ellalin.desktop.module.promotion.bean;

import android.text.TextUtils;

import com.ellalin.desktop.bean.goods.Goods;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

/**
 * The constructor is private, so an instance comes only from Builder.build(); once built, any
 * field can still be overwritten through the setters below.
 */
public class PromotionAddParam {
    /**
     * Source-retained annotation that only groups three string constants for a period unit; it is
     * dropped at compile time, and nothing in this class applies it or checks a String against it.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Period {
        String WEEK = "week";
        String MONTH = "month";
        String DAY = "day";
    }

    private String SheetID;
    private String PlanName;
    private String PlanTag;
    private String PlanType;
    private String EndDate;
    private String BeginDate;
    private String Status;
    private String PlanDescribe;
    private String DayBeginTime;
    private String DayEndTime;
    private String CycleType;
    private String CycleValue;
    /**
     * These three fields are single Strings passed through as given; nothing here splits, joins or
     * validates them, and the goods themselves travel separately in goods.
     */
    private String PR_BaseList;
    private String PR_VipClassList;
    private String PR_GoodsList;
    private String EntName;
    private String Qua;
    private String UserName;
    /**
     * Filled from the builder's conditionQua, not from a builder field of the same name;
     * PR_OverAmo likewise comes from conditionAmo.
     */
    private String PR_OverQua;
    private String PR_OverAmo;
    private String PD_GiftAmo;
    private String PD_Discount;
    private String PR_Circle;
    private String PD_LimitVipScorePay;
    private String PD_LimitBuyQua;
    private String PD_LimitBuyType;
    private String PD_LimitBuyCycleType;
    private String PD_LimitBuyCycleValue;
    /**
     * Holds the same List reference the builder was given, so adding to or removing from the
     * caller's list after build() changes what this object reports.
     */
    private List<Goods> goods;
    /**
     * Kept apart from goods; the constructor takes it from the builder's deleteGoods, and nothing
     * here checks that the two lists do not overlap.
     */
    private List<Goods> mDeleteGoods;
    private List<GradientBean> mGradientBeans;

    /**
     * Set from the builder, as are isDateFix and isTimeFix, while isStartFix and isEndFix below
     * are not.
     */
    private boolean isQuaFull;
    /**
     * The constructor never assigns isStartFix or isEndFix, so both start false on every built
     * object and change only through setStartFix and setEndFix.
     */
    private boolean isStartFix;
    private boolean isEndFix;
    private boolean isDateFix;
    private boolean isTimeFix;

    /**
     * Also not copied from the builder: it is 0 after build() until setOperateType is called, so
     * code that branches on it must set it first.
     */
    private int operateType;

    /**
     * Copies builder state field by field in one pass; scalars are copied as values and the three
     * lists as shared references. A builder field that was never set arrives as null, or as false
     * for the flags.
     */
    private PromotionAddParam(Builder builder) {
        SheetID = builder.SheetID;
        PlanName = builder.PlanName;
        PlanTag = builder.PlanTag;
        PlanType = builder.PlanType;
        EndDate = builder.EndDate;
        BeginDate = builder.BeginDate;
        Status = builder.Status;
        PlanDescribe = builder.PlanDescribe;
        DayBeginTime = builder.DayBeginTime;
        DayEndTime = builder.DayEndTime;
        CycleType = builder.CycleType;
        CycleValue = builder.CycleValue;
        PR_BaseList = builder.PR_BaseList;
        PR_VipClassList = builder.PR_VipClassList;
        PR_GoodsList = builder.PR_GoodsList;
        goods = builder.goods;
        mDeleteGoods = builder.deleteGoods;
        EntName = builder.EntName;
        Qua = builder.Qua;
        isDateFix = builder.isDateFix;
        isTimeFix = builder.isTimeFix;
        UserName = builder.UserName;
        // Names change across the copy: the builder's ConditionAmo and ConditionQua become
        // PR_OverAmo and PR_OverQua, so renaming either side needs these two lines kept in step.
        PR_OverAmo = builder.ConditionAmo;
        PR_OverQua = builder.ConditionQua;
        PD_GiftAmo = builder.PD_GiftAmo;
        PD_Discount = builder.PD_Discount;
        PR_Circle = builder.PR_Circle;
        PD_LimitVipScorePay = builder.PD_LimitVipScorePay;
        PD_LimitBuyQua = builder.PD_LimitBuyQua;
        PD_LimitBuyType = builder.PD_LimitBuyType;
        PD_LimitBuyCycleType = builder.PD_LimitBuyCycleType;
        PD_LimitBuyCycleValue = builder.PD_LimitBuyCycleValue;

        isQuaFull = builder.isQuaFull;
        mGradientBeans = builder.mGradientBeans;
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

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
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

    public String getQua() {
        return Qua;
    }

    public void setQua(String qua) {
        Qua = qua;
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

    public String getSheetID() {
        return SheetID;
    }

    public void setSheetID(String sheetId) {
        SheetID = sheetId;
    }

    public int getOperateType() {
        return operateType;
    }

    public void setOperateType(int operateType) {
        this.operateType = operateType;
    }

    public boolean isStartFix() {
        return isStartFix;
    }

    public void setStartFix(boolean startFix) {
        isStartFix = startFix;
    }

    public boolean isEndFix() {
        return isEndFix;
    }

    public void setEndFix(boolean endFix) {
        isEndFix = endFix;
    }

    /**
     * Has no matching setter, so isDateFix can only be chosen through the builder before build();
     * isTimeFix, by contrast, can also be changed afterwards through setTimeFix.
     */
    public boolean isDateFix() {
        return isDateFix;
    }

    public boolean isTimeFix() {
        return isTimeFix;
    }

    public void setTimeFix(boolean timeFix) {
        isTimeFix = timeFix;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made by the caller are seen by every
     * later reader of this object.
     */
    public List<Goods> getDeleteGoods() {
        return mDeleteGoods;
    }

    public void setDeleteGoods(List<Goods> deleteGoods) {
        mDeleteGoods = deleteGoods;
    }

    public String getPD_Discount() {
        return PD_Discount;
    }

    public void setPD_Discount(String discount) {
        PD_Discount = discount;
    }

    public String getPR_Circle() {
        return PR_Circle;
    }

    public void setPR_Circle(String PR_Circle) {
        this.PR_Circle = PR_Circle;
    }

    public String getPD_LimitVipScorePay() {
        return PD_LimitVipScorePay;
    }

    public void setPD_LimitVipScorePay(String PD_LimitVipScorePay) {
        this.PD_LimitVipScorePay = PD_LimitVipScorePay;
    }

    public String getPD_LimitBuyType() {
        return PD_LimitBuyType;
    }

    public void setPD_LimitBuyType(String type) {
        PD_LimitBuyType = type;
    }

    public String getPD_LimitBuyQua() {
        return PD_LimitBuyQua;
    }

    public void setPD_LimitBuyQua(String qua) {
        PD_LimitBuyQua = qua;
    }

    public String getPD_LimitBuyCycleType() {
        return PD_LimitBuyCycleType;
    }

    public void setPD_LimitBuyCycleType(String cycleType) {
        PD_LimitBuyCycleType = cycleType;
    }

    public String getPD_LimitBuyCycleValue() {
        return PD_LimitBuyCycleValue;
    }

    public void setPD_LimitBuyCycleValue(String cycleValue) {
        PD_LimitBuyCycleValue = cycleValue;
    }

    public List<GradientBean> getGradientBeans() {
        return mGradientBeans;
    }

    /**
     * Replaces the reference wholesale; passing null makes getGradientBeans return null rather
     * than an empty list.
     */
    public void setGradientBeans(List<GradientBean> gradientBeans) {
        mGradientBeans = gradientBeans;
    }

    public boolean isQuaFull() {
        return isQuaFull;
    }

    public void setQuaFull(boolean quaFull) {
        isQuaFull = quaFull;
    }

    /**
     * Each setter stores one value and returns this, so calls can be chained in any order and a
     * later call for the same field overwrites an earlier one, except that beginDate and endDate
     * ignore empty input.
     */
    public static class Builder {
        private String SheetID;
        private String PlanName;
        private String PlanTag;
        private String PlanType;
        private String EndDate;
        private String BeginDate;
        private String Status;
        private String PlanDescribe;
        private String DayBeginTime;
        private String DayEndTime;
        private String CycleType;
        private String CycleValue;
        private String PR_BaseList;
        private String PR_Circle;
        private String PR_VipClassList;
        private String PR_GoodsList;
        private String EntName;
        private String Qua;
        private String UserName;
        private String ConditionQua;
        private String ConditionAmo;
        private String PD_GiftAmo;
        private String PD_Discount;
        private String PD_LimitVipScorePay;
        private String PD_LimitBuyQua;
        private String PD_LimitBuyType;
        private String PD_LimitBuyCycleType;
        private String PD_LimitBuyCycleValue;

        private List<Goods> goods;
        private List<Goods> deleteGoods;

        private boolean isDateFix;
        private boolean isTimeFix;
        private boolean isQuaFull;
        private List<GradientBean> mGradientBeans;


        public Builder isQuaFull(boolean isQuaFull) {
            this.isQuaFull = isQuaFull;
            return this;
        }

        public Builder gradients(List<GradientBean> gradientBeans) {
            mGradientBeans = gradientBeans;
            return this;
        }

        public Builder planName(String planName) {
            PlanName = planName;
            return this;
        }

        public Builder SheetID(String id) {
            SheetID = id;
            return this;
        }

        public Builder planTag(String planTag) {
            PlanTag = planTag;
            return this;
        }

        public Builder planType(String planType) {
            PlanType = planType;
            return this;
        }

        /**
         * TextUtils.isEmpty is true for null and for a zero-length string, so beginDate(x)
         * followed by beginDate("") keeps x; if only empty values are ever passed, BeginDate stays
         * null after build().
         */
        public Builder beginDate(String beginDate) {
            if (!TextUtils.isEmpty(beginDate))
                BeginDate = beginDate;
            return this;
        }

        /**
         * Same guard as beginDate: endDate(null) or endDate("") leaves EndDate as it was, so an
         * end date cannot be cleared through the builder.
         */
        public Builder endDate(String endDate) {
            if (!TextUtils.isEmpty(endDate))
                EndDate = endDate;
            return this;
        }

        public Builder status(String status) {
            Status = status;
            return this;
        }

        public Builder planDescribe(String planDescribe) {
            PlanDescribe = planDescribe;
            return this;
        }

        public Builder dayBeginTime(String dayBeginTime) {
            DayBeginTime = dayBeginTime;
            return this;
        }

        public Builder dayEndTime(String dayEndTime) {
            DayEndTime = dayEndTime;
            return this;
        }

        public Builder cycleType(String cycleType) {
            CycleType = cycleType;
            return this;
        }

        public Builder cycleValue(String cycleValue) {
            CycleValue = cycleValue;
            return this;
        }

        public Builder pR_BaseList(String PR_BaseList) {
            this.PR_BaseList = PR_BaseList;
            return this;
        }

        public Builder pR_VipClassList(String PR_VipClassList) {
            this.PR_VipClassList = PR_VipClassList;
            return this;
        }

        public Builder pR_GoodsList(String PR_GoodsList) {
            this.PR_GoodsList = PR_GoodsList;
            return this;
        }

        public Builder entName(String EntName) {
            this.EntName = EntName;
            return this;
        }

        public Builder qua(String Qua) {
            this.Qua = Qua;
            return this;
        }

        public Builder isDateFix(boolean isDateFix) {
            this.isDateFix = isDateFix;
            return this;
        }

        public Builder isTimeFix(boolean isTimeFix) {
            this.isTimeFix = isTimeFix;
            return this;
        }

        public Builder userName(String UserName) {
            this.UserName = UserName;
            return this;
        }

        /**
         * Stored as ConditionAmo and copied into PR_OverAmo by the constructor; conditionQua below
         * feeds PR_OverQua the same way.
         */
        public Builder conditionAmo(String conditionAmo) {
            ConditionAmo = conditionAmo;
            return this;
        }

        public Builder conditionQua(String conditionQua) {
            ConditionQua = conditionQua;
            return this;
        }

        /**
         * The list is kept by reference and handed on unchanged to every object built from this
         * builder.
         */
        public Builder goods(List<Goods> goods) {
            this.goods = goods;
            return this;
        }

        /**
         * One of the few builder getters; it lets a caller read back the goods already set before
         * calling build(), and returns the same list, not a copy.
         */
        public List<Goods> getGoods() {
            return goods;
        }

        public Builder deleteGoods(List<Goods> deleteGoods) {
            this.deleteGoods = deleteGoods;
            return this;
        }

        public String getPD_GiftAmo() {
            return PD_GiftAmo;
        }

        public Builder pD_GiftAmo(String pD_GiftAmo) {
            PD_GiftAmo = pD_GiftAmo;
            return this;
        }

        public String getPD_Discount() {
            return PD_Discount;
        }

        public Builder pD_Discount(String discount) {
            PD_Discount = discount;
            return this;
        }

        public Builder pR_Circle(String PR_Circle) {
            this.PR_Circle = PR_Circle;
            return this;
        }

        public Builder pD_LimitVipScorePay(String PD_LimitVipScorePay) {
            this.PD_LimitVipScorePay = PD_LimitVipScorePay;
            return this;
        }

        public Builder pD_LimitBuyType(String type) {
            this.PD_LimitBuyType = type;
            return this;
        }

        public Builder pD_LimitBuyQua(String qua) {
            this.PD_LimitBuyQua = qua;
            return this;
        }

        public Builder pD_LimitBuyCycleType(String cycleType) {
            this.PD_LimitBuyCycleType = cycleType;
            return this;
        }

        public Builder pD_LimitBuyCycleValue(String cycleValue) {
            this.PD_LimitBuyCycleValue = cycleValue;
            return this;
        }

        /**
         * Creates a new object on each call from the builder's current state, so building twice
         * gives two objects whose scalar fields are independent but whose goods, deleteGoods and
         * gradient lists are shared.
         */
        public PromotionAddParam build() {
            return new PromotionAddParam(this);
        }
    }
}
