/*
 * Holds one line item of an order sheet, both as a row stored through the ORM and as a Parcelable
 * payload. It extends BaseGoods with sheet and goods links, quantities, amounts and return and
 * receipt counters, all kept as strings. The SKU, order-SKU and package-unit lists are marked
 * Ignore, so the ORM does not store them, and their getters or add methods create them on first
 * use. combineOrderSku2OrderGoods fills orderSkuDatas by matching each OrderSkuItems to the item
 * whose ID equals its order goods ID. The Parcel constructor and writeToParcel must read and write
 * the same fields in the same order, inherited ones included.
 */
package com.ellalin.desktop.bean.order;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.ellalin.android.common.factory.List2MapFactory;
import com.ellalin.desktop.bean.goods.BaseGoods;
import com.ellalin.desktop.bean.goods.GoodsPUnit;
import com.ellalin.desktop.bean.goods.PackageModel;
import com.ellalin.desktop.bean.goods.Sku;
import com.ellalin.desktop.bean.goods.SpecType;
import com.ellalin.desktop.bean.goods.SpecTypeValue;
import com.litesuits.orm.db.annotation.Ignore;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Fields marked Ignore are left out of the OrderGoodsItems table but are still written to and read
 * from the Parcel below.
 */
@Table("OrderGoodsItems")
public class OrderGoodsItems extends BaseGoods implements Parcelable {

    /**
     * 明细ID
     */
    @PrimaryKey(AssignType.BY_MYSELF)
    private String ID;
    /**
     * Items表Sheet_ID关联Sheet表ID
     */
    private String SheetID;
    /**
     * Items表Goods_ID关联Goods表ID
     */
    private String GoodsID;
    /**
     * 数量
     */
    private String Qua = "";
    /**
     * 进货单价
     */
    private String Price;
    /**
     * 零售单价
     */
    private String PUnitPrice;
    /**
     * 买单打印数量
     */
    private String PQua = "";
    /**
     * 库盘数量
     */
    private String MQua = "";
    /**
     * 零售金额
     */
    private String SalesAmo;
    /**
     * 进货金额
     */
    private String Amo;
    /**
     * 优惠金额
     */
    private String DisAmo;
    /**
     * Items表SKU_ID关联SKU表ID
     */
    private String SkuID;
    /**
     * Not marked Ignore, so it is stored as a column, and it is parcelled right after SkuID.
     */
    private String TotalAmo;
    /**
     * Lives only in memory and in the Parcel; the ORM does not persist it, so it comes back null
     * after the item is loaded from the table.
     */
    @Ignore
    private String SheetDate;

    /**
     * May stay null until getSkuList is first called; a null list is parcelled as null and read
     * back as null.
     */
    @Ignore
    private List<Sku> SkuList;

    /**
     * A second SKU list, kept apart from SkuList; both getSkuDatas and addSkuDatas create it on
     * first use.
     */
    @Ignore
    private List<Sku> skuDatas;
    /**
     * 销售订货数据
     */
    @Ignore
    private List<OrderSkuItems> orderSkuDatas;

    /**
     * Protected, unlike the other fields, so subclasses in the package tree can use it directly;
     * it is stored and parcelled like the other amounts.
     */
    protected String PosAmo;

    /**
     * 待退货数量
     */
    private String WaitExQua;
    /**
     * 待收货数量
     */
    private String WaitImQua;
    /**
     * 已退货数量
     */
    private String ExQua;
    /**
     * 已收货数量
     */
    private String ImQua;
    /**
     * 费用金额
     */
    private String ExpenseAmo;

    /**
     * Starts as "1" for a new item, but the Parcel constructor overwrites it with whatever was
     * written, so a parcelled null stays null.
     */
    private String Count = "1";

    /**
     * 计划订单各商品独有的包装单位List
     */
    @Ignore
    private List<GoodsPUnit> mPUnitList;

    /**
     * 除统一包装单位外，另行挑选的商品包装单位
     */
    @Ignore
    private GoodsPUnit mGoodsPUnit;

