/*
 * Holds one order record as a flat set of mostly string fields, stored by the litesuits ORM in the
 * table named OrderSheet and passed between Android components as a Parcelable. A sheet is built
 * either with the empty constructor plus setters, or by CREATOR from a Parcel that writeToParcel
 * filled. Those two sides read and write the same fields in the same order and with the same
 * primitive types, so they must be edited together. Amounts, quantities and dates are held as
 * text, so callers parse them before doing arithmetic. Three methods interpret stored codes:
 * isAllowCredit tests the credit flag, while isShip and isPur classify OrderType against
 * OrderTypeEnum.
 */
package com.ellalin.desktop.bean.order;

import android.os.Parcel;
import android.os.Parcelable;

import com.ellalin.desktop.enumconstants.OrderTypeEnum;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

//订单
@Table("OrderSheet")
public class OrderSheet implements Parcelable{

    /**
     * Sheet kind codes are kept as strings, so they must be compared with equals rather than ==;
     * the four values are distinct texts from "0" to "3".
     */
    public static final String SHIPMENT = "0";  //货单发货标示
    public static final String RETURN = "1"; //货单退货标示
    public static final String PURCHASE_IN = "2"; //采购入库单
    public static final String PURCHASE_IN_RETURN = "3"; //采购入库退回单
    /**
     * isAllowCredit compares IsAllowCredit against this value, so only the exact one-character
     * text "1" counts as allowing credit; "01", " 1", "" or null do not.
     */
    private static final String ALLOWCREDIT = "1";  //当前订单允许挂账


    /**
     * Android's unmarshalling looks up this static field by the name CREATOR, so it must stay
     * public, static and named exactly this.
     */
    public static final Creator<OrderSheet> CREATOR = new Creator<OrderSheet>() {
        @Override
        public OrderSheet createFromParcel(Parcel in) {
            // Delegates to the protected Parcel constructor, which consumes the values in the
            // order writeToParcel produced them.
            return new OrderSheet(in);
        }

        @Override
        public OrderSheet[] newArray(int size) {
            // Only allocates the array; each slot stays null until the caller fills it.
            return new OrderSheet[size];
        }
    };
    /**
     * BY_MYSELF means the ORM does not generate this key: SheetID has to be set, for example
     * through setSheetID, before the sheet is saved, and it is the value that identifies the row.
     */
    @PrimaryKey(AssignType.BY_MYSELF)
    private String SheetID;  //订单Id
    private String SheetCode;  //订单编码
    private String LocalSheetID;  //本地订单Id

    private String EntID;  //企业ID
    /**
     * The only instance field given a starting value: a sheet made with the no-argument
     * constructor reports an empty name instead of null until setEntName is called, but a sheet
     * rebuilt from a Parcel gets whatever was written, which can be null.
     */
    private String EntName = "";

    private String LinkEntID;  // 销方ID
    private String LinkUserID;  // 销方USERID
    /**
     * Read by isShip and isPur, which compare it to type codes from OrderTypeEnum; a value
     * matching none of the three codes they check makes both return false.
     */
    private String OrderType; //订单类型@ORderType
    private String OrderStatus;  //订单状态key @OrderStatus
    private String OrderStatusName; //订单状态描述
    private String RefundStatus;
    private String StatusEndDate; //订单操作时间
    private String OrderDtbTypeID; //市场类型id
    private String OrderDtbTypeCode; //市场类型Code
    private String OrderDtbTypeName; //市场类型名称
    private String SysDtbTypeID; //系统同步类型
    /**
     * Held as text rather than a boolean; getIsAllowCredit returns the raw value and isAllowCredit
     * reduces it to true only for "1".
     */
    private String IsAllowCredit; //1，允许挂账
    private String SettleDate; //订单结算日期
    //订单信息
    private String VipID;     //vip客户订单编号
    /**
     * The VIP fields that follow, down to VipPhone, are independent strings; no method here fills
     * one from another or checks that an address is complete.
     */
    private String VipName;   //vip客户名称 (一般与客户名称相同  仅当客户下单的时候显示)
    private String VipImCountry;   //vip下单国家
    private String VipImProvince;   //vip下单省
    private String VipImCity;   //vip下单市
    private String VipImDistrict;   //vip下单县
    private String VipImMainAddress;  //vip下单详细地址
    /**
     * Longitude and latitude are stored as strings, so they are neither parsed nor range-checked
     * here.
     */
    private String VipImGPS_Lng;   //vip下单的经度
    private String VipImGPS_Lat;   //vip下单的纬度
    private String VipImName; //vip下单的姓名
    private String VipImZip;    //vip下单邮编
    private String VipImPhone;    //vip下单电话号码
    private String VipPhone; //vip 订单 联系方式


    private String ShopID;    //关联店铺id
    private String ShopName;   //关联店铺名称 (一般与供应商名称相同  仅当客户下单的时候显示)
    private String BaseID;    //基地id
    private String BaseName;   //基地名称

    private String FollowUserID; //跟随人id
    private String FollowUserName; //跟随人姓名
    private String FollowDepID;  //跟随人部门id
    private String FollowDepName; //跟随人部门名称

    /**
     * These two values are stored and parceled like any other string, with no format check.
     */
    private String HBBPayNo; //马上付订单号
    private String HBBPaySheetID; //马上付单号 唯一Fid

    private String SheetDate; //订单日期
    private String RecDate; //收款时间

    /**
     * The four receiving-account fields are set separately; changing RecAcctType does not update
     * RecAcctId, RecAcctCode or RecAcctName.
     */
    private String RecAcctType; //收款账户Key
    private String RecAcctId;
    private String RecAcctCode;
    private String RecAcctName; //收款账户Name ，收款方式 key 常量

    private String ExDate; //发货时间
    private String ImDate; //收货时间
    private String CheckDate; //订单核算时间

