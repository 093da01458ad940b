/*
 * Holds one account's profile and carries it three ways: as ORM rows, as Gson-filled objects and
 * as a Parcel between screens. The Parcel constructor and writeToParcel must stay in step field by
 * field. getUserWithID and save send the work to a new UserDao on each call. Equality is by the
 * enterprise and user ID pair, so lists and sets treat two rows of the same account as one,
 * whatever their other fields hold.
 */
package com.ellalin.desktop.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.ellalin.desktop.dao.UserDao;
import com.litesuits.orm.db.annotation.Ignore;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

/**
 * <b>功能描述</b>登录用户表 <br>
 * Stored by LiteOrm in the table "User", filled by Gson from the server's user rows (the field
 * names are the server's keys) and passed between screens as a Parcelable. UserID is the primary
 * key; UpdateTime is stamped by UserDao on every save and orders the login history.
 */
@Table("User")
public class User implements Parcelable {
    /**
     * With BY_MYSELF the ORM does not generate the key, so UserID has to be set before save() or
     * the row has no usable key.
     */
    @PrimaryKey(AssignType.BY_MYSELF)
    private String UserID; // 用户ID
    private String UserCode; // 用户编号
    private String UserName; // 用户名
    private String EntID; // 企业ID
    private String EntCode; // 企业识别码
    private String EntName; // 企业名称
    private String EntType; // 企业类型
    private String LogoImg; // 企业Logo
    private String IndustryID; // 行业ID
    private String ShopID; // 门店ID
    private String ShopName; // 门店名称
    private String BaseID; // 网点ID
    private String BaseCode; // 网点编号
    private String BaseName; // 网点名称
    private String DepID; // 部门ID
    private String DepCode; // 部门编号
    private String DepName; // 部门名称
    private String DepFullName; // 部门全称
    private String JobName; // 职位
    /**
     * Read only through isAdmin(), which treats any value other than "1" (null, "0", "") as not an
     * admin.
     */
    private String IsAdmin; // 是否管理员 1是 0否
    /**
     * isMale() is true only for "0"; null or any other text counts as not male.
     */
    private String Sex; // 性别 0男 1女
    private String HeadImg; // 头像
    private String AreaNo; // 国家区号
    private String Phone; // 手机号
    private String No; // 注册账号(手机号)
    private String Code; // 验证码
    private String EMail; // 邮箱
    private String PWD; // 密码
    private String RePWD; // 确认密码
    private String GesturesPWD; // 手势密码
    private String WXOpenID;
    private String WXUnionID;
    private String RecommendCode; // 推荐码
    private String CreatedDate; // 创建时间
    private String CurrentDate; // 服务器当前时间
    private String ExpireDescribe; // 到期提示
    /**
     * Kept as a long and parceled with writeLong, unlike every other stored field, which is a
     * String.
     */
    private long UpdateTime; // 本地保存时间

    @Ignore
    private String mSortLetters;
    @Ignore
    private String mPinyin;
    /**
     * True for a row that only carries a group letter in a list, not a real user.
     */
    @Ignore
    private boolean mLetterTag;

    /**
     * Leaves every String null, UpdateTime 0 and mLetterTag false; the caller or a deserializer
     * fills the fields afterwards.
     */
    public User() {
    }

