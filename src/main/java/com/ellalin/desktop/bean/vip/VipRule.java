/*
 * Plain data holder for one membership points rule, with every value, including amounts,
 * percentages, flags and dates, kept as a String. The class only stores and returns values through
 * getters and setters. It does no parsing, validation or defaulting, so callers must convert and
 * check each value themselves. The nested RuleType interface lists the two rule type strings the
 * RuleType field is expected to hold.
 */
package com.ellalin.desktop.bean.vip;

/**
 * There is no explicit constructor, so every field starts as null until its setter runs. Code that
 * reads a getter must handle null as well as text that does not parse as a number.
 */
public class VipRule {
    private String AllCount;
    private String EntID;
    //会员规则ID
    private String RuleID;
    //会员规则名称
    private String RuleName;
    //会员规则类型  Give增加 PosSalExchange 使用
    private String RuleType;
    //消费金额达到多少增加1个积分
    private String Amo;
    //状态 ON OFF
    private String Status;
    //初始化积分
    private String Score;
    //创建日期
    private String CreatedDate;
    //创建人
    private String CreatedBy;
    //修改日期
    private String ModifyDate;
    //修改人
    private String ModifyBy;
    //单次可使用积分
    private String ScoreLimit;
    //单次可使用抵用券
    private String AmoLimit;
    //可抵用商品总额的百分比
    private String AmoPercent;
    private String IsBarPriceScore;
    //积分倍增
    private String ScoreMultiple;
    //会员生日积分赠送规则
    private String VipBirthdayRule;
    //会员积分赠送规则名称(为生日)
    private String VipBirthdayRuleName;
    //不可赠送积分商品列表
    private String LimitNoScoreGoodsList;
    //不可赠送积分的商品列表名称
    private String LimitNoScoreGoodsNameList;
    //促销价是否导入积分
    private String IsPromoteGoodsScore;
    //会员生日是否赠送积分
    private String IsVipBirthdayScore;

    /**
     * The field RuleType and this interface share a name. Inside this class the simple name
     * RuleType in an expression resolves to the String field, so the constants must be written as
     * VipRule.RuleType.Give or VipRule.RuleType.PosSalExchange.
     */
    public interface RuleType {
        String Give = "Give";
        String PosSalExchange = "PosSalExchange";
    }

    public String getAllCount() {
        return AllCount;
    }

    public void setAllCount(String allCount) {
        AllCount = allCount;
    }

    public String getEntID() {
        return EntID;
    }

    public void setEntID(String entID) {
        EntID = entID;
    }

    public String getRuleID() {
        return RuleID;
    }

    public void setRuleID(String ruleID) {
        RuleID = ruleID;
    }

    public String getRuleName() {
        return RuleName;
    }

    public void setRuleName(String ruleName) {
        RuleName = ruleName;
    }

    public String getAmo() {
        return Amo;
    }

    public void setAmo(String amo) {
        Amo = amo;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    /**
     * Returns the stored String field, not anything from the nested RuleType interface.
     */
    public String getRuleType() {
        return RuleType;
    }

    public void setRuleType(String ruleType) {
        RuleType = ruleType;
    }

    public String getScore() {
        return Score;
    }

    public void setScore(String score) {
        Score = score;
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

    public String getScoreLimit() {
        return ScoreLimit;
    }

    public void setScoreLimit(String scoreLimit) {
        ScoreLimit = scoreLimit;
    }

    public String getAmoLimit() {
        return AmoLimit;
    }

    public void setAmoLimit(String amoLimit) {
        AmoLimit = amoLimit;
    }

    public String getAmoPercent() {
        return AmoPercent;
    }

    public void setAmoPercent(String amoPercent) {
        AmoPercent = amoPercent;
    }

    public String getIsBarPriceScore() {
        return IsBarPriceScore;
    }

    public String getScoreMultiple() {
        return ScoreMultiple;
    }

    public void setScoreMultiple(String scoreMultiple) {
        ScoreMultiple = scoreMultiple;
    }

    public String getVipBirthdayRule() {
        return VipBirthdayRule;
    }

    public void setVipBirthdayRule(String vipBirthdayRule) {
        VipBirthdayRule = vipBirthdayRule;
    }

    public String getVipBirthdayRuleName() {
        return VipBirthdayRuleName;
    }

    public void setVipBirthdayRuleName(String vipBirthdayRuleName) {
        VipBirthdayRuleName = vipBirthdayRuleName;
    }

    public String getLimitNoScoreGoodsList() {
        return LimitNoScoreGoodsList;
    }

    public void setLimitNoScoreGoodsList(String limitNoScoreGoodsList) {
        LimitNoScoreGoodsList = limitNoScoreGoodsList;
    }

    public String getLimitNoScoreGoodsNameList() {
        return LimitNoScoreGoodsNameList;
    }

    public void setLimitNoScoreGoodsNameList(String limitNoScoreGoodsNameList) {
        LimitNoScoreGoodsNameList = limitNoScoreGoodsNameList;
    }

    public String getIsPromoteGoodsScore() {
        return IsPromoteGoodsScore;
    }

    public void setIsPromoteGoodsScore(String isPromoteGoodsScore) {
        IsPromoteGoodsScore = isPromoteGoodsScore;
    }

    /**
     * This setter sits apart from its getter above. It is still the only way IsBarPriceScore gets
     * set.
     */
    public void setIsBarPriceScore(String isBarPriceScore) {
        IsBarPriceScore = isBarPriceScore;
    }

    public String getIsVipBirthdayScore() {
        return IsVipBirthdayScore;
    }

    public void setIsVipBirthdayScore(String isVipBirthdayScore) {
        IsVipBirthdayScore = isVipBirthdayScore;
    }
}