    /**
     * The counts and amounts from here down to CostAmo are strings, and no method in this class
     * parses, sums or validates them, so an empty or non-numeric value reaches callers unchanged.
     */
    private String Count; //品规
    private String PQua; //件数量
    private String MQua; //斤数量
    private String Qua; //数量
    private String SalesAmo; //销售金额
    private String Amo; //成交合计金额（优惠后的金额）
    private String DisAmo; //应收合计金额（优惠前的金额）
    private String FeeAmo; //附加费金额
    private String CardItemID; //卡
    private String CardItemAmo; //附加卡金额
    /**
     * Stored as given; this class never forms TotalAmo from Amo, FeeAmo or CardItemAmo, so the
     * total only matches them if the caller keeps it so.
     */
    private String TotalAmo; //总金额
    private String RecAccAmo; //实收金额
    private String ExQua; //发货数量
    private String ExAmo; //发货金额
    private String ImQua; //收货数量
    private String ImAmo; //收货金额
    private String RefundExQua; //退货数量
    private String RefundExAmo; //退货金额
    private String CostAmo; //成本金额
    private String GoodsCoverImg; //GoodsCoverImg

    private String Unit; //单位

    private String Remark; //客户备注信息
    private String SuppRemark;
    /**
     * A count held as text, so raising it means parsing, adding and setting the new string back.
     */
    private String PrintTimes; //打印次数

    /**
     * The freight fields down to FreightPrintTimes are plain strings with no link between them in
     * this class.
     */
    private String FreightCompany; //物流公司
    private String FreightSheetID; //物流单号
    private String FreightMark; //物流大头笔
    private String FreightPackage; //物流包：捆。。
    private String FreightSiteCode; //物流站点编号
    private String FreightSiteName; //物流站点名称
    private String FreightPrintTimes;

    private String SourceType; //订单分类
    private String SourceSheetID; //源订单单号
    private String SyncUserName;

    private String SyncDate;  //订单时间
    private String MallSheetID;
    private String MallSheetCode;
    private String CurrentDate;


    private String CreatedDate;   //订单创建时间(个人)
    private String CreatedBy;    //订单创建人姓名(个人)
    //收货人
    private String CustBranchID;   //客户分店ID
    private String CustBranchName;  //客户分店名称

    /**
     * A primitive int, so it is 0 on a new sheet rather than null, and it travels through the
     * Parcel with writeInt and readInt instead of the string calls around it.
     */
    private int PnCustomerBranchCount; //分店数量统计（客户优先显示）



    /**
     * Separate from SheetID, the primary key; setting one never changes the other.
     */
    private String OrderSheetID;  //list订单id
    private String FillSheetID;  //集单id
    private String FillSheetCode;  //集单号
    private String ExCount; //供应商发货品规


    //订单供应商信息
    private String SuppUserID;  //供应商USERID
    /**
     * The supplier identity fields here are stored separately from SuppEntID and SuppShopID below;
     * nothing keeps them consistent with each other.
     */
    private String SuppUserName; //供应商姓名
    private String SuppUserCode; //供应商Code
    private String SuppDepID;  //供应商DEPID
    private String SuppDepCode; //供应商部门Code
    private String SuppDepName; //供应商部门Name

    private String FreightAmo;   //运费
    private String SuppEntID;   //供应商企业Id
    private String SuppShopID;  //供应商店铺Id

    private String Payment; //付款方式

    private String DeliveryDate; //配送时间
    private String DeliveryDateCount; //配送天数

    private String PayAmo; //付款金额

    //企业信息
    private String CustID;  //货单UserId
    /**
     * Customer identifiers are separate fields: CustID, CustEntID and CustUserID are each set on
     * their own and none is derived from another.
     */
    private String CustEntID;    //客户企业ID
    private String CustEntName;   //客户企业名称
    private String CustUserID;  //企业ID
    private String CustUserName;

    /**
     * Coordinates as text, like the VIP and supplier pairs; no parsing happens in this class.
     */
    private String CustGPS_Lng; //企业的经纬度
    private String CustGPS_Lat; //企业的经纬度

    private String SuppGPS_Lng; //供应商企业的经纬度
    private String SuppGPS_Lat; //供应商企业的经纬度

    private String CustLogoImg;  //客户头像
    /**
     * A primitive int, so an unset price id reads as 0; it is parceled with writeInt and readInt
     * and must keep that position in both sequences.
     */
    private int CustDefPriceID; //客户自定义价格Id-
    /**
     * A float that defaults to 0.0f and is parceled with writeFloat and readFloat, between
     * CustDefPriceID and AdjAmo.
     */
    private float CustDiscount;  // 客户折让（品规折扣率）
    private String AdjAmo; //调整金额

    private String CustProvince;  //客户省
    private String CustCity;    //客户市
    private String CustDistrict;   //客户区
    private String CustMainAddress;   //客户详细地址

    private String CustName; //客户名称
    private String CustName1; //客户主账号名称
    private String CustPhone;  //客户电话（paramInfo）

    private String SuppProvince;  //供应商省
    private String SuppCity;    //供应商市
    private String SuppDistrict;   //供应商区
    private String SuppMainAddress;   //供应商详细地址

    private String SuppName; //供应商名称
    private String SuppPhone;  //供应商电话（paramInfo）

    private String CustBaseID;
    private String CustBaseName;
    private String SuppBaseID;
    private String SuppBaseCode;

    private String SuppBaseName;
    private String ModifyDate; //最后修改日期

    /**
     * A primitive int like CustDefPriceID, so it starts at 0 and is parceled with the int calls.
     */
    private int DefPriceID; //默认价格ID
    private String DefPriceName; // 默认价格名称

    /**
     * Whole-order discount as a float, kept apart from the per-customer CustDiscount; it defaults
     * to 0.0f and is not applied to any amount in this class.
     */
    private float Discount; //整单的折扣
    /**
     * An int flag, unlike the string flag IsAllowCredit; no helper interprets it, so callers read
     * the raw number, which is 0 until set.
     */
    private int IsInvoiceOn;   //是否开发票
    private String CreatedByUserID;    //制单人ID
    private String CreatedByUserName;  //制单人名称
    private String CreatedByDepName;   //制单人部门名称
    private String OrderFile; //订单文件
    private String CloseRemark; //冻结/关闭单备注原因
    private String EShopEntID; //电商平台企业ID
    private String TableID; //单据所在表ID
    private String TableName; //单据所在表Name

    /**
     * These FillSheet accessors sit ahead of the constructors but behave like the rest: a plain
     * read or write with no validation.
     */
    public String getFillSheetID() {
        return FillSheetID;
    }