    /**
     * Each readString takes the next value from the Parcel, so this order must match writeToParcel
     * exactly. One field added, dropped or moved on only one side shifts every later field into
     * the wrong slot, for example UserName landing in UserCode.
     */
    protected User(Parcel in) {
        UserID = in.readString();
        UserCode = in.readString();
        UserName = in.readString();
        EntID = in.readString();
        EntCode = in.readString();
        EntName = in.readString();
        EntType = in.readString();
        LogoImg = in.readString();
        IndustryID = in.readString();
        ShopID = in.readString();
        ShopName = in.readString();
        BaseID = in.readString();
        BaseCode = in.readString();
        BaseName = in.readString();
        DepID = in.readString();
        DepCode = in.readString();
        DepName = in.readString();
        DepFullName = in.readString();
        JobName = in.readString();
        IsAdmin = in.readString();
        Sex = in.readString();
        HeadImg = in.readString();
        AreaNo = in.readString();
        Phone = in.readString();
        No = in.readString();
        Code = in.readString();
        EMail = in.readString();
        PWD = in.readString();
        RePWD = in.readString();
        GesturesPWD = in.readString();
        WXOpenID = in.readString();
        WXUnionID = in.readString();
        RecommendCode = in.readString();
        CreatedDate = in.readString();
        CurrentDate = in.readString();
        ExpireDescribe = in.readString();
        // The only long in the sequence; reading it as a String here would misread this field and
        // everything after it.
        UpdateTime = in.readLong();
        mSortLetters = in.readString();
        mPinyin = in.readString();
        // The flag travels as a byte; any nonzero byte reads back as true, matching the 1 or 0
        // written below.
        mLetterTag = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as User(Parcel).
        dest.writeString(UserID);
        dest.writeString(UserCode);
        dest.writeString(UserName);
        dest.writeString(EntID);
        dest.writeString(EntCode);
        dest.writeString(EntName);
        dest.writeString(EntType);
        dest.writeString(LogoImg);
        dest.writeString(IndustryID);
        dest.writeString(ShopID);
        dest.writeString(ShopName);
        dest.writeString(BaseID);
        dest.writeString(BaseCode);
        dest.writeString(BaseName);
        dest.writeString(DepID);
        dest.writeString(DepCode);
        dest.writeString(DepName);
        dest.writeString(DepFullName);
        dest.writeString(JobName);
        dest.writeString(IsAdmin);
        dest.writeString(Sex);
        dest.writeString(HeadImg);
        dest.writeString(AreaNo);
        dest.writeString(Phone);
        dest.writeString(No);
        dest.writeString(Code);
        dest.writeString(EMail);
        dest.writeString(PWD);
        dest.writeString(RePWD);
        dest.writeString(GesturesPWD);
        dest.writeString(WXOpenID);
        dest.writeString(WXUnionID);
        dest.writeString(RecommendCode);
        dest.writeString(CreatedDate);
        dest.writeString(CurrentDate);
        dest.writeString(ExpireDescribe);
        dest.writeLong(UpdateTime);
        dest.writeString(mSortLetters);
        dest.writeString(mPinyin);
        // Parcel has no plain boolean writer used here, so the flag is written as the byte 1 or 0.
        dest.writeByte((byte) (mLetterTag ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written into the Parcel.
        return 0;
    }

    /**
     * Android finds this public static field named CREATOR by reflection to rebuild a User from a
     * Parcel; renaming it or making it non-static breaks unparceling.
     */
    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            // Returns an array of nulls; the framework fills the slots itself.
            return new User[size];
        }
    };

    /**
     * The stored user with this UserID, or null when none is stored.
     */
    public static User getUserWithID(String userID) {
        // Builds a fresh UserDao on every call, so nothing is cached between lookups.
        return new UserDao().queryByID(userID);
    }

    /**
     * Saves this user to the local table (insert or update by UserID).
     */
    public boolean save() {
        // Passes on UserDao's result unchanged: true when the save succeeded.
        return new UserDao().save(this);
    }

    /**
     * Two users are the same account when both the enterprise and the user ID match.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof User)) {
            return false;
        }
        User user = (User) o;
        // Both IDs must match, so the same UserID under two enterprises gives two different users.
        // A null ID equals only another null ID, so two users with both IDs null are equal.
        return equalsText(EntID, user.EntID) && equalsText(UserID, user.UserID);
    }

    @Override
    public int hashCode() {
        // Built from the same two fields as equals, so equal users share a hash. For example,
        // EntID and UserID both null give 0 * 31 + 0 = 0.
        return (EntID == null ? 0 : EntID.hashCode()) * 31 + (UserID == null ? 0 : UserID.hashCode());
    }

    private static boolean equalsText(String a, String b) {
        // Null-safe comparison that calls equals only on a non-null a; two nulls count as equal.
        return a == null ? b == null : a.equals(b);
    }

    public boolean isAdmin() {
        return "1".equals(IsAdmin);
    }

    public boolean isMale() {
        return "0".equals(Sex);
    }

    /**
     * List code checks this to draw a letter header row instead of a user entry.
     */
    public boolean isLetterTag() {
        return mLetterTag;
    }

