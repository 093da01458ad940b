/*
 * Holds one point-of-sale sheet as a flat record. Its fields cover the enterprise, the shop, the
 * salesperson, the member, the customer, the amounts, the payment, delivery and sync state, plus a
 * list of goods items. LiteOrm stores it in the "PosSheet" table, keyed by a SheetID that the
 * caller supplies. Android's Parcel mechanism carries it between components: writeToParcel writes
 * the fields in a fixed sequence, and the protected Parcel constructor reads them back in that
 * same sequence. Status, sheet type, POS type, delivery and sync state are int codes, named by the
 * nested annotation types. Amounts, scores and dates are kept as strings.
 */
package com.ellalin.desktop.bean.possal;

import android.os.Parcel;
import android.os.Parcelable;

import com.litesuits.orm.db.annotation.Ignore;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

import java.util.List;

/**
 * The table name is given explicitly, so renaming the class does not change the table LiteOrm
 * reads and writes.
 */
@Table("PosSheet")
public class PosSheet implements Parcelable
{
    private String EntID;
    private String EntName;
    private String PosSignSheetID;
    /**
     * AssignType.BY_MYSELF means LiteOrm does not generate this key. The caller has to set SheetID
     * before the sheet is saved, and it is the value that identifies the row on later updates.
     */
    @PrimaryKey(AssignType.BY_MYSELF)
    private String SheetID;

    private String SheetCode;
    /**
     * PosType takes the codes in the nested PosType annotation (1 normal, 2 food). SheetType takes
     * the codes in the nested SheetType annotation (0 sales, 1 return). An unset sheet therefore
     * reads as PosType 0, which matches neither named code, and as SheetType 0, which means sales.
     */
    private int PosType;
    private int SheetType;
    /**
     * Status drives isDo, isHang, isNotPay and isComplete; its codes are listed in the nested
     * Status annotation. A new sheet starts at 0, which isHang reports as true.
     */
    private int Status;
    private String GoodsCoverImg;

    private String SheetDate;

    private String SalesManID;
    private String SalesManCode;
    private String SalesManName;

    private String VipID;
    private String VipCode;
    private String VipPhone;
    private String VipName;
    private String VipHeadImg;
    /**
     * Score and BalAmo are reached only through getVipScore/setVipScore and
     * getVipBalAmo/setVipBalAmo, not through getters named after the fields. Search for the
     * Vip-prefixed accessors when tracing them.
     */
    private String Score;
    private String BalAmo;
    private String VipDiscount;
    private String VipClassName;
    private String InScore;
    /**
     * Discount and DefPriceID are protected rather than private, so subclasses in this package
     * tree can reach them directly as well as through the accessors.
     */
    protected String Discount;

    private String ShopID;
    private String ShopName;
    private String MainAddress,Contact,Call;
    private String AfterSalAgreement;

    private String DtbTypeID, DtbTypeCode, DtbTypeName;
    private String BaseID,BaseCode, BaseName,BaseCall,BaseContact,BaseMainAddress;
    private String DepID,DepCode,DepName,TableID,TableCode,TableName;
    /**
     * TableUserCount and SheetStatus are parcelled as ints at the same place in both the write and
     * the read sequence. SheetStatus is a separate field from Status, and none of the status
     * helpers look at it.
     */
    private int TableUserCount,SheetStatus;

    private String UserID,UserCode,UserName;

    /**
     * Counts, quantities and every monetary amount below are strings, so any arithmetic must parse
     * them first. An unset amount is null, not "0", and has to be handled before parsing.
     */
    private String Count,Qua,SalesAmo;
    private String Amo;

    private String DisAmo,AdjAmo,FreightAmo,FeeAmo,CardItemID,CouponAmo,TotalAmo,PayAmo,ChangeAmo,CostAmo;

    private String CustCountry,CustProvince,CustCity,CustDistrict,CustMainAddress;
    private String CustGPS_Lng,CustGPS_Lat ,CustName;
    private String CustZip,CustPhone;
    /**
     * DefPriceID is an int, so it defaults to 0 when never set, unlike the string identifiers,
     * which default to null.
     */
    protected int DefPriceID;

    private String Remark;


    private String PaySheetID;
    private String AcctId;//支付单号
    private int AcctType;
    private String AcctTypeName;
    private String PayTypeID;
    private String PayTypeName;
    private String PayTypeCode;
    private String PayType;
    /**
     * PrintTimes is a string, not an int, so incrementing it means parsing it and writing it back.
     */
    private String PrintTimes;//打印次数
    private String FillSheetID;
    private String ExchangeScore;
    private String ExchangeAmo;