    public void setFillSheetID(String fillSheetID) {
        FillSheetID = fillSheetID;
    }

    public String getFillSheetCode() {
        return FillSheetCode;
    }

    public void setFillSheetCode(String fillSheetCode) {
        FillSheetCode = fillSheetCode;
    }

    /**
     * Declared after the first accessors, yet handled last in both Parcel methods; its place in
     * the source does not matter, but its place in the read and write sequences does.
     */
    private String Type; //类型(企业/个人)



    /**
     * Used when building a sheet by hand with setters; object fields start null except EntName,
     * and the primitive fields start at 0 or 0.0f.
     */
    public OrderSheet(){

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, because a Parcel carries values
     * without names. Swapping two lines, or using readString where writeInt was used, shifts the
     * later fields so they end up holding the wrong values.
     */
    protected OrderSheet(Parcel in) {
        SheetID = in.readString();
        SheetCode = in.readString();
        LocalSheetID = in.readString();
        EntID = in.readString();
        EntName = in.readString();
        LinkEntID = in.readString();
        LinkUserID = in.readString();
        OrderType = in.readString();
        OrderStatus = in.readString();
        OrderStatusName = in.readString();
        RefundStatus = in.readString();
        StatusEndDate = in.readString();
        OrderDtbTypeID = in.readString();
        OrderDtbTypeCode = in.readString();
        OrderDtbTypeName = in.readString();
        SysDtbTypeID = in.readString();
        IsAllowCredit = in.readString();
        SettleDate = in.readString();
        VipID = in.readString();
        VipName = in.readString();
        VipImCountry = in.readString();
        VipImProvince = in.readString();
        VipImCity = in.readString();
        VipImDistrict = in.readString();
        VipImMainAddress = in.readString();
        VipImGPS_Lng = in.readString();
        VipImGPS_Lat = in.readString();
        VipImName = in.readString();
        VipImZip = in.readString();
        VipImPhone = in.readString();
        VipPhone = in.readString();
        ShopID = in.readString();
        ShopName = in.readString();
        BaseID = in.readString();
        BaseName = in.readString();
        FollowUserID = in.readString();
        FollowUserName = in.readString();
        FollowDepID = in.readString();
        FollowDepName = in.readString();
        HBBPayNo = in.readString();
        HBBPaySheetID = in.readString();
        SheetDate = in.readString();
        RecDate = in.readString();
        RecAcctType = in.readString();
        RecAcctId = in.readString();
        RecAcctCode = in.readString();
        RecAcctName = in.readString();
        ExDate = in.readString();
        ImDate = in.readString();
        CheckDate = in.readString();
        Count = in.readString();
        PQua = in.readString();
        MQua = in.readString();
        Qua = in.readString();
        SalesAmo = in.readString();
        Amo = in.readString();
        DisAmo = in.readString();
        FeeAmo = in.readString();
        CardItemID = in.readString();
        CardItemAmo = in.readString();
        TotalAmo = in.readString();
        RecAccAmo = in.readString();
        ExQua = in.readString();
        ExAmo = in.readString();
        ImQua = in.readString();
        ImAmo = in.readString();
        RefundExQua = in.readString();
        RefundExAmo = in.readString();
        CostAmo = in.readString();
        GoodsCoverImg = in.readString();
        Unit = in.readString();
        Remark = in.readString();
        SuppRemark = in.readString();
        PrintTimes = in.readString();
        FreightCompany = in.readString();
        FreightSheetID = in.readString();
        FreightMark = in.readString();
        FreightPackage = in.readString();
        FreightSiteCode = in.readString();
        FreightSiteName = in.readString();
        FreightPrintTimes = in.readString();
        SourceType = in.readString();
        SourceSheetID = in.readString();
        SyncUserName = in.readString();
        SyncDate = in.readString();
        MallSheetID = in.readString();
        MallSheetCode = in.readString();
        CurrentDate = in.readString();
        CreatedDate = in.readString();
        CreatedBy = in.readString();
        CustBranchID = in.readString();
        CustBranchName = in.readString();
        // One of the few typed reads: it must stay readInt to match
        // writeInt(PnCustomerBranchCount) at the same position in the writer.
        PnCustomerBranchCount = in.readInt();
        OrderSheetID = in.readString();
        FillSheetID = in.readString();
        FillSheetCode = in.readString();
        ExCount = in.readString();
        SuppUserID = in.readString();
        SuppUserName = in.readString();
        SuppUserCode = in.readString();
        SuppDepID = in.readString();
        SuppDepCode = in.readString();
        SuppDepName = in.readString();
        FreightAmo = in.readString();
        SuppEntID = in.readString();
        SuppShopID = in.readString();
        Payment = in.readString();
        DeliveryDate = in.readString();
        DeliveryDateCount = in.readString();
        PayAmo = in.readString();
        CustID = in.readString();
        CustEntID = in.readString();
        CustEntName = in.readString();
        CustUserID = in.readString();
        CustUserName = in.readString();
        CustGPS_Lng = in.readString();
        CustGPS_Lat = in.readString();
        SuppGPS_Lng = in.readString();
        SuppGPS_Lat = in.readString();
        CustLogoImg = in.readString();
        // readInt then readFloat mirror writeInt(CustDefPriceID) and writeFloat(CustDiscount);
        // changing either type here without the writer misreads the bytes that follow.
        CustDefPriceID = in.readInt();
        CustDiscount = in.readFloat();
        AdjAmo = in.readString();
        CustProvince = in.readString();
        CustCity = in.readString();
        CustDistrict = in.readString();
        CustMainAddress = in.readString();
        CustName = in.readString();
        CustName1 = in.readString();
        CustPhone = in.readString();
        SuppProvince = in.readString();
        SuppCity = in.readString();
        SuppDistrict = in.readString();
        SuppMainAddress = in.readString();
        SuppName = in.readString();
        SuppPhone = in.readString();
        CustBaseID = in.readString();
        CustBaseName = in.readString();
        SuppBaseID = in.readString();
        SuppBaseCode = in.readString();
        SuppBaseName = in.readString();
        ModifyDate = in.readString();
        // DefPriceID, Discount and IsInvoiceOn are read as int, float and int, matching the
        // writer's three typed calls at the same place.
        DefPriceID = in.readInt();
        DefPriceName = in.readString();
        Discount = in.readFloat();
        IsInvoiceOn = in.readInt();
        CreatedByUserID = in.readString();
        CreatedByUserName = in.readString();
        CreatedByDepName = in.readString();
        OrderFile = in.readString();
        CloseRemark = in.readString();
        EShopEntID = in.readString();
        TableID = in.readString();
        TableName = in.readString();
        // Type is the final value in the stream; a field added after it needs a matching write at
        // the end of writeToParcel.
        Type = in.readString();
    }

    /**
     * Writes the sheet into dest in the fixed order the Parcel constructor reads; flags is not
     * consulted. A null string is written as null and comes back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(SheetID);
        dest.writeString(SheetCode);
        dest.writeString(LocalSheetID);
        dest.writeString(EntID);
        dest.writeString(EntName);
        dest.writeString(LinkEntID);
        dest.writeString(LinkUserID);
        dest.writeString(OrderType);
        dest.writeString(OrderStatus);
        dest.writeString(OrderStatusName);
        dest.writeString(RefundStatus);
        dest.writeString(StatusEndDate);
        dest.writeString(OrderDtbTypeID);
        dest.writeString(OrderDtbTypeCode);
        dest.writeString(OrderDtbTypeName);
        dest.writeString(SysDtbTypeID);
        dest.writeString(IsAllowCredit);
        dest.writeString(SettleDate);
        dest.writeString(VipID);
        dest.writeString(VipName);
        dest.writeString(VipImCountry);
        dest.writeString(VipImProvince);
        dest.writeString(VipImCity);
        dest.writeString(VipImDistrict);
        dest.writeString(VipImMainAddress);
        dest.writeString(VipImGPS_Lng);
        dest.writeString(VipImGPS_Lat);
        dest.writeString(VipImName);
        dest.writeString(VipImZip);
        dest.writeString(VipImPhone);
        dest.writeString(VipPhone);
        dest.writeString(ShopID);
        dest.writeString(ShopName);
        dest.writeString(BaseID);
        dest.writeString(BaseName);
        dest.writeString(FollowUserID);
        dest.writeString(FollowUserName);
        dest.writeString(FollowDepID);
        dest.writeString(FollowDepName);
        dest.writeString(HBBPayNo);
        dest.writeString(HBBPaySheetID);
        dest.writeString(SheetDate);
        dest.writeString(RecDate);
        dest.writeString(RecAcctType);
        dest.writeString(RecAcctId);
        dest.writeString(RecAcctCode);
        dest.writeString(RecAcctName);
        dest.writeString(ExDate);
        dest.writeString(ImDate);
        dest.writeString(CheckDate);
        dest.writeString(Count);
        dest.writeString(PQua);
        dest.writeString(MQua);
        dest.writeString(Qua);
        dest.writeString(SalesAmo);
        dest.writeString(Amo);
        dest.writeString(DisAmo);
        dest.writeString(FeeAmo);
        dest.writeString(CardItemID);
        dest.writeString(CardItemAmo);
        dest.writeString(TotalAmo);
        dest.writeString(RecAccAmo);
        dest.writeString(ExQua);
        dest.writeString(ExAmo);
        dest.writeString(ImQua);
        dest.writeString(ImAmo);
        dest.writeString(RefundExQua);
        dest.writeString(RefundExAmo);
        dest.writeString(CostAmo);
        dest.writeString(GoodsCoverImg);
        dest.writeString(Unit);
        dest.writeString(Remark);
        dest.writeString(SuppRemark);
        dest.writeString(PrintTimes);
        dest.writeString(FreightCompany);
        dest.writeString(FreightSheetID);
        dest.writeString(FreightMark);
        dest.writeString(FreightPackage);
        dest.writeString(FreightSiteCode);
        dest.writeString(FreightSiteName);
        dest.writeString(FreightPrintTimes);
        dest.writeString(SourceType);
        dest.writeString(SourceSheetID);
        dest.writeString(SyncUserName);
        dest.writeString(SyncDate);
        dest.writeString(MallSheetID);
        dest.writeString(MallSheetCode);
        dest.writeString(CurrentDate);
        dest.writeString(CreatedDate);
        dest.writeString(CreatedBy);
        dest.writeString(CustBranchID);
        dest.writeString(CustBranchName);
        // Typed write whose reader counterpart is readInt at the same position; the surrounding
        // fields are strings.
        dest.writeInt(PnCustomerBranchCount);
        dest.writeString(OrderSheetID);
        dest.writeString(FillSheetID);
        dest.writeString(FillSheetCode);
        dest.writeString(ExCount);
        dest.writeString(SuppUserID);
        dest.writeString(SuppUserName);
        dest.writeString(SuppUserCode);
        dest.writeString(SuppDepID);
        dest.writeString(SuppDepCode);
        dest.writeString(SuppDepName);
        dest.writeString(FreightAmo);
        dest.writeString(SuppEntID);
        dest.writeString(SuppShopID);
        dest.writeString(Payment);
        dest.writeString(DeliveryDate);
        dest.writeString(DeliveryDateCount);
        dest.writeString(PayAmo);
        dest.writeString(CustID);
        dest.writeString(CustEntID);
        dest.writeString(CustEntName);
        dest.writeString(CustUserID);
        dest.writeString(CustUserName);
        dest.writeString(CustGPS_Lng);
        dest.writeString(CustGPS_Lat);
        dest.writeString(SuppGPS_Lng);
        dest.writeString(SuppGPS_Lat);
        dest.writeString(CustLogoImg);
        // An int and then a float, paired with readInt and readFloat in the constructor.
        dest.writeInt(CustDefPriceID);
        dest.writeFloat(CustDiscount);
        dest.writeString(AdjAmo);
        dest.writeString(CustProvince);
        dest.writeString(CustCity);
        dest.writeString(CustDistrict);
        dest.writeString(CustMainAddress);
        dest.writeString(CustName);
        dest.writeString(CustName1);
        dest.writeString(CustPhone);
        dest.writeString(SuppProvince);
        dest.writeString(SuppCity);
        dest.writeString(SuppDistrict);
        dest.writeString(SuppMainAddress);
        dest.writeString(SuppName);
        dest.writeString(SuppPhone);
        dest.writeString(CustBaseID);
        dest.writeString(CustBaseName);
        dest.writeString(SuppBaseID);
        dest.writeString(SuppBaseCode);
        dest.writeString(SuppBaseName);
        dest.writeString(ModifyDate);
        // DefPriceID, Discount and IsInvoiceOn go out as int, float and int, mirrored by the
        // reader.
        dest.writeInt(DefPriceID);
        dest.writeString(DefPriceName);
        dest.writeFloat(Discount);
        dest.writeInt(IsInvoiceOn);
        dest.writeString(CreatedByUserID);
        dest.writeString(CreatedByUserName);
        dest.writeString(CreatedByDepName);
        dest.writeString(OrderFile);
        dest.writeString(CloseRemark);
        dest.writeString(EShopEntID);
        dest.writeString(TableID);
        dest.writeString(TableName);
        // Last write; its partner is the final line of the Parcel constructor.
        dest.writeString(Type);
    }

    /**
     * Returns 0 to report that the flattened data holds no file descriptors or other special
     * objects.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getSheetID() {
        return SheetID;
    }

    /**
     * Sets the primary key; with BY_MYSELF assignment this is the value the ORM stores the row
     * under, so it should be set before saving.
     */
    public void setSheetID(String sheetID) {
        SheetID = sheetID;
    }

    public String getSheetCode() {
        return SheetCode;
    }

    public void setSheetCode(String sheetCode) {
        SheetCode = sheetCode;
    }

    public String getLocalSheetID() {
        return LocalSheetID;
    }

    public void setLocalSheetID(String localSheetID) {
        LocalSheetID = localSheetID;
    }

    public String getEntID() {
        return EntID;
    }

    public void setEntID(String entID) {
        EntID = entID;
    }

    /**
     * Returns "" on a freshly constructed sheet until a value is set, but may return null after
     * setEntName(null) or after a Parcel round trip of a null name.
     */
    public String getEntName() {
        return EntName;
    }

    public void setEntName(String entName) {
        EntName = entName;
    }

    public String getLinkEntID() {
        return LinkEntID;
    }

    public void setLinkEntID(String linkEntID) {
        LinkEntID = linkEntID;
    }

    public String getLinkUserID() {
        return LinkUserID;
    }

    public void setLinkUserID(String linkUserID) {
        LinkUserID = linkUserID;
    }

    public String getOrderType() {
        return OrderType;
    }

    /**
     * Changing OrderType changes what isShip and isPur report on their next call, since both read
     * it through getOrderType each time.
     */
    public void setOrderType(String orderType) {
        OrderType = orderType;
    }

    public String getOrderStatus() {
        return OrderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        OrderStatus = orderStatus;
    }

    public String getOrderStatusName() {
        return OrderStatusName;
    }

    public void setOrderStatusName(String orderStatusName) {
        OrderStatusName = orderStatusName;
    }

    public String getRefundStatus() {
        return RefundStatus;
    }

    public void setRefundStatus(String refundStatus) {
        RefundStatus = refundStatus;
    }

    public String getStatusEndDate() {
        return StatusEndDate;
    }

    public void setStatusEndDate(String statusEndDate) {
        StatusEndDate = statusEndDate;
    }

    public String getOrderDtbTypeID() {
        return OrderDtbTypeID;
    }

    public void setOrderDtbTypeID(String orderDtbTypeID) {
        OrderDtbTypeID = orderDtbTypeID;
    }

    public String getOrderDtbTypeCode() {
        return OrderDtbTypeCode;
    }

    public void setOrderDtbTypeCode(String orderDtbTypeCode) {
        OrderDtbTypeCode = orderDtbTypeCode;
    }

    public String getOrderDtbTypeName() {
        return OrderDtbTypeName;
    }

    public void setOrderDtbTypeName(String orderDtbTypeName) {
        OrderDtbTypeName = orderDtbTypeName;
    }

    public String getSysDtbTypeID() {
        return SysDtbTypeID;
    }

    public void setSysDtbTypeID(String sysDtbTypeID) {
        SysDtbTypeID = sysDtbTypeID;
    }

    /**
     * Returns the raw flag text, which may be null, "1" or any other string.
     */
    public String getIsAllowCredit() {
        return IsAllowCredit;
    }

    /**
     * Calls equals on the constant, so a null IsAllowCredit yields false instead of throwing. For
     * example "1" gives true, while "0", "" and null give false.
     */
    public boolean isAllowCredit() {
        return ALLOWCREDIT.equals(IsAllowCredit);
    }

    /**
     * Stores the text as given, with no trimming, so callers must pass exactly "1" for
     * isAllowCredit to return true.
     */
    public void setIsAllowCredit(String isAllowCredit) {
        IsAllowCredit = isAllowCredit;
    }

    public String getSettleDate() {
        return SettleDate;
    }

    public void setSettleDate(String settleDate) {
        SettleDate = settleDate;
    }

    public String getVipID() {
        return VipID;
    }

    public void setVipID(String vipID) {
        VipID = vipID;
    }

    public String getVipName() {
        return VipName;
    }

    public void setVipName(String vipName) {
        VipName = vipName;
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

    public String getVipImMainAddress() {
        return VipImMainAddress;
    }

    public void setVipImMainAddress(String vipImMainAddress) {
        VipImMainAddress = vipImMainAddress;
    }

    /**
     * Returns the longitude text as stored; any conversion to a number is up to the caller.
     */
    public String getVipImGPS_Lng() {
        return VipImGPS_Lng;
    }

    public void setVipImGPS_Lng(String vipImGPSLng) {
        VipImGPS_Lng = vipImGPSLng;
    }

    public String getVipImGPS_Lat() {
        return VipImGPS_Lat;
    }

    public void setVipImGPS_Lat(String vipImGPSLat) {
        VipImGPS_Lat = vipImGPSLat;
    }

    public String getVipImName() {
        return VipImName;
    }

    public void setVipImName(String vipImName) {
        VipImName = vipImName;
    }

    public String getVipImZip() {
        return VipImZip;
    }

    public void setVipImZip(String vipImZip) {
        VipImZip = vipImZip;
    }

    public String getVipImPhone() {
        return VipImPhone;
    }

    public void setVipImPhone(String vipImPhone) {
        VipImPhone = vipImPhone;
    }

    public String getVipPhone() {
        return VipPhone;
    }

    public void setVipPhone(String vipPhone) {
        VipPhone = vipPhone;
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

    public String getFollowUserName() {
        return FollowUserName;
    }

    public void setFollowUserName(String followUserName) {
        FollowUserName = followUserName;
    }

    public String getFollowDepID() {
        return FollowDepID;
    }

    public void setFollowDepID(String followDepID) {
        FollowDepID = followDepID;
    }

    public String getFollowDepName() {
        return FollowDepName;
    }

    public void setFollowDepName(String followDepName) {
        FollowDepName = followDepName;
    }

    public String getHBBPayNo() {
        return HBBPayNo;
    }

    public void setHBBPayNo(String hbbPayNo) {
        HBBPayNo = hbbPayNo;
    }

    public String getHBBPaySheetID() {
        return HBBPaySheetID;
    }

    public void setHBBPaySheetID(String hbbPaySheetID) {
        HBBPaySheetID = hbbPaySheetID;
    }

    /**
     * Dates such as SheetDate are strings in whatever format was set; nothing here parses or
     * compares them.
     */
    public String getSheetDate() {
        return SheetDate;
    }

    public void setSheetDate(String sheetDate) {
        SheetDate = sheetDate;
    }

    public String getRecDate() {
        return RecDate;
    }

    public void setRecDate(String recDate) {
        RecDate = recDate;
    }

    public String getRecAcctType() {
        return RecAcctType;
    }

    public void setRecAcctType(String recAcctType) {
        RecAcctType = recAcctType;
    }

    public String getRecAcctId() {
        return RecAcctId;
    }

    public void setRecAcctId(String recAcctId) {
        RecAcctId = recAcctId;
    }

    public String getRecAcctCode() {
        return RecAcctCode;
    }

    public void setRecAcctCode(String recAcctCode) {
        RecAcctCode = recAcctCode;
    }

    public String getRecAcctName() {
        return RecAcctName;
    }

    public void setRecAcctName(String recAcctName) {
        RecAcctName = recAcctName;
    }

    public String getExDate() {
        return ExDate;
    }

    public void setExDate(String exDate) {
        ExDate = exDate;
    }

    public String getImDate() {
        return ImDate;
    }

    public void setImDate(String imDate) {
        ImDate = imDate;
    }

    public String getCheckDate() {
        return CheckDate;
    }

    public void setCheckDate(String checkDate) {
        CheckDate = checkDate;
    }

    public String getCount() {
        return Count;
    }

    public void setCount(String count) {
        Count = count;
    }

    public String getPQua() {
        return PQua;
    }

    public void setPQua(String pQua) {
        PQua = pQua;
    }

    public String getMQua() {
        return MQua;
    }

    public void setMQua(String mQua) {
        MQua = mQua;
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

    /**
     * Returns the after-discount total as text; this class never computes it from DisAmo or
     * Discount, so the two can disagree if only one is set.
     */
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

    public String getCardItemAmo() {
        return CardItemAmo;
    }

    public void setCardItemAmo(String cardItemAmo) {
        CardItemAmo = cardItemAmo;
    }

    /**
     * Returned exactly as stored; no sum of other amounts is formed here.
     */
    public String getTotalAmo() {
        return TotalAmo;
    }

    public void setTotalAmo(String totalAmo) {
        TotalAmo = totalAmo;
    }

    public String getRecAccAmo() {
        return RecAccAmo;
    }

    public void setRecAccAmo(String recAccAmo) {
        RecAccAmo = recAccAmo;
    }

    public String getExQua() {
        return ExQua;
    }

    public void setExQua(String exQua) {
        ExQua = exQua;
    }

    public String getExAmo() {
        return ExAmo;
    }

    public void setExAmo(String exAmo) {
        ExAmo = exAmo;
    }

    public String getImQua() {
        return ImQua;
    }

    public void setImQua(String imQua) {
        ImQua = imQua;
    }

    public String getImAmo() {
        return ImAmo;
    }

    public void setImAmo(String imAmo) {
        ImAmo = imAmo;
    }

    public String getRefundExQua() {
        return RefundExQua;
    }

    public void setRefundExQua(String refundExQua) {
        RefundExQua = refundExQua;
    }

    public String getRefundExAmo() {
        return RefundExAmo;
    }

    public void setRefundExAmo(String refundExAmo) {
        RefundExAmo = refundExAmo;
    }

    public String getCostAmo() {
        return CostAmo;
    }

    public void setCostAmo(String costAmo) {
        CostAmo = costAmo;
    }

    public String getGoodsCoverImg() {
        return GoodsCoverImg;
    }

    public void setGoodsCoverImg(String goodsCoverImg) {
        GoodsCoverImg = goodsCoverImg;
    }

    public String getUnit() {
        return Unit;
    }

    public void setUnit(String unit) {
        Unit = unit;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public String getSuppRemark() {
        return SuppRemark;
    }

    public void setSuppRemark(String suppRemark) {
        SuppRemark = suppRemark;
    }

    /**
     * Returns the count as text; callers parse it to compare or increment.
     */
    public String getPrintTimes() {
        return PrintTimes;
    }

    public void setPrintTimes(String printTimes) {
        PrintTimes = printTimes;
    }

    public String getFreightCompany() {
        return FreightCompany;
    }

    public void setFreightCompany(String freightCompany) {
        FreightCompany = freightCompany;
    }

    public String getFreightSheetID() {
        return FreightSheetID;
    }

    public void setFreightSheetID(String freightSheetID) {
        FreightSheetID = freightSheetID;
    }

    public String getFreightMark() {
        return FreightMark;
    }

    public void setFreightMark(String freightMark) {
        FreightMark = freightMark;
    }

    public String getFreightPackage() {
        return FreightPackage;
    }

    public void setFreightPackage(String freightPackage) {
        FreightPackage = freightPackage;
    }

    public String getFreightSiteCode() {
        return FreightSiteCode;
    }

    public void setFreightSiteCode(String freightSiteCode) {
        FreightSiteCode = freightSiteCode;
    }

    public String getFreightSiteName() {
        return FreightSiteName;
    }

    public void setFreightSiteName(String freightSiteName) {
        FreightSiteName = freightSiteName;
    }

    public String getFreightPrintTimes() {
        return FreightPrintTimes;
    }

    public void setFreightPrintTimes(String freightPrintTimes) {
        FreightPrintTimes = freightPrintTimes;
    }

    public String getSourceType() {
        return SourceType;
    }

    public void setSourceType(String sourceType) {
        SourceType = sourceType;
    }

    public String getSourceSheetID() {
        return SourceSheetID;
    }

    public void setSourceSheetID(String sourceSheetID) {
        SourceSheetID = sourceSheetID;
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

    public String getMallSheetID() {
        return MallSheetID;
    }

    public void setMallSheetID(String mallSheetID) {
        MallSheetID = mallSheetID;
    }

    public String getMallSheetCode() {
        return MallSheetCode;
    }

    public void setMallSheetCode(String mallSheetCode) {
        MallSheetCode = mallSheetCode;
    }

    public String getCurrentDate() {
        return CurrentDate;
    }

    public void setCurrentDate(String currentDate) {
        CurrentDate = currentDate;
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

    public String getCustBranchID() {
        return CustBranchID;
    }

    public void setCustBranchID(String custBranchID) {
        CustBranchID = custBranchID;
    }

    public String getCustBranchName() {
        return CustBranchName;
    }

    public void setCustBranchName(String custBranchName) {
        CustBranchName = custBranchName;
    }

    /**
     * Returns 0 when never set, since the field is a primitive int.
     */
    public int getPnCustomerBranchCount() {
        return PnCustomerBranchCount;
    }

    public void setPnCustomerBranchCount(int pnCustomerBranchCount) {
        PnCustomerBranchCount = pnCustomerBranchCount;
    }

    /**
     * Unrelated to getSheetID; the two identifiers are stored and parceled separately.
     */
    public String getOrderSheetID() {
        return OrderSheetID;
    }

    public void setOrderSheetID(String orderSheetID) {
        OrderSheetID = orderSheetID;
    }

    public String getExCount() {
        return ExCount;
    }

    public void setExCount(String exCount) {
        ExCount = exCount;
    }

    public String getSuppUserID() {
        return SuppUserID;
    }

    public void setSuppUserID(String suppUserID) {
        SuppUserID = suppUserID;
    }

    public String getSuppUserName() {
        return SuppUserName;
    }

    public void setSuppUserName(String suppUserName) {
        SuppUserName = suppUserName;
    }

    public String getSuppUserCode() {
        return SuppUserCode;
    }

    public void setSuppUserCode(String suppUserCode) {
        SuppUserCode = suppUserCode;
    }

    public String getSuppDepID() {
        return SuppDepID;
    }

    public void setSuppDepID(String suppDepID) {
        SuppDepID = suppDepID;
    }

    public String getSuppDepCode() {
        return SuppDepCode;
    }

    public void setSuppDepCode(String suppDepCode) {
        SuppDepCode = suppDepCode;
    }

    public String getSuppDepName() {
        return SuppDepName;
    }

    public void setSuppDepName(String suppDepName) {
        SuppDepName = suppDepName;
    }

    public String getFreightAmo() {
        return FreightAmo;
    }

    public void setFreightAmo(String freightAmo) {
        FreightAmo = freightAmo;
    }

    public String getSuppEntID() {
        return SuppEntID;
    }

    public void setSuppEntID(String suppEntID) {
        SuppEntID = suppEntID;
    }

    public String getSuppShopID() {
        return SuppShopID;
    }

    public void setSuppShopID(String suppShopID) {
        SuppShopID = suppShopID;
    }

    public String getPayment() {
        return Payment;
    }

    public void setPayment(String payment) {
        Payment = payment;
    }

    public String getDeliveryDate() {
        return DeliveryDate;
    }

    public void setDeliveryDate(String deliveryDate) {
        DeliveryDate = deliveryDate;
    }

    public String getDeliveryDateCount() {
        return DeliveryDateCount;
    }

    public void setDeliveryDateCount(String deliveryDateCount) {
        DeliveryDateCount = deliveryDateCount;
    }

    public String getPayAmo() {
        return PayAmo;
    }

    public void setPayAmo(String payAmo) {
        PayAmo = payAmo;
    }

    public String getCustID() {
        return CustID;
    }

    public void setCustID(String custID) {
        CustID = custID;
    }

    public String getCustEntID() {
        return CustEntID;
    }

    public void setCustEntID(String custEntID) {
        CustEntID = custEntID;
    }

    public String getCustEntName() {
        return CustEntName;
    }

    public void setCustEntName(String custEntName) {
        CustEntName = custEntName;
    }

    public String getCustUserID() {
        return CustUserID;
    }

    public void setCustUserID(String custUserID) {
        CustUserID = custUserID;
    }

    public String getCustUserName() {
        return CustUserName;
    }

    public void setCustUserName(String custUserName) {
        CustUserName = custUserName;
    }

    public String getCustGPS_Lng() {
        return CustGPS_Lng;
    }

    public void setCustGPS_Lng(String custGPSLng) {
        CustGPS_Lng = custGPSLng;
    }

    public String getCustGPS_Lat() {
        return CustGPS_Lat;
    }

    public void setCustGPS_Lat(String custGPSLat) {
        CustGPS_Lat = custGPSLat;
    }

    public String getSuppGPS_Lng() {
        return SuppGPS_Lng;
    }

    public void setSuppGPS_Lng(String suppGPSLng) {
        SuppGPS_Lng = suppGPSLng;
    }

    public String getSuppGPS_Lat() {
        return SuppGPS_Lat;
    }

    public void setSuppGPS_Lat(String suppGPSLat) {
        SuppGPS_Lat = suppGPSLat;
    }

    public String getCustLogoImg() {
        return CustLogoImg;
    }

    public void setCustLogoImg(String custLogoImg) {
        CustLogoImg = custLogoImg;
    }

    /**
     * Returns 0 for a sheet that never had a price id set, so callers cannot tell an unset id from
     * a stored 0.
     */
    public int getCustDefPriceID() {
        return CustDefPriceID;
    }

    public void setCustDefPriceID(int custDefPriceID) {
        CustDefPriceID = custDefPriceID;
    }

    /**
     * Returns 0.0f by default; the value is stored and read back, and no amount here is scaled by
     * it.
     */
    public float getCustDiscount() {
        return CustDiscount;
    }

    public void setCustDiscount(float custDiscount) {
        CustDiscount = custDiscount;
    }

    public String getAdjAmo() {
        return AdjAmo;
    }

    public void setAdjAmo(String adjAmo) {
        AdjAmo = adjAmo;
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

    public String getCustName() {
        return CustName;
    }

    public void setCustName(String custName) {
        CustName = custName;
    }

    public String getCustName1() {
        return CustName1;
    }

    public void setCustName1(String custName1) {
        CustName1 = custName1;
    }

    public String getCustPhone() {
        return CustPhone;
    }

    public void setCustPhone(String custPhone) {
        CustPhone = custPhone;
    }

    public String getSuppProvince() {
        return SuppProvince;
    }

    public void setSuppProvince(String suppProvince) {
        SuppProvince = suppProvince;
    }

    public String getSuppCity() {
        return SuppCity;
    }

    public void setSuppCity(String suppCity) {
        SuppCity = suppCity;
    }

    public String getSuppDistrict() {
        return SuppDistrict;
    }

    public void setSuppDistrict(String suppDistrict) {
        SuppDistrict = suppDistrict;
    }

    public String getSuppMainAddress() {
        return SuppMainAddress;
    }

    public void setSuppMainAddress(String suppMainAddress) {
        SuppMainAddress = suppMainAddress;
    }

    public String getSuppName() {
        return SuppName;
    }

    public void setSuppName(String suppName) {
        SuppName = suppName;
    }

    public String getSuppPhone() {
        return SuppPhone;
    }

    public void setSuppPhone(String suppPhone) {
        SuppPhone = suppPhone;
    }

    public String getCustBaseID() {
        return CustBaseID;
    }

    public void setCustBaseID(String custBaseID) {
        CustBaseID = custBaseID;
    }

    public String getCustBaseName() {
        return CustBaseName;
    }

    public void setCustBaseName(String custBaseName) {
        CustBaseName = custBaseName;
    }

    public String getSuppBaseID() {
        return SuppBaseID;
    }

    public void setSuppBaseID(String suppBaseID) {
        SuppBaseID = suppBaseID;
    }

    public String getSuppBaseCode() {
        return SuppBaseCode;
    }

    public void setSuppBaseCode(String suppBaseCode) {
        SuppBaseCode = suppBaseCode;
    }

    public String getSuppBaseName() {
        return SuppBaseName;
    }

    public void setSuppBaseName(String suppBaseName) {
        SuppBaseName = suppBaseName;
    }

    public String getModifyDate() {
        return ModifyDate;
    }

    public void setModifyDate(String modifyDate) {
        ModifyDate = modifyDate;
    }

    /**
     * Like getCustDefPriceID, this yields 0 when nothing was set.
     */
    public int getDefPriceID() {
        return DefPriceID;
    }

    public void setDefPriceID(int defPriceID) {
        DefPriceID = defPriceID;
    }

    public String getDefPriceName() {
        return DefPriceName;
    }

    public void setDefPriceName(String defPriceName) {
        DefPriceName = defPriceName;
    }

    /**
     * Whole-order discount as a float, 0.0f until set; a value such as 0.95 is held as the nearest
     * float, not exactly.
     */
    public float getDiscount() {
        return Discount;
    }

    public void setDiscount(float discount) {
        Discount = discount;
    }

    /**
     * Returns the raw int; no method here turns it into a boolean.
     */
    public int getIsInvoiceOn() {
        return IsInvoiceOn;
    }

    public void setIsInvoiceOn(int isInvoiceOn) {
        IsInvoiceOn = isInvoiceOn;
    }

    public String getCreatedByUserID() {
        return CreatedByUserID;
    }

    public void setCreatedByUserID(String createdByUserID) {
        CreatedByUserID = createdByUserID;
    }

    public String getCreatedByUserName() {
        return CreatedByUserName;
    }

    public void setCreatedByUserName(String createdByUserName) {
        CreatedByUserName = createdByUserName;
    }

    public String getCreatedByDepName() {
        return CreatedByDepName;
    }

    public void setCreatedByDepName(String createdByDepName) {
        CreatedByDepName = createdByDepName;
    }

    public String getOrderFile() {
        return OrderFile;
    }

    public void setOrderFile(String orderFile) {
        OrderFile = orderFile;
    }

    public String getCloseRemark() {
        return CloseRemark;
    }

    public void setCloseRemark(String closeRemark) {
        CloseRemark = closeRemark;
    }

    public String getEShopEntID() {
        return EShopEntID;
    }

    public void setEShopEntID(String eShopEntID) {
        EShopEntID = eShopEntID;
    }

    public String getTableID() {
        return TableID;
    }

    public void setTableID(String tableID) {
        TableID = tableID;
    }

    public String getTableName() {
        return TableName;
    }

    public void setTableName(String tableName) {
        TableName = tableName;
    }

    /**
     * Returns the value set through setType or read last from a Parcel.
     */
    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }


    /**
     * True when OrderType equals the type code of SAL_ORDER_SHEET or of PUR_IN_ORDER_SHEET. Each
     * check calls equals on the enum's code, so a null OrderType gives false. A purchase-in sheet
     * also passes isPur, so the two tests overlap and do not split sheets into two groups.
     */
    public boolean isShip(){
        return OrderTypeEnum.SAL_ORDER_SHEET.getType().equals(getOrderType()) || OrderTypeEnum.PUR_IN_ORDER_SHEET.getType().equals(getOrderType());
    }

    /**
     * True for PUR_IN_ORDER_SHEET and PUR_IN_BACK_ORDER_SHEET. Three cases: a sales order sheet
     * gives isShip true and isPur false; a purchase-in sheet gives both true; a purchase-in back
     * sheet gives isShip false and isPur true.
     */
    public boolean isPur(){
        return OrderTypeEnum.PUR_IN_ORDER_SHEET.getType().equals(getOrderType()) || OrderTypeEnum.PUR_IN_BACK_ORDER_SHEET.getType().equals(getOrderType());
    }
}