    public void setLetterTag(boolean letterTag) {
        mLetterTag = letterTag;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    public String getUserCode() {
        return UserCode;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getEntID() {
        return EntID;
    }

    public void setEntID(String entID) {
        EntID = entID;
    }

    public String getEntCode() {
        return EntCode;
    }

    public String getEntName() {
        return EntName;
    }

    public void setEntName(String entName) {
        EntName = entName;
    }

    public String getEntType() {
        return EntType;
    }

    public String getLogoImg() {
        return LogoImg;
    }

    public String getIndustryID() {
        return IndustryID;
    }

    public void setIndustryID(String industryID) {
        IndustryID = industryID;
    }

    public String getShopID() {
        return ShopID;
    }

    public String getShopName() {
        return ShopName;
    }

    public String getBaseID() {
        return BaseID;
    }

    public void setBaseID(String baseID) {
        BaseID = baseID;
    }

    public String getBaseCode() {
        return BaseCode;
    }

    public String getBaseName() {
        return BaseName;
    }

    public String getDepID() {
        return DepID;
    }

    public String getDepCode() {
        return DepCode;
    }

    public String getDepName() {
        return DepName;
    }

    public String getDepFullName() {
        return DepFullName;
    }

    public String getJobName() {
        return JobName;
    }

    public String getIsAdmin() {
        return IsAdmin;
    }

    public void setIsAdmin(String isAdmin) {
        IsAdmin = isAdmin;
    }

    public String getSex() {
        return Sex;
    }

    public void setSex(String sex) {
        Sex = sex;
    }

    public String getHeadImg() {
        return HeadImg;
    }

    public void setHeadImg(String headImg) {
        HeadImg = headImg;
    }

    public String getAreaNo() {
        return AreaNo;
    }

    public void setAreaNo(String areaNo) {
        AreaNo = areaNo;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public String getNo() {
        return No;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public String getEmail() {
        return EMail;
    }

    public String getPWD() {
        return PWD;
    }

    /**
     * this is needed here because the parameter has the same name as the field.
     */
    public void setPWD(String PWD) {
        this.PWD = PWD;
    }

    public String getRePWD() {
        return RePWD;
    }

    public void setRePWD(String rePWD) {
        RePWD = rePWD;
    }

    public String getGesturesPWD() {
        return GesturesPWD;
    }

    public String getWXOpenID() {
        return WXOpenID;
    }

    public String getWXUnionID() {
        return WXUnionID;
    }

    public String getRecommendCode() {
        return RecommendCode;
    }

    public String getCreatedDate() {
        return CreatedDate;
    }

    public String getCurrentDate() {
        return CurrentDate;
    }

    public String getExpireDescribe() {
        return ExpireDescribe;
    }

    public long getUpdateTime() {
        return UpdateTime;
    }

    /**
     * The value becomes part of the Parcel, and equals ignores it, so two saves of one user still
     * compare equal.
     */
    public void setUpdateTime(long updateTime) {
        UpdateTime = updateTime;
    }

    /**
     * Not stored in the table; it holds whatever the list code set and is lost once the object is
     * rebuilt from the database.
     */
    public String getSortLetters() {
        return mSortLetters;
    }

    public void setSortLetters(String sortLetters) {
        mSortLetters = sortLetters;
    }

    public String getPinyin() {
        return mPinyin;
    }

    public void setPinyin(String pinyin) {
        mPinyin = pinyin;
    }
}
