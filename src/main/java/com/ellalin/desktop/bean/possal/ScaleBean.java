/*
 * Carries one record of sign-in and sign-out data for a user at a shop: identifiers, names,
 * location text, an int status code, and many count and money figures. It also lets that record be
 * passed between Android components as a Parcel. Every figure is stored and returned exactly as
 * given, and no method computes one value from another. The only logic is two status checks and
 * the Parcel round trip. For that round trip, writeToParcel and the Parcel constructor must handle
 * the same fields in the same sequence, and CREATOR connects the constructor to the Android
 * framework.
 */
package com.ellalin.desktop.bean.possal;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A Parcelable holder. Android rebuilds copies through CREATOR, so every field a copy must keep
 * has to appear both in writeToParcel and in the Parcel constructor.
 */
public class ScaleBean implements Parcelable{

    /**
     * Holds the codes stored in the int field Status. Inside this class, the simple name Status in
     * an expression refers to that field, not to this interface, because Java prefers a variable
     * over a type. So the constants are reachable here only as ScaleBean.Status.X or by their
     * value.
     */
    public interface Status {

        /**
         * An int field starts at 0, so a bean from the no-argument constructor that never gets
         * setStatus reports this code.
         */
        int SIGN_NOT = 0;

        int SIGN_IN = 1;

        int SIGN_OUT = 2;

        /**
         * Neither isSign nor isSignOut returns true for this code, so a record with status 3
         * counts as neither signed in nor signed out.
         */
        int SIGN_SETTLE = 3;
    }

    /**
     * Like every String field here, this stays null until it is set or read from a Parcel;
     * Parcel.writeString and readString carry a null through unchanged.
     */
    private String EntID;

    private String SheetID;

    private String SheetCode;

    private String SignInDate;

    private String SignOutDate;

    private String UserID;

    private String UserCode;

    private String UserName;

    private String HeadImg;

    private String ShopID;

    private String ShopName;

    private String GPS_Lng;

    private String GPS_Lat;

    private String Address;

    private String Distance;

    private String BaseID;

    private String BaseCode;

    private String BaseName;

    /**
     * The only primitive field, so it can never be null; it is written with writeInt and read with
     * readInt at the same position in the Parcel.
     */
    private int Status;

    /**
     * The count, quantity and money fields are Strings rather than numbers, so a caller that needs
     * arithmetic must parse them and handle null or non-numeric text itself.
     */
    private String SheetCount;

    private String SheetSalCount;

    private String SheetSalBackCount;

    private String SalCount;

    private String SalBackCount;

    private String SalQua;

    private String SalAmo;

    private String SalBackQua;

    private String SalBackAmo;

    private String Qua;

    private String SalesAmo;

    private String Amo;

    private String CostAmo;

    private String DisAmo;

    private String CouponAmo;

    private String ExchangeAmo;

    private String AdjAmo;

    private String PayAmo;

    private String CashBoxAmo;

    /**
     * Ten payment slots, PayType1Amo to PayType10Amo, are written and read in index order right
     * after CashBoxAmo.
     */
    private String PayType1Amo;

    private String PayType2Amo;

    private String PayType3Amo;

    private String PayType4Amo;

    private String PayType5Amo;

    private String PayType6Amo;

    private String PayType7Amo;

    private String PayType8Amo;

    private String PayType9Amo;

    private String PayType10Amo;

    private String SignInAmo;

    private String SignOutAmo;

    private String SignOutGetAmo;

    private String Remark;

    private String SyncUserName;

    private String SyncDate;

    private String CreateUserName;

    private String CreatedDate;

    private String CreatedBy;

    private String ModifyDate;

    private String ModifyBy;

    private String SalUserCount;

    // 会员充值
    private String RechargeAmo;

    // 充值单据数
    private String RechargeCount;

    // 零售
    private String RechargeSalAmo;

    /**
     * Declared before RechargeSalBackAmo, but it is the last value written to and read from the
     * Parcel; its position there is set by the Parcel code, not by this declaration.
     */
    private String RechargeSalCount;

    // 零售退货
    private String RechargeSalBackAmo;

    private String RechargeSalBackCount;

