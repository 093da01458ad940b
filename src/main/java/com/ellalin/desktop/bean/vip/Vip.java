/*
 * Carries one member's full record: identity, class level, contact details, points and money
 * figures, shop and follow-up staff, location and dates. Almost every value is kept as a String
 * exactly as given, and only Status, DefPriceID and Sex are ints. Two helpers derive display facts
 * from those ints: isMale reads Sex, and getVipPriceType turns DefPriceID into a price label. The
 * record passes between Android components as a Parcel, where writeToParcel and the Parcel
 * constructor must keep one shared field order.
 */
package com.ellalin.desktop.bean.vip;

import android.os.Parcel;
import android.os.Parcelable;

public class Vip implements Parcelable {
    //0=男，1=女
    public static final int SEX_MALE = 0;
    public static final int SEX_FEMALE = 1;
    private String EntID;// 用户ID
    private String VipID;// 表自增ID
    private String VipCode;// 会员编号
    private String VipName;// 会员姓名
    private String VipClassID;// 会员等级
    private String VipClassCode;
    private String VipClassName;
    private String HeadImg;// 头像图片地址
    private String Phone;// 手机号码
    /**
     * Points, amounts and counts are stored as text and never parsed here, so any arithmetic needs
     * a conversion by the caller, which must handle null or non-numeric text.
     */
    private String Score;// 当前积分
    private String TotalScore;// 累计积分
    private String SalAmo;// 消费金额
    private String TotalBalAmo;// 累计充值
    private String BalAmo;// 当前余额
    /**
     * Status is an int while StatusName is separate text; nothing here keeps the two in step, and
     * both are written to the Parcel independently.
     */
    private int Status;// 状态
    private String AppName;// 注册来源
    private String CreatedDate;// 注册时间
    /**
     * getVipPriceType maps this value to a label; with no value set it stays 0, which maps to the
     * standard price label.
     */
    private int DefPriceID;// 默认售价 0是标准售价;1是批发价一;2是批发价二;3是批发价三;4是批发价四;
    private String ShopID;
    private String ShopName;
    private String BaseID;
    private String BaseName;
    private String FollowUserID;
    private String FollowUserCode;
    private String FollowUserName;
    private int Sex;//0=男，1=女
    private String Birthy;// 生日
    /**
     * Kept as text, as in 0.98; this class does no rate arithmetic with it.
     */
    private String VipDiscount;// 会员折扣，如 0.98
    private String InviteCode;// 被谁邀请，填邀请的会员编号
    private String CreatedName;// 录入人
    private String FirstSalDate;// 首次消费日期
    private String LastSalDate;// 最近消费日期
    private String EndDate;// 到期日期
    private String VipImCountry;
    private String VipImProvince;
    private String VipImCity;
    private String VipImDistrict;
    /**
     * Longitude and latitude are strings here, so map or distance code must parse them first.
     */
    private String VipImGPS_Lng;// 经度
    private String VipImGPS_Lat;// 纬度
    private String VipImMainAddress;// 主要地址
    private String Remark;// 会员备注
    private String SalCount;// 消费次数
    private String CardCount;// 卡数量
    private String StatusName;//状态名称

    public String getEntID() {
        return EntID;
    }

    public void setEntID(String entID) {
        EntID = entID;
    }

    public String getVipID() {
        return VipID;
    }

    public void setVipID(String vipID) {
        VipID = vipID;
    }

    public String getVipCode() {
        return VipCode;
    }

    public void setVipCode(String vipCode) {
        VipCode = vipCode;
    }

    public String getVipName() {
        return VipName;
    }