    private String LocalSheetID;
    private String ServerSheetID;
    private String SyncUserName;
    private String SyncDate;
    private String CreatedBy;
    private String CreateUserName;
    private String CreateUserCode;
    private String CreatedDate;
    private String ModifyDate;
    private String ModifyBy;
    /**
     * DtbStatus takes the codes in the nested DtbStatus annotation: 0 not dispatched, 1
     * dispatched, 2 received.
     */
    private int DtbStatus;//配送状态
    private String AppShortName;

    //配送
    private String RecUserName;
    private String RecUserID;
    private String RecUserCode;
    private String RecDate;

    /**
     * SyncStatus takes the codes in the nested SyncStatus annotation. isNotSync checks only for 0,
     * so a new sheet counts as not synced until the field is changed.
     */
    private int SyncStatus;
    private int ResultCode;
    private String ResultMessage;

    @Ignore
    private List<GoodsSkuItems> goodsSkuItemsList;
    private String CardID;//打包唯一识别码
    private String VipClassID;

    /**
     * This boolean goes into the Parcel as a single byte: 1 for true, 0 for false.
     */
    private boolean mIsEditSheetDate;

    private int RefundStatus;//退货状态

    private int IsRefund;//商品是否可退货
    private String DeviceID;
    private int vipStatus;
    /**
     * IsScore starts at 1 only for sheets built with the no-argument constructor. The Parcel
     * constructor overwrites it with whatever value was written, including 0.
     */
    private int IsScore=1;//是否计算会员积分和等级

    /**
     * BaseAfterSalAgreement and EndDate are the last two values in the parcel sequence. A new
     * field appended at the end of writeToParcel must also be read after EndDate in the Parcel
     * constructor.
     */
    private String BaseAfterSalAgreement,EndDate;

    public String getEndDate() {
        return EndDate;
    }

    public void setEndDate(String endDate) {
        EndDate = endDate;
    }

    public int getIsScore() {
        return IsScore;
    }

    public void setIsScore(int isScore) {
        IsScore = isScore;
    }

    /**
     * Builds an empty sheet whose fields are all at their Java defaults, except IsScore, which is
     * 1. Callers fill it in through the setters.
     */
    public PosSheet() {

    }