    /**
     * Like the other accessors, this getter and setter store and return the reference with no
     * validation or conversion.
     */
    public String getRechargeAmo() {
        return RechargeAmo;
    }

    public void setRechargeAmo(String rechargeAmo) {
        RechargeAmo = rechargeAmo;
    }

    public String getRechargeCount() {
        return RechargeCount;
    }

    public void setRechargeCount(String rechargeCount) {
        RechargeCount = rechargeCount;
    }

    public String getRechargeSalAmo() {
        return RechargeSalAmo;
    }

    public void setRechargeSalAmo(String rechargeSalAmo) {
        RechargeSalAmo = rechargeSalAmo;
    }

    public String getRechargeSalCount() {
        return RechargeSalCount;
    }

    public void setRechargeSalCount(String rechargeSalCount) {
        RechargeSalCount = rechargeSalCount;
    }

    public String getRechargeSalBackAmo() {
        return RechargeSalBackAmo;
    }

    public void setRechargeSalBackAmo(String rechargeSalBackAmo) {
        RechargeSalBackAmo = rechargeSalBackAmo;
    }

    public String getRechargeSalBackCount() {
        return RechargeSalBackCount;
    }

    public void setRechargeSalBackCount(String rechargeSalBackCount) {
        RechargeSalBackCount = rechargeSalBackCount;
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

    public String getSheetCode() {
        return SheetCode;
    }

    public void setSheetCode(String sheetCode) {
        SheetCode = sheetCode;
    }

    public String getSignInDate() {
        return SignInDate;
    }

    public void setSignInDate(String signInDate) {
        SignInDate = signInDate;
    }

    public String getSignOutDate() {
        return SignOutDate;
    }

    public void setSignOutDate(String signOutDate) {
        SignOutDate = signOutDate;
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

    public void setUserCode(String userCode) {
        UserCode = userCode;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getHeadImg() {
        return HeadImg;
    }

    public void setHeadImg(String headImg) {
        HeadImg = headImg;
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

    /**
     * Coordinates are kept as text; nothing here checks their format or range.
     */
    public String getGPS_Lng() {
        return GPS_Lng;
    }

    public void setGPS_Lng(String GPS_Lng) {
        this.GPS_Lng = GPS_Lng;
    }

    public String getGPS_Lat() {
        return GPS_Lat;
    }

    public void setGPS_Lat(String GPS_Lat) {
        this.GPS_Lat = GPS_Lat;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getDistance() {
        return Distance;
    }

    public void setDistance(String distance) {
        Distance = distance;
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

    public void setBaseCode(String baseCode) {
        BaseCode = baseCode;
    }

    public String getBaseName() {
        return BaseName;
    }

    public void setBaseName(String baseName) {
        BaseName = baseName;
    }

    public int getStatus() {
        return Status;
    }

    /**
     * Accepts any int, including values outside the codes in Status; isSign and isSignOut simply
     * return false for those.
     */
    public void setStatus(int status) {
        Status = status;
    }

    // 1 = Status.SIGN_IN
    public boolean isSign() {
        // Tests the raw value, so status 0, 2 or 3 gives false. For example, after setStatus(3)
        // this returns false even though sign-in has happened.
        return getStatus() == 1;
    }

    // 2 = Status.SIGN_OUT
    public boolean isSignOut() {
        // True only for code 2, so a settled record (code 3) returns false here as well.
        return getStatus() == 2;
    }

    public String getSheetCount() {
        return SheetCount;
    }

    public void setSheetCount(String sheetCount) {
        SheetCount = sheetCount;
    }

    public String getSalQua() {
        return SalQua;
    }

    public void setSalQua(String salQua) {
        SalQua = salQua;
    }

    public String getSalAmo() {
        return SalAmo;
    }

    public void setSalAmo(String salAmo) {
        SalAmo = salAmo;
    }

    public String getSalBackQua() {
        return SalBackQua;
    }

    public void setSalBackQua(String salBackQua) {
        SalBackQua = salBackQua;
    }

    public String getSalBackAmo() {
        return SalBackAmo;
    }

    public void setSalBackAmo(String salBackAmo) {
        SalBackAmo = salBackAmo;
    }

    public String getQua() {
        return Qua;
    }

    public void setQua(String qua) {
        Qua = qua;
    }

    public String getSalesAmo() {
        return SalesAmo;
    }

    public void setSalesAmo(String salesAmo) {
        SalesAmo = salesAmo;
    }

    public String getAmo() {
        return Amo;
    }

    public void setAmo(String amo) {
        Amo = amo;
    }

    public String getCostAmo() {
        return CostAmo;
    }

    public void setCostAmo(String costAmo) {
        CostAmo = costAmo;
    }

    public String getDisAmo() {
        return DisAmo;
    }

    public void setDisAmo(String disAmo) {
        DisAmo = disAmo;
    }

    public String getCouponAmo() {
        return CouponAmo;
    }

    public void setCouponAmo(String couponAmo) {
        CouponAmo = couponAmo;
    }

    public String getExchangeAmo() {
        return ExchangeAmo;
    }

    public void setExchangeAmo(String exchangeAmo) {
        ExchangeAmo = exchangeAmo;
    }

    public String getAdjAmo() {
        return AdjAmo;
    }

    public void setAdjAmo(String adjAmo) {
        AdjAmo = adjAmo;
    }

    public String getPayAmo() {
        return PayAmo;
    }

    public void setPayAmo(String payAmo) {
        PayAmo = payAmo;
    }

    public String getPayType1Amo() {
        return PayType1Amo;
    }

    public void setPayType1Amo(String payType1Amo) {
        PayType1Amo = payType1Amo;
    }

    public String getPayType2Amo() {
        return PayType2Amo;
    }

    public void setPayType2Amo(String payType2Amo) {
        PayType2Amo = payType2Amo;
    }

    public String getPayType3Amo() {
        return PayType3Amo;
    }

    public void setPayType3Amo(String payType3Amo) {
        PayType3Amo = payType3Amo;
    }

    public String getPayType4Amo() {
        return PayType4Amo;
    }

    public void setPayType4Amo(String payType4Amo) {
        PayType4Amo = payType4Amo;
    }

    public String getPayType5Amo() {
        return PayType5Amo;
    }

    public void setPayType5Amo(String payType5Amo) {
        PayType5Amo = payType5Amo;
    }

    public String getPayType6Amo() {
        return PayType6Amo;
    }

    public void setPayType6Amo(String payType6Amo) {
        PayType6Amo = payType6Amo;
    }

    public String getPayType7Amo() {
        return PayType7Amo;
    }

    public void setPayType7Amo(String payType7Amo) {
        PayType7Amo = payType7Amo;
    }

    public String getPayType8Amo() {
        return PayType8Amo;
    }

    public void setPayType8Amo(String payType8Amo) {
        PayType8Amo = payType8Amo;
    }

    public String getPayType9Amo() {
        return PayType9Amo;
    }

    public void setPayType9Amo(String payType9Amo) {
        PayType9Amo = payType9Amo;
    }

    public String getPayType10Amo() {
        return PayType10Amo;
    }

    public void setPayType10Amo(String payType10Amo) {
        PayType10Amo = payType10Amo;
    }

    public String getSignInAmo() {
        return SignInAmo;
    }

    public void setSignInAmo(String signInAmo) {
        SignInAmo = signInAmo;
    }

    public String getSignOutAmo() {
        return SignOutAmo;
    }

    public void setSignOutAmo(String signOutAmo) {
        SignOutAmo = signOutAmo;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public String getSyncUserName() {
        return SyncUserName;
    }

    public void setSyncUserName(String syncUserName) {
        SyncUserName = syncUserName;
    }

    public String getSyncDate() {
        return SyncDate;
    }

    public void setSyncDate(String syncDate) {
        SyncDate = syncDate;
    }

    public String getCreateUserName() {
        return CreateUserName;
    }

    public void setCreateUserName(String createUserName) {
        CreateUserName = createUserName;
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

    public String getCashBoxAmo() {
        return CashBoxAmo;
    }

    public void setCashBoxAmo(String cashBoxAmo) {
        CashBoxAmo = cashBoxAmo;
    }

    public String getSheetSalCount() {
        return SheetSalCount;
    }

    public void setSheetSalCount(String sheetSalCount) {
        SheetSalCount = sheetSalCount;
    }

    public String getSheetSalBackCount() {
        return SheetSalBackCount;
    }

    public void setSheetSalBackCount(String sheetSalBackCount) {
        SheetSalBackCount = sheetSalBackCount;
    }

    public String getSalCount() {
        return SalCount;
    }

    public void setSalCount(String salCount) {
        SalCount = salCount;
    }

    public String getSalBackCount() {
        return SalBackCount;
    }

    public void setSalBackCount(String salBackCount) {
        SalBackCount = salBackCount;
    }

    public String getSignOutGetAmo() {
        return SignOutGetAmo;
    }

    public void setSignOutGetAmo(String signOutGetAmo) {
        SignOutGetAmo = signOutGetAmo;
    }

    public String getSalUserCount() {
        return SalUserCount;
    }

    public void setSalUserCount(String salUserCount) {
        SalUserCount = salUserCount;
    }

    /**
     * Leaves every String field null and Status at 0, which is Status.SIGN_NOT.
     */
    public ScaleBean() {
    }

    @Override
    public int describeContents() {
        // Returns 0 because none of the fields is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The values are written in one fixed sequence: 18 strings, then the status int, then the
        // remaining strings. The Parcel constructor must read them back in exactly this sequence.
        // Adding a field here without adding it at the matching place there shifts every later
        // value into the wrong field.
        dest.writeString(this.EntID);
        dest.writeString(this.SheetID);
        dest.writeString(this.SheetCode);
        dest.writeString(this.SignInDate);
        dest.writeString(this.SignOutDate);
        dest.writeString(this.UserID);
        dest.writeString(this.UserCode);
        dest.writeString(this.UserName);
        dest.writeString(this.HeadImg);
        dest.writeString(this.ShopID);
        dest.writeString(this.ShopName);
        dest.writeString(this.GPS_Lng);
        dest.writeString(this.GPS_Lat);
        dest.writeString(this.Address);
        dest.writeString(this.Distance);
        dest.writeString(this.BaseID);
        dest.writeString(this.BaseCode);
        dest.writeString(this.BaseName);
        // The 19th value written; its type must stay in step with the readInt call at the same
        // position.
        dest.writeInt(this.Status);
        dest.writeString(this.SheetCount);
        dest.writeString(this.SheetSalCount);
        dest.writeString(this.SheetSalBackCount);
        dest.writeString(this.SalCount);
        dest.writeString(this.SalBackCount);
        dest.writeString(this.SalQua);
        dest.writeString(this.SalAmo);
        dest.writeString(this.SalBackQua);
        dest.writeString(this.SalBackAmo);
        dest.writeString(this.Qua);
        dest.writeString(this.SalesAmo);
        dest.writeString(this.Amo);
        dest.writeString(this.CostAmo);
        dest.writeString(this.DisAmo);
        dest.writeString(this.CouponAmo);
        dest.writeString(this.ExchangeAmo);
        dest.writeString(this.AdjAmo);
        dest.writeString(this.PayAmo);
        dest.writeString(this.CashBoxAmo);
        dest.writeString(this.PayType1Amo);
        dest.writeString(this.PayType2Amo);
        dest.writeString(this.PayType3Amo);
        dest.writeString(this.PayType4Amo);
        dest.writeString(this.PayType5Amo);
        dest.writeString(this.PayType6Amo);
        dest.writeString(this.PayType7Amo);
        dest.writeString(this.PayType8Amo);
        dest.writeString(this.PayType9Amo);
        dest.writeString(this.PayType10Amo);
        dest.writeString(this.SignInAmo);
        dest.writeString(this.SignOutAmo);
        dest.writeString(this.SignOutGetAmo);
        dest.writeString(this.Remark);
        dest.writeString(this.SyncUserName);
        dest.writeString(this.SyncDate);
        dest.writeString(this.CreateUserName);
        dest.writeString(this.CreatedDate);
        dest.writeString(this.CreatedBy);
        dest.writeString(this.ModifyDate);
        dest.writeString(this.ModifyBy);
        dest.writeString(this.SalUserCount);
        // The recharge values go in this sequence: RechargeAmo, RechargeCount, RechargeSalAmo,
        // RechargeSalBackAmo, RechargeSalBackCount, RechargeSalCount. This is not their
        // declaration order, and the constructor reads them in this same sequence.
        dest.writeString(RechargeAmo);
        dest.writeString(RechargeCount);
        dest.writeString(RechargeSalAmo);
        dest.writeString(RechargeSalBackAmo);
        dest.writeString(RechargeSalBackCount);
        dest.writeString(RechargeSalCount);
    }

    /**
     * Rebuilds a bean by reading values in the same sequence writeToParcel wrote them. Almost
     * every value is a String, so a sequence mismatch raises no error and silently assigns text to
     * the wrong fields. It is protected, so outside code gets instances from a Parcel through
     * CREATOR.
     */
    protected ScaleBean(Parcel in) {
        this.EntID = in.readString();
        this.SheetID = in.readString();
        this.SheetCode = in.readString();
        this.SignInDate = in.readString();
        this.SignOutDate = in.readString();
        this.UserID = in.readString();
        this.UserCode = in.readString();
        this.UserName = in.readString();
        this.HeadImg = in.readString();
        this.ShopID = in.readString();
        this.ShopName = in.readString();
        this.GPS_Lng = in.readString();
        this.GPS_Lat = in.readString();
        this.Address = in.readString();
        this.Distance = in.readString();
        this.BaseID = in.readString();
        this.BaseCode = in.readString();
        this.BaseName = in.readString();
        // Read with readInt as the 19th value, which matches the writeInt of Status in
        // writeToParcel.
        this.Status = in.readInt();
        this.SheetCount = in.readString();
        this.SheetSalCount = in.readString();
        this.SheetSalBackCount = in.readString();
        this.SalCount = in.readString();
        this.SalBackCount = in.readString();
        this.SalQua = in.readString();
        this.SalAmo = in.readString();
        this.SalBackQua = in.readString();
        this.SalBackAmo = in.readString();
        this.Qua = in.readString();
        this.SalesAmo = in.readString();
        this.Amo = in.readString();
        this.CostAmo = in.readString();
        this.DisAmo = in.readString();
        this.CouponAmo = in.readString();
        this.ExchangeAmo = in.readString();
        this.AdjAmo = in.readString();
        this.PayAmo = in.readString();
        this.CashBoxAmo = in.readString();
        this.PayType1Amo = in.readString();
        this.PayType2Amo = in.readString();
        this.PayType3Amo = in.readString();
        this.PayType4Amo = in.readString();
        this.PayType5Amo = in.readString();
        this.PayType6Amo = in.readString();
        this.PayType7Amo = in.readString();
        this.PayType8Amo = in.readString();
        this.PayType9Amo = in.readString();
        this.PayType10Amo = in.readString();
        this.SignInAmo = in.readString();
        this.SignOutAmo = in.readString();
        this.SignOutGetAmo = in.readString();
        this.Remark = in.readString();
        this.SyncUserName = in.readString();
        this.SyncDate = in.readString();
        this.CreateUserName = in.readString();
        this.CreatedDate = in.readString();
        this.CreatedBy = in.readString();
        this.ModifyDate = in.readString();
        this.ModifyBy = in.readString();
        this.SalUserCount = in.readString();
        // The recharge values are read in their written sequence, not their declaration order, so
        // RechargeSalCount comes last.
        this.RechargeAmo = in.readString();
        this.RechargeCount = in.readString();
        this.RechargeSalAmo = in.readString();
        this.RechargeSalBackAmo = in.readString();
        this.RechargeSalBackCount = in.readString();
        this.RechargeSalCount = in.readString();
    }

    /**
     * Android looks up this static field to rebuild instances. createFromParcel hands the Parcel
     * to the protected constructor.
     */
    public static final Creator<ScaleBean> CREATOR = new Creator<ScaleBean>() {
        @Override
        public ScaleBean createFromParcel(Parcel source) {
            return new ScaleBean(source);
        }

        @Override
        public ScaleBean[] newArray(int size) {
            // Returns an array of the requested size whose elements are all null; Android fills it
            // when it unparcels typed arrays.
            return new ScaleBean[size];
        }
    };

}