    //ListView可展开标识
    @Ignore
    private boolean IsOpen = false;

    /**
     * Leaves this class's fields at their declared defaults: Qua, PQua and MQua empty, Count "1",
     * IsOpen false and every other field null.
     */
    public OrderGoodsItems() {
    }

    /**
     * The goods ID comes before the sheet ID in the arguments. SalesPrice is inherited from
     * BaseGoods. ID stays null, so it has to be set before the item can act as a row keyed by ID
     * or be matched in combineOrderSku2OrderGoods.
     */
    public OrderGoodsItems(String GoodsID, String SheetID, String SalesPrice, String Price,
                           String SalesAmo, String Amo, String DisAmo) {
        this.GoodsID = GoodsID;
        this.SheetID = SheetID;
        this.SalesPrice = SalesPrice;
        this.Price = Price;
        this.SalesAmo = SalesAmo;
        this.Amo = Amo;
        this.DisAmo = DisAmo;
    }

    public String getGoodsID() {
        return GoodsID;
    }

    public void setGoodsID(String goodsID) {
        GoodsID = goodsID;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public boolean isIsOpen() {
        return IsOpen;
    }

    public void setIsOpen(boolean IsOpen) {
        this.IsOpen = IsOpen;
    }

    public String getSheetID() {
        return SheetID;
    }

    public void setSheetID(String sheetID) {
        SheetID = sheetID;
    }

    /**
     * Qua defaults to an empty string rather than null, so code that parses it as a number has to
     * handle "".
     */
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

    public String getPUnitPrice() {
        return PUnitPrice;
    }

    public void setPUnitPrice(String PUnitPrice) {
        this.PUnitPrice = PUnitPrice;
    }

    public String getPQua() {
        return PQua;
    }

    public void setPQua(String PQua) {
        this.PQua = PQua;
    }

    public String getMQua() {
        return MQua;
    }

    public void setMQua(String MQua) {
        this.MQua = MQua;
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

    public String getSkuID() {
        return SkuID;
    }

    public void setSkuID(String skuID) {
        SkuID = skuID;
    }

    public String getTotalAmo() {
        return TotalAmo;
    }

    public void setTotalAmo(String totalAmo) {
        TotalAmo = totalAmo;
    }


    /**
     * Returns the stored list, not a copy, so adding to it changes this item; it never returns
     * null.
     */
    public List<Sku> getSkuList() {

        if (SkuList == null) {
            SkuList = new ArrayList<Sku>();
        }

        return SkuList;
    }

    public void setSkuList(List<Sku> skuList) {
        SkuList = skuList;
    }


    /**
     * Creates the list on first call, like getSkuList, so callers never get null.
     */
    public List<Sku> getSkuDatas() {
        if (skuDatas == null) {
            skuDatas = new ArrayList<>();
        }

        return skuDatas;
    }

    public void setSkuDatas(List<Sku> skuDatas) {
        this.skuDatas = skuDatas;
    }

    /**
     * Appends to the same list that getSkuDatas returns. Nothing checks for duplicates, so adding
     * one Sku twice stores it twice.
     */
    public void addSkuDatas(Sku skuDatas) {

        if (this.skuDatas == null) {
            this.skuDatas = new ArrayList<>();
        }

        this.skuDatas.add(skuDatas);
    }


    /**
     * Creates the list on first call; combineOrderSku2OrderGoods fills it through
     * addOrderSkuDatas.
     */
    public List<OrderSkuItems> getOrderSkuDatas() {
        if (orderSkuDatas == null) {
            orderSkuDatas = new ArrayList<>();
        }
        return orderSkuDatas;
    }

    public void setOrderSkuDatas(List<OrderSkuItems> orderSkuDatas) {
        this.orderSkuDatas = orderSkuDatas;
    }

    /**
     * Appends without any duplicate check, creating the list first if it is still null.
     */
    public void addOrderSkuDatas(OrderSkuItems orderSkuDatas) {

        if (this.orderSkuDatas == null) {
            this.orderSkuDatas = new ArrayList<>();
        }

        this.orderSkuDatas.add(orderSkuDatas);
    }

    /**
     * Unlike the SKU list getters, this one is not lazy: it returns null until setPUnitList is
     * called or a non-null list is unparcelled.
     */
    public List<GoodsPUnit> getPUnitList() {
        return mPUnitList;
    }

    public void setPUnitList(List<GoodsPUnit> PUnitList) {
        mPUnitList = PUnitList;
    }

    /**
     * Null until set, and then parcelled as the last field.
     */
    public GoodsPUnit getGoodsPUnit() {
        return mGoodsPUnit;
    }

    public void setGoodsPUnit(GoodsPUnit goodsPUnit) {
        mGoodsPUnit = goodsPUnit;
    }

    public String getSheetDate() {
        return SheetDate;
    }

    public void setSheetDate(String sheetDate) {
        SheetDate = sheetDate;
    }

    public String getPosAmo() {
        return PosAmo;
    }

    public void setPosAmo(String posAmo) {
        PosAmo = posAmo;
    }

    public String getWaitExQua() {
        return WaitExQua;
    }

    public void setWaitExQua(String waitExQua) {
        WaitExQua = waitExQua;
    }

    public String getWaitImQua() {
        return WaitImQua;
    }

    public void setWaitImQua(String waitImQua) {
        WaitImQua = waitImQua;
    }

    public String getExQua() {
        return ExQua;
    }

    public void setExQua(String exQua) {
        ExQua = exQua;
    }

    public String getImQua() {
        return ImQua;
    }

    public void setImQua(String imQua) {
        ImQua = imQua;
    }

    public String getExpenseAmo() {
        return ExpenseAmo;
    }

    public void setExpenseAmo(String expenseAmo) {
        ExpenseAmo = expenseAmo;
    }

    public String getCount() {
        return Count;
    }

    public void setCount(String count) {
        Count = count;
    }

    /**
     * Joins every item's goods ID with commas and drops the last comma; items with IDs A, B, C
     * give "A,B,C". A null or empty list returns null rather than "", and a null goods ID is
     * appended as the text "null".
     */
    public static String convertGoodsIDStrArr(List<OrderGoodsItems> goodsItems) {
        String retStrArr = null;

        if (goodsItems != null && goodsItems.size() > 0) {
            StringBuilder sb = new StringBuilder();

            for (OrderGoodsItems item : goodsItems) {
                sb.append(item.getGoodsID());
                sb.append(",");
            }

            retStrArr = sb.toString();

            // Always true here, since each item appends at least a comma; the substring cuts that
            // final comma.
            if (retStrArr.length() > 0) {
                retStrArr = retStrArr.substring(0, retStrArr.length() - 1);
            }
        }

        return retStrArr;
    }

    /**
     * Same joining as convertGoodsIDStrArr, but using the goods code inherited from BaseGoods; a
     * null or empty list again gives null.
     */
    public static String convertGoodsCodeStrArr(List<OrderGoodsItems> goodsItems) {
        String retStrArr = null;

        if (goodsItems != null && goodsItems.size() > 0) {
            StringBuilder sb = new StringBuilder();

            for (OrderGoodsItems item : goodsItems) {
                sb.append(item.getGoodsCode());
                sb.append(",");
            }

            retStrArr = sb.toString();

            if (retStrArr.length() > 0) {
                retStrArr = retStrArr.substring(0, retStrArr.length() - 1);
            }
        }

        return retStrArr;
    }

    /**
     * 合并OrderSkuItems到OrderGoodsItems
     *
     * @param orderGoodsItems
     * @param orderSkuItems
     */
    public static void combineOrderSku2OrderGoods(List<OrderGoodsItems> orderGoodsItems,
                                                  List<OrderSkuItems> orderSkuItems) {

        // Items are keyed by their detail ID, not by GoodsID, so each sku row is matched through
        // getOrderGoodsID against the item's ID. The orderSkuItems list must not be null, because
        // the loop below iterates it directly.
        Map<String, OrderGoodsItems> orderGoodsMap = List2MapFactory.convert(orderGoodsItems
                , OrderGoodsItems::getID);

        for (OrderSkuItems orderSkuItem : orderSkuItems) {
            OrderGoodsItems orderGoodsItem = orderGoodsMap.get(orderSkuItem.getOrderGoodsID());

            // A sku row with no matching item is skipped without notice. Existing orderSkuDatas
            // entries are kept, so calling this twice with the same rows adds each one twice.
            if (orderGoodsItem != null) {
                orderGoodsItem.addOrderSkuDatas(orderSkuItem);
            }
        }
    }

    @Override
    public boolean equals(Object obj) {
        // Two items are equal when their goods IDs match under TextUtils.equals, so two null goods
        // IDs count as equal. ID and SheetID are not compared, so the same goods on two sheets
        // compare equal.
        if (obj instanceof OrderGoodsItems) {
            OrderGoodsItems orderGoodsItems = (OrderGoodsItems) obj;

            return TextUtils.equals(this.getGoodsID(), orderGoodsItems.getGoodsID());
        }

        // Any argument that is not an OrderGoodsItems falls through to the inherited equals.
        return super.equals(obj);
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Adding, removing or moving
     * a field on one side without the other shifts every later value. Inherited BaseGoods fields
     * are read directly here as well.
     */
    protected OrderGoodsItems(Parcel in) {
        ID = in.readString();
        SheetID = in.readString();
        GoodsID = in.readString();
        Qua = in.readString();
        Price = in.readString();
        PUnitPrice = in.readString();
        PQua = in.readString();
        MQua = in.readString();
        SalesAmo = in.readString();
        Amo = in.readString();
        DisAmo = in.readString();
        SkuID = in.readString();
        TotalAmo = in.readString();
        Remark = in.readString();
        SheetDate = in.readString();
        // readArrayList gives null when a null list was written, so SkuList may be null after
        // unparcelling until getSkuList runs.
        SkuList = in.readArrayList(Sku.class.getClassLoader());
        skuDatas = in.readArrayList(Sku.class.getClassLoader());
        orderSkuDatas = in.readArrayList(OrderSkuItems.class.getClassLoader());
        // IsOpen travels as one byte, 1 for true and 0 for false.
        IsOpen = in.readByte() != 0;
        GoodsCoverImg = in.readString();
        GoodsImgList = in.readString();
        GoodsName = in.readString();
        EntID = in.readString();
        ClassID = in.readString();
        GoodsCode = in.readString();
        SalesPrice = in.readString();
        CustPrice = in.readString();
        SalesPrice1 = in.readString();
        SalesQua1 = in.readString();
        SalesPrice2 = in.readString();
        SalesQua2 = in.readString();
        SalesPrice3 = in.readString();
        SalesQua3 = in.readString();
        SalesPrice4 = in.readString();
        CustLastPrice = in.readString();
        LastSalePrice = in.readString();
        LastSaleDate = in.readString();
        LastPurPrice = in.readString();
        LastPrice = in.readString();
        // Int fields must be read with readInt at the same position where writeToParcel calls
        // writeInt; mixing up the types corrupts every field after this one.
        DeliveryDateCount = in.readInt();
        DescribeType = in.readString();
        Describe = in.readString();
        GBCode = in.readString();
        Brand = in.readString();
        LaunchDate = in.readString();
        IsPrivate = in.readInt();
        IsWindow = in.readInt();
        IsInventory = in.readInt();
        IsEnable = in.readString();
        IsFavorite = in.readString();
        BrowseCount = in.readString();
        CreatedDate = in.readString();
        ModifyDate = in.readString();
        GoodsStyles = in.readString();
        Status = in.readInt();
        UpAndDownStatus = in.readString();
        GoodsAttribute = in.readString();
        Unit = in.readString();
        ClassName = in.readString();
        ColorName = in.readString();
        SizeName = in.readString();
        GoodsStylesName = in.readString();
        TradeQua = in.readString();
        TradeCount = in.readString();
        GoodsBrowseCount = in.readString();
        GoodsFavoriteQua = in.readString();
        Province = in.readString();
        City = in.readString();
        UnitName = in.readString();
        BalQua = in.readString();
        TotalBalQua = in.readString();
        IsShowBalQua = in.readInt();
        ShopID = in.readString();
        IsTrace = in.readInt();
        ImCartQua = in.readString();
        Ref = in.readString();
        Skus = in.readInt();
        SortBy = in.readString();
        PUnit = in.readString();
        SkuAttributes = in.readString();
        SkuAttributeValues = in.readString();
        CurrentDate = in.readString();
        MinSalesPrice = in.readString();
        LastDate = in.readString();
        CreateName = in.readString();
        PCode = in.readString();
        ClassCode = in.readString();
        PurPrice = in.readString();
        SkuCodes = in.readString();
        SuppName = in.readString();
        SuppGoodsCode = in.readString();
        SuppEntID = in.readString();
        SuppID = in.readString();
        SuppGoodsID = in.readString();
        GoodsAlias = in.readString();
        Location = in.readString();
        BalPrice = in.readString();
        PosPrice = in.readString();
        Type = in.readInt();
        AllCount = in.readInt();
        // These lists are read with the class loaders of their element types so the elements can
        // be rebuilt.
        SpecTypeList = in.readArrayList(SpecType.class.getClassLoader());
        SpecTypeValueList = in.readArrayList(SpecTypeValue.class.getClassLoader());
        // Read as a Parcelable; a null written on the other side comes back as null.
        PackageModel = in.readParcelable(PackageModel.class.getClassLoader());
        BaseID = in.readString();
        BlockID = in.readString();
        ShelfID = in.readString();
        LocationID = in.readString();
        LocationName = in.readString();
        PUnitCount = in.readInt();
        PosAmo = in.readString();
        WaitExQua = in.readString();
        WaitImQua = in.readString();
        ExQua = in.readString();
        ImQua = in.readString();
        ExpenseAmo = in.readString();
        Count = in.readString();
        // The package-unit list and the chosen unit come last, matching the last two writes in
        // writeToParcel.
        mPUnitList = in.readArrayList(GoodsPUnit.class.getClassLoader());
        mGoodsPUnit = in.readParcelable(GoodsPUnit.class.getClassLoader());
    }

    /**
     * Returns 0 because none of the parcelled contents is flagged as holding file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order is the contract with the Parcel constructor: this class's own fields first,
     * then the BaseGoods fields, then PosAmo through mGoodsPUnit.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ID);
        dest.writeString(SheetID);
        dest.writeString(GoodsID);
        dest.writeString(Qua);
        dest.writeString(Price);
        dest.writeString(PUnitPrice);
        dest.writeString(PQua);
        dest.writeString(MQua);
        dest.writeString(SalesAmo);
        dest.writeString(Amo);
        dest.writeString(DisAmo);
        dest.writeString(SkuID);
        dest.writeString(TotalAmo);
        dest.writeString(Remark);
        dest.writeString(SheetDate);
        // writeList writes each element with Parcel.writeValue, so every element has to be a type
        // that Parcel accepts; a null list is written as a null marker.
        dest.writeList(SkuList);
        dest.writeList(skuDatas);
        dest.writeList(orderSkuDatas);
        // Stores the boolean as 1 or 0, which the constructor reads back by testing for non-zero.
        dest.writeByte((byte) (IsOpen ? 1 : 0));
        dest.writeString(GoodsCoverImg);
        dest.writeString(GoodsImgList);
        dest.writeString(GoodsName);
        dest.writeString(EntID);
        dest.writeString(ClassID);
        dest.writeString(GoodsCode);
        dest.writeString(SalesPrice);
        dest.writeString(CustPrice);
        dest.writeString(SalesPrice1);
        dest.writeString(SalesQua1);
        dest.writeString(SalesPrice2);
        dest.writeString(SalesQua2);
        dest.writeString(SalesPrice3);
        dest.writeString(SalesQua3);
        dest.writeString(SalesPrice4);
        dest.writeString(CustLastPrice);
        dest.writeString(LastSalePrice);
        dest.writeString(LastSaleDate);
        dest.writeString(LastPurPrice);
        dest.writeString(LastPrice);
        dest.writeInt(DeliveryDateCount);
        dest.writeString(DescribeType);
        dest.writeString(Describe);
        dest.writeString(GBCode);
        dest.writeString(Brand);
        dest.writeString(LaunchDate);
        dest.writeInt(IsPrivate);
        dest.writeInt(IsWindow);
        dest.writeInt(IsInventory);
        dest.writeString(IsEnable);
        dest.writeString(IsFavorite);
        dest.writeString(BrowseCount);
        dest.writeString(CreatedDate);
        dest.writeString(ModifyDate);
        dest.writeString(GoodsStyles);
        dest.writeInt(Status);
        dest.writeString(UpAndDownStatus);
        dest.writeString(GoodsAttribute);
        dest.writeString(Unit);
        dest.writeString(ClassName);
        dest.writeString(ColorName);
        dest.writeString(SizeName);
        dest.writeString(GoodsStylesName);
        dest.writeString(TradeQua);
        dest.writeString(TradeCount);
        dest.writeString(GoodsBrowseCount);
        dest.writeString(GoodsFavoriteQua);
        dest.writeString(Province);
        dest.writeString(City);
        dest.writeString(UnitName);
        dest.writeString(BalQua);
        dest.writeString(TotalBalQua);
        dest.writeInt(IsShowBalQua);
        dest.writeString(ShopID);
        dest.writeInt(IsTrace);
        dest.writeString(ImCartQua);
        dest.writeString(Ref);
        dest.writeInt(Skus);
        dest.writeString(SortBy);
        dest.writeString(PUnit);
        dest.writeString(SkuAttributes);
        dest.writeString(SkuAttributeValues);
        dest.writeString(CurrentDate);
        dest.writeString(MinSalesPrice);
        dest.writeString(LastDate);
        dest.writeString(CreateName);
        dest.writeString(PCode);
        dest.writeString(ClassCode);
        dest.writeString(PurPrice);
        dest.writeString(SkuCodes);
        dest.writeString(SuppName);
        dest.writeString(SuppGoodsCode);
        dest.writeString(SuppEntID);
        dest.writeString(SuppID);
        dest.writeString(SuppGoodsID);
        dest.writeString(GoodsAlias);
        dest.writeString(Location);
        dest.writeString(BalPrice);
        dest.writeString(PosPrice);
        dest.writeInt(Type);
        dest.writeInt(AllCount);
        dest.writeList(SpecTypeList);
        dest.writeList(SpecTypeValueList);
        // Passes flags on to the nested Parcelable; a null PackageModel is written so that it
        // reads back as null.
        dest.writeParcelable(PackageModel, flags);
        dest.writeString(BaseID);
        dest.writeString(BlockID);
        dest.writeString(ShelfID);
        dest.writeString(LocationID);
        dest.writeString(LocationName);
        dest.writeInt(PUnitCount);
        dest.writeString(PosAmo);
        dest.writeString(WaitExQua);
        dest.writeString(WaitImQua);
        dest.writeString(ExQua);
        dest.writeString(ImQua);
        dest.writeString(ExpenseAmo);
        dest.writeString(Count);
        // Must stay in step with the readArrayList and readParcelable calls at the end of the
        // Parcel constructor.
        dest.writeList(mPUnitList);
        dest.writeParcelable(mGoodsPUnit, flags);
    }
    /**
     * Android finds this public static field by name when unparcelling. createFromParcel hands the
     * Parcel to the protected constructor, and newArray returns an array of nulls of the requested
     * size.
     */
    public static final Creator<OrderGoodsItems> CREATOR = new Creator<OrderGoodsItems>() {
        @Override
        public OrderGoodsItems createFromParcel(Parcel in) {
            return new OrderGoodsItems(in);
        }

        @Override
        public OrderGoodsItems[] newArray(int size) {
            return new OrderGoodsItems[size];
        }
    };
}
