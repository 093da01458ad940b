package com.ellalin.desktop.module.report.bean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * A member record for a score or balance list: avatar, name, phone, score, ID, balance, start
 * date, the person who follows up, the merchant name and the member level. Every value is a String
 * behind a getter and setter that only assign it, with no checks, so nulls and any format pass
 * through. The nested annotation names two list kinds, score and balance, as int constants.
 */
public class VipScoreForm {

    /**
     * The constants are SCORE 1 and BALANCE 2; with SOURCE retention the annotation does not exist
     * at runtime and enforces nothing by itself.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface type {
        int SCORE = 1;
        int BALANCE = 2;
    }

    /**
     * 用户图像
     */
    private String HeadImg;

    /**
     * 用户名字
     */
    private String VipName;

    /**
     * 手机号
     */
    private String Phone;

    /**
     * 分数
     */
    private String Score;

    /**
     * 编号
     */
    private String VipID;

    /**
     * 余额
     */
    private String BalAmo;

    /**
     * 开始时间
     */
    private String BeginDate;

    /**
     * 执行人
     */
    private String FollowUserName;

    /**
     * 商家名称
     */
    private String BaseName;

    /**
     * 会员等级
     */
    private String VipClassName;

    /**
     * HeadImg holds whatever string it is given; nothing here checks it or loads it.
     */
    public String getHeadImg() {
        return HeadImg;
    }

    public void setHeadImg(String headImg) {
        HeadImg = headImg;
    }

    public String getVipName() {
        return VipName;
    }

    public void setVipName(String vipName) {
        VipName = vipName;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    /**
     * Score and BalAmo are text rather than numbers, so sorting or summing them needs parsing
     * first, and compared as strings "100" sorts before "20".
     */
    public String getScore() {
        return Score;
    }

    public void setScore(String score) {
        Score = score;
    }

    public String getVipID() {
        return VipID;
    }

    public void setVipID(String vipID) {
        VipID = vipID;
    }

    public String getBalAmo() {
        return BalAmo;
    }

    public void setBalAmo(String balAmo) {
        BalAmo = balAmo;
    }

    /**
     * BeginDate is plain text with no format enforced, so date comparisons must parse it first.
     */
    public String getBeginDate() {
        return BeginDate;
    }

    public void setBeginDate(String beginDate) {
        BeginDate = beginDate;
    }

    public String getFollowUserName() {
        return FollowUserName;
    }

    public void setFollowUserName(String followUserName) {
        FollowUserName = followUserName;
    }

    public String getBaseName() {
        return BaseName;
    }

    public void setBaseName(String baseName) {
        BaseName = baseName;
    }

    public String getVipClassName() {
        return VipClassName;
    }

    public void setVipClassName(String vipClassName) {
        VipClassName = vipClassName;
    }

}