    /**
     * Restores a sheet by reading values positionally, in exactly the order writeToParcel wrote
     * them. Parcels carry no field names, so adding, removing or reordering a line here without
     * the matching change in writeToParcel shifts every later value. For example, an extra
     * readString before PosType would make PosType read bytes that belong to the next field.
     */
    protected PosSheet(Parcel in) {
        EntID = in.readString();
        EntName = in.readString();
        PosSignSheetID = in.readString();
        SheetID = in.readString();
        SheetCode = in.readString();
        PosType = in.readInt();
        SheetType = in.readInt();
        Status = in.readInt();
        GoodsCoverImg = in.readString();
        SheetDate = in.readString();
        SalesManID = in.readString();
        SalesManCode = in.readString();
        SalesManName = in.readString();
        VipID = in.readString();
        VipCode = in.readString();
        VipPhone = in.readString();
        VipName = in.readString();
        VipHeadImg = in.readString();
        Score = in.readString();
        BalAmo = in.readString();
        VipDiscount = in.readString();
        VipClassName = in.readString();
        InScore = in.readString();
        Discount = in.readString();
        ShopID = in.readString();
        ShopName = in.readString();
        MainAddress = in.readString();
        Contact = in.readString();
        Call = in.readString();
        AfterSalAgreement = in.readString();
        DtbTypeID = in.readString();
        DtbTypeCode = in.readString();
        DtbTypeName = in.readString();
        BaseID = in.readString();
        BaseCode = in.readString();
        BaseName = in.readString();
        BaseCall = in.readString();
        BaseContact = in.readString();
        BaseMainAddress = in.readString();
        DepID = in.readString();
        DepCode = in.readString();
        DepName = in.readString();
        TableID = in.readString();
        TableCode = in.readString();
        TableName = in.readString();
        // Both int fields are read with readInt at the same position where writeToParcel uses
        // writeInt. Reading either one as a string would misalign everything after it.
        TableUserCount = in.readInt();
        SheetStatus = in.readInt();
        UserID = in.readString();
        UserCode = in.readString();
        UserName = in.readString();
        Count = in.readString();
        Qua = in.readString();
        SalesAmo = in.readString();
        Amo = in.readString();
        DisAmo = in.readString();
        AdjAmo = in.readString();
        FreightAmo = in.readString();
        FeeAmo = in.readString();
        CardItemID = in.readString();
        CouponAmo = in.readString();
        TotalAmo = in.readString();
        PayAmo = in.readString();
        ChangeAmo = in.readString();
        CostAmo = in.readString();
        CustCountry = in.readString();
        CustProvince = in.readString();
        CustCity = in.readString();
        CustDistrict = in.readString();
        CustMainAddress = in.readString();
        CustGPS_Lng = in.readString();
        CustGPS_Lat = in.readString();
        CustName = in.readString();
        CustZip = in.readString();
        CustPhone = in.readString();
        DefPriceID = in.readInt();
        Remark = in.readString();
        PaySheetID = in.readString();
        AcctId = in.readString();
        AcctType = in.readInt();
        AcctTypeName = in.readString();
        PayTypeID = in.readString();
        PayTypeName = in.readString();
        PayTypeCode = in.readString();
        PayType = in.readString();
        PrintTimes = in.readString();
        FillSheetID = in.readString();
        ExchangeScore = in.readString();
        ExchangeAmo = in.readString();
        LocalSheetID = in.readString();
        ServerSheetID = in.readString();
        SyncUserName = in.readString();
        SyncDate = in.readString();
        CreatedBy = in.readString();
        CreateUserName = in.readString();
        CreateUserCode = in.readString();
        CreatedDate = in.readString();
        ModifyDate = in.readString();
        ModifyBy = in.readString();
        DtbStatus = in.readInt();
        AppShortName = in.readString();
        RecUserName = in.readString();
        RecUserID = in.readString();
        RecUserCode = in.readString();
        RecDate = in.readString();
        SyncStatus = in.readInt();
        ResultCode = in.readInt();
        ResultMessage = in.readString();
        // The goods list is rebuilt with GoodsSkuItems.CREATOR, matching writeTypedList in
        // writeToParcel. A list written as null comes back as null rather than empty, and each
        // element is a new instance.
        goodsSkuItemsList = in.createTypedArrayList(GoodsSkuItems.CREATOR);
        CardID = in.readString();
        VipClassID = in.readString();
        // Any non-zero byte is taken as true, matching the 1/0 byte written for mIsEditSheetDate.
        mIsEditSheetDate = in.readByte() != 0;
        RefundStatus = in.readInt();
        IsRefund = in.readInt();
        DeviceID = in.readString();
        vipStatus = in.readInt();
        // IsScore is restored here, so the field's default of 1 does not apply to unparcelled
        // sheets.
        IsScore = in.readInt();
        BaseAfterSalAgreement = in.readString();
        EndDate=in.readString();
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild PosSheet objects and arrays of
     * them, so it must stay public, static and named CREATOR.
     */
    public static final Creator<PosSheet> CREATOR = new Creator<PosSheet>() {
        @Override
        public PosSheet createFromParcel(Parcel in) {
            return new PosSheet(in);
        }

        @Override
        public PosSheet[] newArray(int size) {
            // Returns an array of the requested size in which every slot is null. Android fills
            // the slots afterwards.
            return new PosSheet[size];
        }
    };


    public String getDeviceID() {
        return DeviceID;
    }

    public void setDeviceID(String deviceID) {
        DeviceID = deviceID;
    }

    public String getEntID() {
        return EntID;
    }

    public void setEntID(String entID) {
        EntID = entID;
    }

    public String getEntName() {
        return EntName;
    }

    public void setEntName(String entName) {
        EntName = entName;
    }

    public String getPosSignSheetID() {
        return PosSignSheetID;
    }

    public void setPosSignSheetID(String posSignSheetID) {
        PosSignSheetID = posSignSheetID;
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

    public int getPosType() {
        return PosType;
    }

    public void setPosType(int posType) {
        PosType = posType;
    }

    public int getSheetType() {
        return SheetType;
    }

    public void setSheetType(int sheetType) {
        SheetType = sheetType;
    }

    /**
     * The four status helpers below all read Status through this getter, so an override here would
     * change what they report.
     */
    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public String getGoodsCoverImg() {
        return GoodsCoverImg;
    }

    public void setGoodsCoverImg(String goodsCoverImg) {
        GoodsCoverImg = goodsCoverImg;
    }

    /**
     * True only when Status equals Status.DO (-1).
     */
    public boolean isDo() {
        return getStatus() == -1;
    }

    /**
     * True only when Status equals Status.HANG (0). A freshly built sheet, whose Status is still
     * 0, also reports true here.
     */
    public boolean isHang() {
        return getStatus() == 0;
    }

    /**
     * True only for Status.NOT_PAY (1).
     */
    public boolean isNotPay() {
        return getStatus() == 1;
    }

    /**
     * True only for Status.COMPLETE (2). The CLOSE, WAIT_SEND and WAIT_RECEIVED codes have no
     * helper and need a direct getStatus comparison.
     */
    public boolean isComplete() {
        return getStatus() == 2;
    }

    public String getSheetDate() {
        return SheetDate;
    }

    public void setSheetDate(String sheetDate) {
        SheetDate = sheetDate;
    }

    public String getSalesManID() {
        return SalesManID;
    }

    public void setSalesManID(String salesManID) {
        SalesManID = salesManID;
    }

    public String getSalesManCode() {
        return SalesManCode;
    }

    public void setSalesManCode(String salesManCode) {
        SalesManCode = salesManCode;
    }

    public String getSalesManName() {
        return SalesManName;
    }

    public void setSalesManName(String salesManName) {
        SalesManName = salesManName;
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

    public String getVipPhone() {
        return VipPhone;
    }

    public void setVipPhone(String vipPhone) {
        VipPhone = vipPhone;
    }

    public String getVipName() {
        return VipName;
    }

    public void setVipName(String vipName) {
        VipName = vipName;
    }

    public String getVipHeadImg() {
        return VipHeadImg;
    }

    public void setVipHeadImg(String vipHeadImg) {
        VipHeadImg = vipHeadImg;
    }

    /**
     * Reads and writes the Score field, which the accessor names call the member score.
     */
    public String getVipScore() {
        return Score;
    }

    public void setVipScore(String vipScore) {
        Score = vipScore;
    }

    /**
     * Reads and writes the BalAmo field under the member balance name.
     */
    public String getVipBalAmo() {
        return BalAmo;
    }

    public void setVipBalAmo(String vipBalAmo) {
        BalAmo = vipBalAmo;
    }

    public String getVipDiscount() {
        return VipDiscount;
    }

    public void setVipDiscount(String vipDiscount) {
        VipDiscount = vipDiscount;
    }

    public String getVipClassName() {
        return VipClassName;
    }

    public void setVipClassName(String vipClassName) {
        VipClassName = vipClassName;
    }

    public String getInScore() {
        return InScore;
    }

    public void setInScore(String inScore) {
        InScore = inScore;
    }

    public String getDiscount() {
        return Discount;
    }

    public void setDiscount(String discount) {
        Discount = discount;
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

    public String getMainAddress() {
        return MainAddress;
    }

    public void setMainAddress(String mainAddress) {
        MainAddress = mainAddress;
    }

    public String getContact() {
        return Contact;
    }

    public void setContact(String contact) {
        Contact = contact;
    }

    public String getCall() {
        return Call;
    }

    public void setCall(String call) {
        Call = call;
    }

    public String getAfterSalAgreement() {
        return AfterSalAgreement;
    }

    public void setAfterSalAgreement(String afterSalAgreement) {
        AfterSalAgreement = afterSalAgreement;
    }

    public String getDtbTypeID() {
        return DtbTypeID;
    }

    public void setDtbTypeID(String dtbTypeID) {
        DtbTypeID = dtbTypeID;
    }

    public String getDtbTypeCode() {
        return DtbTypeCode;
    }

    public void setDtbTypeCode(String dtbTypeCode) {
        DtbTypeCode = dtbTypeCode;
    }

    public String getDtbTypeName() {
        return DtbTypeName;
    }

    public void setDtbTypeName(String dtbTypeName) {
        DtbTypeName = dtbTypeName;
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

    public String getBaseCall() {
        return BaseCall;
    }

    public void setBaseCall(String baseCall) {
        BaseCall = baseCall;
    }

    public String getBaseContact() {
        return BaseContact;
    }

    public void setBaseContact(String baseContact) {
        BaseContact = baseContact;
    }

    public String getBaseMainAddress() {
        return BaseMainAddress;
    }

    public void setBaseMainAddress(String baseMainAddress) {
        BaseMainAddress = baseMainAddress;
    }

    public String getDepID() {
        return DepID;
    }

    public void setDepID(String depID) {
        DepID = depID;
    }

    public String getDepCode() {
        return DepCode;
    }

    public void setDepCode(String depCode) {
        DepCode = depCode;
    }

    public String getDepName() {
        return DepName;
    }

    public void setDepName(String depName) {
        DepName = depName;
    }

    public String getTableID() {
        return TableID;
    }

    public void setTableID(String tableID) {
        TableID = tableID;
    }

    public String getTableCode() {
        return TableCode;
    }

    public void setTableCode(String tableCode) {
        TableCode = tableCode;
    }

    public String getTableName() {
        return TableName;
    }

    public void setTableName(String tableName) {
        TableName = tableName;
    }

    public int getTableUserCount() {
        return TableUserCount;
    }

    public void setTableUserCount(int tableUserCount) {
        TableUserCount = tableUserCount;
    }

    /**
     * Returns the separate SheetStatus int. It is not the value checked by isHang, isComplete or
     * the other status helpers.
     */
    public int getSheetStatus() {
        return SheetStatus;
    }

    public void setSheetStatus(int sheetStatus) {
        SheetStatus = sheetStatus;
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

    public String getCount() {
        return Count;
    }

    public void setCount(String count) {
        Count = count;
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

    public String getDisAmo() {
        return DisAmo;
    }

    public void setDisAmo(String disAmo) {
        DisAmo = disAmo;
    }

    public String getAdjAmo() {
        return AdjAmo;
    }

    public void setAdjAmo(String adjAmo) {
        AdjAmo = adjAmo;
    }

    public String getFreightAmo() {
        return FreightAmo;
    }

    public void setFreightAmo(String freightAmo) {
        FreightAmo = freightAmo;
    }

    public String getFeeAmo() {
        return FeeAmo;
    }

    public void setFeeAmo(String feeAmo) {
        FeeAmo = feeAmo;
    }

    public String getCardItemID() {
        return CardItemID;
    }

    public void setCardItemID(String cardItemID) {
        CardItemID = cardItemID;
    }

    public String getCardID(){
        return CardID;
    }

    public void setCardID(String cardID){
        CardID = cardID;
    }

    public String getCouponAmo() {
        return CouponAmo;
    }

    public void setCouponAmo(String couponAmo) {
        CouponAmo = couponAmo;
    }

    public String getTotalAmo() {
        return TotalAmo;
    }

    public void setTotalAmo(String totalAmo) {
        TotalAmo = totalAmo;
    }

    public String getPayAmo() {
        return PayAmo;
    }

    public void setPayAmo(String payAmo) {
        PayAmo = payAmo;
    }

    public String getChangeAmo() {
        return ChangeAmo;
    }

    public void setChangeAmo(String changeAmo) {
        ChangeAmo = changeAmo;
    }

    public String getCostAmo() {
        return CostAmo;
    }

    public void setCostAmo(String costAmo) {
        CostAmo = costAmo;
    }

    public String getCustCountry() {
        return CustCountry;
    }

    public void setCustCountry(String custCountry) {
        CustCountry = custCountry;
    }

    public String getCustProvince() {
        return CustProvince;
    }

    public void setCustProvince(String custProvince) {
        CustProvince = custProvince;
    }

    public String getCustCity() {
        return CustCity;
    }

    public void setCustCity(String custCity) {
        CustCity = custCity;
    }

    public String getCustDistrict() {
        return CustDistrict;
    }

    public void setCustDistrict(String custDistrict) {
        CustDistrict = custDistrict;
    }

    public String getCustMainAddress() {
        return CustMainAddress;
    }

    public void setCustMainAddress(String custMainAddress) {
        CustMainAddress = custMainAddress;
    }

    public String getCustGPS_Lng() {
        return CustGPS_Lng;
    }

    public void setCustGPS_Lng(String custGPS_Lng) {
        CustGPS_Lng = custGPS_Lng;
    }

    public String getCustGPS_Lat() {
        return CustGPS_Lat;
    }

    public void setCustGPS_Lat(String custGPS_Lat) {
        CustGPS_Lat = custGPS_Lat;
    }

    public String getCustName() {
        return CustName;
    }

    public void setCustName(String custName) {
        CustName = custName;
    }

    public String getCustZip() {
        return CustZip;
    }

    public void setCustZip(String custZip) {
        CustZip = custZip;
    }

    public String getCustPhone() {
        return CustPhone;
    }

    public void setCustPhone(String custPhone) {
        CustPhone = custPhone;
    }

    public int getDefPriceID() {
        return DefPriceID;
    }

    public void setDefPriceID(int defPriceID) {
        DefPriceID = defPriceID;
    }

    public String getAcctId() {
        return AcctId;
    }

    public void setAcctId(String acctId) {
        AcctId = acctId;
    }

    public int getAcctType() {
        return AcctType;
    }

    public void setAcctType(int acctType) {
        AcctType = acctType;
    }

    public String getAcctTypeName() {
        return AcctTypeName;
    }

    public void setAcctTypeName(String acctTypeName) {
        AcctTypeName = acctTypeName;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public String getPaySheetID() {
        return PaySheetID;
    }

    public void setPaySheetID(String paySheetID) {
        PaySheetID = paySheetID;
    }

    public String getPayTypeName() {
        return PayTypeName;
    }

    public void setPayTypeName(String payTypeName) {
        PayTypeName = payTypeName;
    }

    public String getPayTypeID() {
        return PayTypeID;
    }

    public void setPayTypeID(String payTypeID) {
        PayTypeID = payTypeID;
    }

    public String getPayTypeCode() {
        return PayTypeCode;
    }

    public void setPayTypeCode(String payTypeCode) {
        PayTypeCode = payTypeCode;
    }

    public String getPayType() {
        return PayType;
    }

    public void setPayType(String payType) {
        PayType = payType;
    }

    public String getPrintTimes() {
        return PrintTimes;
    }

    public void setPrintTimes(String printTimes) {
        PrintTimes = printTimes;
    }

    public String getFillSheetID() {
        return FillSheetID;
    }

    public void setFillSheetID(String fillSheetID) {
        FillSheetID = fillSheetID;
    }

    public String getExchangeScore() {
        return ExchangeScore;
    }

    public void setExchangeScore(String exchangeScore) {
        ExchangeScore = exchangeScore;
    }

    public String getExchangeAmo() {
        return ExchangeAmo;
    }

    public void setExchangeAmo(String exchangeAmo) {
        ExchangeAmo = exchangeAmo;
    }

    public String getLocalSheetID() {
        return LocalSheetID;
    }

    public void setLocalSheetID(String localSheetID) {
        LocalSheetID = localSheetID;
    }

    public String getServerSheetID() {
        return ServerSheetID;
    }

    public void setServerSheetID(String serverSheetID) {
        ServerSheetID = serverSheetID;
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

    public String getCreatedBy() {
        return CreatedBy;
    }

    public void setCreatedBy(String createdBy) {
        CreatedBy = createdBy;
    }

    public String getCreateUserName() {
        return CreateUserName;
    }

    public void setCreateUserName(String createUserName) {
        CreateUserName = createUserName;
    }

    public String getCreateUserCode() {
        return CreateUserCode;
    }

    public void setCreateUserCode(String createUserCode) {
        CreateUserCode = createUserCode;
    }

    public String getCreatedDate() {
        return CreatedDate;
    }

    public void setCreatedDate(String createdDate) {
        CreatedDate = createdDate;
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

    /**
     * Returns the delivery code, one of the values in the nested DtbStatus annotation, or 0 if
     * never set.
     */
    public int getDtbStatus() {
        return DtbStatus;
    }

    public void setDtbStatus(int dtbStatus) {
        DtbStatus = dtbStatus;
    }

    public String getRecUserName() {
        return RecUserName;
    }

    public void setRecUserName(String recUserName) {
        RecUserName = recUserName;
    }

    public String getRecUserID() {
        return RecUserID;
    }

    public void setRecUserID(String recUserID) {
        RecUserID = recUserID;
    }

    public String getRecUserCode() {
        return RecUserCode;
    }

    public void setRecUserCode(String recUserCode) {
        RecUserCode = recUserCode;
    }

    public String getRecDate() {
        return RecDate;
    }

    public void setRecDate(String recDate) {
        RecDate = recDate;
    }

    public int getSyncStatus() {
        return SyncStatus;
    }

    public void setSyncStatus(int syncStatus) {
        SyncStatus = syncStatus;
    }

    /**
     * Tests against SyncStatus.NOT (0) only. A sheet marked FAIL (2) or HANG (-1) returns false
     * here, so retrying failed syncs needs its own check on getSyncStatus.
     */
    public boolean isNotSync() {
        return SyncStatus == 0;
    }

    public int getResultCode() {
        return ResultCode;
    }

    public void setResultCode(int resultCode) {
        ResultCode = resultCode;
    }

    public String getResultMessage() {
        return ResultMessage;
    }

    public void setResultMessage(String resultMessage) {
        ResultMessage = resultMessage;
    }

    public String getAppShortName() {
        return AppShortName;
    }

    public void setAppShortName(String appShortName) {
        AppShortName = appShortName;
    }

    /**
     * These nested annotation types carry no annotation members and serve only as holders for int
     * constants. Nothing checks that a field actually holds one of these values.
     */
    public @interface SheetType {
        int Sales = 0;
        int Return = 1;
    }

    /**
     * PosType codes: 1 for normal and 2 for food. The field's default of 0 matches neither.
     */
    public @interface PosType {
        int NORMAL = 1;
        int FOOD = 2;
    }

    /**
     * Status codes. The sheet helpers test -1, 0, 1 and 2. Codes 5 and 6 belong to the mall flow
     * marked by the comment above them, and CLOSE (3) is listed with no helper.
     */
    public @interface Status {
        int DO = -1;
        int HANG = 0;
        int NOT_PAY = 1;
        int COMPLETE = 2;
        int CLOSE = 3;
        /*商城*/
        int WAIT_SEND = 5;
        int WAIT_RECEIVED = 6;
    }

    /**
     * DtbStatus codes for the delivery progress of a sheet, starting at 0 for not yet dispatched.
     */
    public @interface DtbStatus {
        int NOT_DIPATCH = 0;
        int DEPATCHED = 1;
        int RECEIVED = 2;
    }

    /**
     * SyncStatus codes. HANG here is -1, while Status.HANG is 0, so the two must not be mixed up
     * when comparing values.
     */
    public @interface SyncStatus {
        int HANG = -1;
        int NOT = 0;
        int SYNCED = 1;
        int FAIL = 2;
    }


    public String getVipClassID() {
        return VipClassID;
    }

    public void setVipClassID(String vipClassID) {
        VipClassID = vipClassID;
    }

    public List<GoodsSkuItems> getGoodsSkuItemsList() {
        return goodsSkuItemsList;
    }

    /**
     * Stores the given reference as-is. Later changes the caller makes to that list show up in
     * this sheet.
     */
    public void setGoodsSkuItemsList(List<GoodsSkuItems> goodsSkuItemsList) {
        this.goodsSkuItemsList = goodsSkuItemsList;
    }

    /**
     * Reports whether the sheet date has been marked editable. This flag is parcelled as a byte
     * and persisted like the other non-ignored fields.
     */
    public boolean getIsEditSheetDate() {
        return mIsEditSheetDate;
    }

    public void setIsEditSheetDate(boolean isEditSheetDate) {
        mIsEditSheetDate = isEditSheetDate;

    }

    /**
     * Returns the raw refund flag. isRefund turns it into a boolean.
     */
    public int getIsRefund() {
        return IsRefund;
    }

    public void setIsRefund(int isRefund) {
        IsRefund = isRefund;
    }

    public int getRefundStatus() {
        return RefundStatus;
    }

    public void setRefundStatus(int refundStatus) {
        RefundStatus = refundStatus;
    }

    public int getVipStatus() {
        return vipStatus;
    }

    public void setVipStatus(int vipStatus) {
        this.vipStatus = vipStatus;
    }

    /**
     * True only when IsRefund is exactly 1. A value of 0, or any other number such as 2, gives
     * false.
     */
    public boolean isRefund() {
        return IsRefund == 1;
    }

    public String getBaseAfterSalAgreement() {
        return BaseAfterSalAgreement;
    }

    public void setBaseAfterSalAgreement(String baseAfterSalAgreement) {
        BaseAfterSalAgreement = baseAfterSalAgreement;
    }

    /**
     * String copies of the SheetID and SyncStatus field names, for use where a field or column has
     * to be named as text. If either field is renamed, these strings must be updated to match.
     */
    public static @interface Field {
        String SheetID = "SheetID";
        String SyncStatus = "SyncStatus";
    }

/**
 * Returns 0 because the sheet writes no file descriptors into the Parcel, only strings, ints, a
 * byte and the typed goods list.
 */
@Override
public int describeContents() {
    return 0;
}

    /**
     * Writes every value in the same fixed order the Parcel constructor reads them. Strings go
     * through writeString, int fields through writeInt, the boolean as one byte, and the goods
     * list through writeTypedList. Any change to this sequence has to be mirrored line for line in
     * the constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

    dest.writeString(EntID);
    dest.writeString(EntName);
    dest.writeString(PosSignSheetID);
    dest.writeString(SheetID);
    dest.writeString(SheetCode);
    // PosType, SheetType and Status are written as ints at this position so the constructor's
    // three readInt calls line up with them.
    dest.writeInt(PosType);
    dest.writeInt(SheetType);
    dest.writeInt(Status);
    dest.writeString(GoodsCoverImg);
    dest.writeString(SheetDate);
    dest.writeString(SalesManID);
    dest.writeString(SalesManCode);
    dest.writeString(SalesManName);
    dest.writeString(VipID);
    dest.writeString(VipCode);
    dest.writeString(VipPhone);
    dest.writeString(VipName);
    dest.writeString(VipHeadImg);
    dest.writeString(Score);
    dest.writeString(BalAmo);
    dest.writeString(VipDiscount);
    dest.writeString(VipClassName);
    dest.writeString(InScore);
    dest.writeString(Discount);
    dest.writeString(ShopID);
    dest.writeString(ShopName);
    dest.writeString(MainAddress);
    dest.writeString(Contact);
    dest.writeString(Call);
    dest.writeString(AfterSalAgreement);
    dest.writeString(DtbTypeID);
    dest.writeString(DtbTypeCode);
    dest.writeString(DtbTypeName);
    dest.writeString(BaseID);
    dest.writeString(BaseCode);
    dest.writeString(BaseName);
    dest.writeString(BaseCall);
    dest.writeString(BaseContact);
    dest.writeString(BaseMainAddress);
    dest.writeString(DepID);
    dest.writeString(DepCode);
    dest.writeString(DepName);
    dest.writeString(TableID);
    dest.writeString(TableCode);
    dest.writeString(TableName);
    dest.writeInt(TableUserCount);
    dest.writeInt(SheetStatus);
    dest.writeString(UserID);
    dest.writeString(UserCode);
    dest.writeString(UserName);
    dest.writeString(Count);
    dest.writeString(Qua);
    dest.writeString(SalesAmo);
    dest.writeString(Amo);
    dest.writeString(DisAmo);
    dest.writeString(AdjAmo);
    dest.writeString(FreightAmo);
    dest.writeString(FeeAmo);
    dest.writeString(CardItemID);
    dest.writeString(CouponAmo);
    dest.writeString(TotalAmo);
    dest.writeString(PayAmo);
    dest.writeString(ChangeAmo);
    dest.writeString(CostAmo);
    dest.writeString(CustCountry);
    dest.writeString(CustProvince);
    dest.writeString(CustCity);
    dest.writeString(CustDistrict);
    dest.writeString(CustMainAddress);
    dest.writeString(CustGPS_Lng);
    dest.writeString(CustGPS_Lat);
    dest.writeString(CustName);
    dest.writeString(CustZip);
    dest.writeString(CustPhone);
    // DefPriceID is written with writeInt between CustPhone and Remark. This matches where the
    // constructor calls readInt for it.
    dest.writeInt(DefPriceID);
    dest.writeString(Remark);
    dest.writeString(PaySheetID);
    dest.writeString(AcctId);
    dest.writeInt(AcctType);
    dest.writeString(AcctTypeName);
    dest.writeString(PayTypeID);
    dest.writeString(PayTypeName);
    dest.writeString(PayTypeCode);
    dest.writeString(PayType);
    dest.writeString(PrintTimes);
    dest.writeString(FillSheetID);
    dest.writeString(ExchangeScore);
    dest.writeString(ExchangeAmo);
    dest.writeString(LocalSheetID);
    dest.writeString(ServerSheetID);
    dest.writeString(SyncUserName);
    dest.writeString(SyncDate);
    dest.writeString(CreatedBy);
    dest.writeString(CreateUserName);
    dest.writeString(CreateUserCode);
    dest.writeString(CreatedDate);
    dest.writeString(ModifyDate);
    dest.writeString(ModifyBy);
    dest.writeInt(DtbStatus);
    dest.writeString(AppShortName);
    dest.writeString(RecUserName);
    dest.writeString(RecUserID);
    dest.writeString(RecUserCode);
    dest.writeString(RecDate);
    dest.writeInt(SyncStatus);
    dest.writeInt(ResultCode);
    dest.writeString(ResultMessage);
    // writeTypedList writes the list length followed by each GoodsSkuItems element's own parcel
    // data. A null list is written as a marker that createTypedArrayList reads back as null.
    dest.writeTypedList(goodsSkuItemsList);
    dest.writeString(CardID);
    dest.writeString(VipClassID);
    // Converts the boolean to 1 or 0, because it is read back by comparing the byte against 0.
    dest.writeByte((byte) (mIsEditSheetDate ? 1 : 0));
    dest.writeInt(RefundStatus);
    dest.writeInt(IsRefund);
    dest.writeString(DeviceID);
    dest.writeInt(vipStatus);
    dest.writeInt(IsScore);
    dest.writeString(BaseAfterSalAgreement);
    // EndDate is the final value written. Anything appended after it must be read after EndDate in
    // the Parcel constructor.
    dest.writeString(EndDate);
}
}