    public void setVipName(String vipName) {
        VipName = vipName;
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

    public String getScore() {
        return Score;
    }

    public void setScore(String score) {
        Score = score;
    }

    public String getTotalScore() {
        return TotalScore;
    }

    public void setTotalScore(String totalScore) {
        TotalScore = totalScore;
    }

    public String getSalAmo() {
        return SalAmo;
    }

    public void setSalAmo(String salAmo) {
        SalAmo = salAmo;
    }

    public String getBalAmo() {
        return BalAmo;
    }

    public void setBalAmo(String balAmo) {
        BalAmo = balAmo;
    }

    /**
     * Returns the raw int; the readable form travels separately in StatusName.
     */
    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public String getAppName() {
        return AppName;
    }

    public void setAppName(String appName) {
        AppName = appName;
    }

    public String getCreatedDate() {
        return CreatedDate;
    }

    public void setCreatedDate(String createdDate) {
        CreatedDate = createdDate;
    }

    public int getDefPriceID() {
        return DefPriceID;
    }

    /**
     * Accepts any int; values outside 0 to 4 are not rejected and fall to the default label in
     * getVipPriceType.
     */
    public void setDefPriceID(int defPriceID) {
        DefPriceID = defPriceID;
    }

    public String getShopID() {
        return ShopID;
    }

    public void setShopID(String shopID) {
        ShopID = shopID;
    }

    public String getShopName() {
        return ShopName;
    }

    public void setShopName(String shopName) {
        ShopName = shopName;
    }

    public String getBaseID() {
        return BaseID;
    }

    public void setBaseID(String baseID) {
        BaseID = baseID;
    }

    public String getBaseName() {
        return BaseName;
    }

    public void setBaseName(String baseName) {
        BaseName = baseName;
    }

    public String getFollowUserID() {
        return FollowUserID;
    }

    public void setFollowUserID(String followUserID) {
        FollowUserID = followUserID;
    }

    public String getFollowUserCode() {
        return FollowUserCode;
    }

    public void setFollowUserCode(String followUserCode) {
        FollowUserCode = followUserCode;
    }

    public String getFollowUserName() {
        return FollowUserName;
    }

    public void setFollowUserName(String followUserName) {
        FollowUserName = followUserName;
    }

    public int getSex() {
        return Sex;
    }

    /**
     * No range check: values other than 0 and 1 are stored as given, and isMale then returns false
     * for them.
     */
    public void setSex(int sex) {
        Sex = sex;
    }

    public String getBirthy() {
        return Birthy;
    }

    public void setBirthy(String birthy) {
        Birthy = birthy;
    }

    public String getVipClassID() {
        return VipClassID;
    }

    public void setVipClassID(String vipClassID) {
        VipClassID = vipClassID;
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

    public String getVipDiscount() {
        return VipDiscount;
    }

    public void setVipDiscount(String vipDiscount) {
        VipDiscount = vipDiscount;
    }

    public String getInviteCode() {
        return InviteCode;
    }

    public void setInviteCode(String inviteCode) {
        InviteCode = inviteCode;
    }

    public String getCreatedName() {
        return CreatedName;
    }

    public void setCreatedName(String createdName) {
        CreatedName = createdName;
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

    public String getEndDate() {
        return EndDate;
    }

    public void setEndDate(String endDate) {
        EndDate = endDate;
    }

    public String getVipImCountry() {
        return VipImCountry;
    }

    public void setVipImCountry(String vipImCountry) {
        VipImCountry = vipImCountry;
    }

    public String getVipImProvince() {
        return VipImProvince;
    }

    public void setVipImProvince(String vipImProvince) {
        VipImProvince = vipImProvince;
    }

    public String getVipImCity() {
        return VipImCity;
    }

    public void setVipImCity(String vipImCity) {
        VipImCity = vipImCity;
    }

    public String getVipImDistrict() {
        return VipImDistrict;
    }

    public void setVipImDistrict(String vipImDistrict) {
        VipImDistrict = vipImDistrict;
    }

    public String getVipImGPS_Lng() {
        return VipImGPS_Lng;
    }

    public void setVipImGPS_Lng(String vipImGPS_Lng) {
        VipImGPS_Lng = vipImGPS_Lng;
    }

    public String getVipImGPS_Lat() {
        return VipImGPS_Lat;
    }

    public void setVipImGPS_Lat(String vipImGPS_Lat) {
        VipImGPS_Lat = vipImGPS_Lat;
    }

    public String getVipImMainAddress() {
        return VipImMainAddress;
    }

    public void setVipImMainAddress(String vipImMainAddress) {
        VipImMainAddress = vipImMainAddress;
    }

    public String getSalCount() {
        return SalCount;
    }

    public void setSalCount(String salCount) {
        SalCount = salCount;
    }

    public String getCardCount() {
        return CardCount;
    }

    public void setCardCount(String cardCount) {
        CardCount = cardCount;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }


    public String getStatusName() {
        return StatusName;
    }

    public void setStatusName(String statusName) {
        StatusName = statusName;
    }

    /**
     * True only for 0. Because an unset int is 0, a new Vip counts as male until Sex is set; 1, or
     * any other value, returns false.
     */
    public boolean isMale() {
        return Sex == 0;
    }

    public String getTotalBalAmo() {
        return TotalBalAmo;
    }

    public void setTotalBalAmo(String totalBalAmo) {
        TotalBalAmo = totalBalAmo;
    }

    /**
     * Starts from a default label and overwrites it only for DefPriceID 0 to 4. For example 2
     * returns 批发价二, while 7 or -1 match no case and keep the default 零售价.
     */
    public String getVipPriceType() {
        String strPriceType = "零售价";
        switch (DefPriceID) {
            case 0:
                strPriceType = "标准售价";
                break;
            case 1:
                strPriceType = "批发价一";
                break;
            case 2:
                strPriceType = "批发价二";
                break;
            case 3:
                strPriceType = "批发价三";
                break;
            case 4:
                strPriceType = "批发价四";
                break;
        }
        return strPriceType;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here is the Parcel format: 44 values, with Status, DefPriceID and Sex
     * written as ints and the rest as strings. The Parcel constructor must read in exactly this
     * order and with the same types. Inserting, moving or retyping one entry on only one side
     * shifts every later value, such as Sex landing in the wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.EntID);
        dest.writeString(this.VipID);
        dest.writeString(this.VipCode);
        dest.writeString(this.VipName);
        dest.writeString(this.VipClassID);
        dest.writeString(this.VipClassCode);
        dest.writeString(this.VipClassName);
        dest.writeString(this.HeadImg);
        dest.writeString(this.Phone);
        dest.writeString(this.Score);
        dest.writeString(this.TotalScore);
        dest.writeString(this.SalAmo);
        dest.writeString(this.TotalBalAmo);
        dest.writeString(this.BalAmo);
        // Status is the fifteenth value and is written as an int; the reader must use readInt at
        // the same position.
        dest.writeInt(this.Status);
        dest.writeString(this.AppName);
        dest.writeString(this.CreatedDate);
        dest.writeInt(this.DefPriceID);
        dest.writeString(this.ShopID);
        dest.writeString(this.ShopName);
        dest.writeString(this.BaseID);
        dest.writeString(this.BaseName);
        dest.writeString(this.FollowUserID);
        dest.writeString(this.FollowUserCode);
        dest.writeString(this.FollowUserName);
        dest.writeInt(this.Sex);
        dest.writeString(this.Birthy);
        dest.writeString(this.VipDiscount);
        dest.writeString(this.InviteCode);
        dest.writeString(this.CreatedName);
        dest.writeString(this.FirstSalDate);
        dest.writeString(this.LastSalDate);
        dest.writeString(this.EndDate);
        dest.writeString(this.VipImCountry);
        dest.writeString(this.VipImProvince);
        dest.writeString(this.VipImCity);
        dest.writeString(this.VipImDistrict);
        dest.writeString(this.VipImGPS_Lng);
        dest.writeString(this.VipImGPS_Lat);
        dest.writeString(this.VipImMainAddress);
        dest.writeString(this.Remark);
        dest.writeString(this.SalCount);
        dest.writeString(this.CardCount);
        dest.writeString(this.StatusName);
    }

    /**
     * Leaves every String null and every int 0 until the setters run.
     */
    public Vip() {
    }

    /**
     * Reads the values back in the order writeToParcel wrote them. readString returns null for a
     * string written as null, so unset fields come back null.
     */
    protected Vip(Parcel in) {
        this.EntID = in.readString();
        this.VipID = in.readString();
        this.VipCode = in.readString();
        this.VipName = in.readString();
        this.VipClassID = in.readString();
        this.VipClassCode = in.readString();
        this.VipClassName = in.readString();
        this.HeadImg = in.readString();
        this.Phone = in.readString();
        this.Score = in.readString();
        this.TotalScore = in.readString();
        this.SalAmo = in.readString();
        this.TotalBalAmo = in.readString();
        this.BalAmo = in.readString();
        this.Status = in.readInt();
        this.AppName = in.readString();
        this.CreatedDate = in.readString();
        this.DefPriceID = in.readInt();
        this.ShopID = in.readString();
        this.ShopName = in.readString();
        this.BaseID = in.readString();
        this.BaseName = in.readString();
        this.FollowUserID = in.readString();
        this.FollowUserCode = in.readString();
        this.FollowUserName = in.readString();
        // Sex follows FollowUserName as an int; if the order or type on either side changes here,
        // this read takes another field's bytes.
        this.Sex = in.readInt();
        this.Birthy = in.readString();
        this.VipDiscount = in.readString();
        this.InviteCode = in.readString();
        this.CreatedName = in.readString();
        this.FirstSalDate = in.readString();
        this.LastSalDate = in.readString();
        this.EndDate = in.readString();
        this.VipImCountry = in.readString();
        this.VipImProvince = in.readString();
        this.VipImCity = in.readString();
        this.VipImDistrict = in.readString();
        this.VipImGPS_Lng = in.readString();
        this.VipImGPS_Lat = in.readString();
        this.VipImMainAddress = in.readString();
        this.Remark = in.readString();
        this.SalCount = in.readString();
        this.CardCount = in.readString();
        this.StatusName = in.readString();
    }

    /**
     * Android looks up this static field by the name CREATOR to rebuild a Vip from a Parcel, for
     * example out of a Bundle; it and the Parcel constructor form one unit.
     */
    public static final Parcelable.Creator<Vip> CREATOR = new Parcelable.Creator<Vip>() {
        @Override
        public Vip createFromParcel(Parcel source) {
            return new Vip(source);
        }

        @Override
        public Vip[] newArray(int size) {
            // Gives Parcel an empty array of the requested size to fill.
            return new Vip[size];
        }
    };
}
