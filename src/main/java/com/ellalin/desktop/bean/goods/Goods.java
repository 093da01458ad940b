/*
 * Holds one goods record that is persisted through LiteOrm in the "Goods" table, keyed by GoodsID.
 * Alongside the stored columns it carries list-display fields, price-plan fields and
 * edit-permission flags, many marked @Ignore so they never reach the table. Instances move between
 * Android components as Parcelables: writeToParcel writes every field in a fixed order, and the
 * Parcel constructor, reached through CREATOR, reads them back in that same order. equals and
 * hashCode both rest on GoodsID, so collection lookups match goods by ID. Static helpers flatten a
 * goods list into position-aligned arrays of codes or IDs, and DefPrice maps a numeric index to a
 * price field name.
 */
package com.ellalin.desktop.bean.goods;

import android.os.Parcel;
import android.os.Parcelable;

import com.ellalin.android.common.recyclerviewadapterhelper.entity.MultiItemEntity;
import com.litesuits.orm.db.annotation.Ignore;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

import java.util.List;

@Table("Goods")
public class Goods extends BaseGoods implements Parcelable, MultiItemEntity {

    /**
     * Pairs each selectable default-price name with an index from 0 to 6; the names match price
     * fields of this class, such as SalesPrice, Price and PosPrice.
     */
    public enum DefPrice {
        SalesPrice("SalesPrice", 0),
        SalesPrice1("SalesPrice1", 1),
        SalesPrice2("SalesPrice2", 2),
        SalesPrice3("SalesPrice3", 3),
        SalesPrice4("SalesPrice4", 4),
        Price("Price", 5),
        PosPrice("PosPrice", 6);

        DefPrice(String name, int index) {
            this.name = name;
            this.index = index;
        }

        private String name;
        private int index;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        /**
         * Scans all seven constants and returns the name of the first one whose index matches. Any
         * index with no match, such as -1 or 9, falls back to "SalesPrice". For example,
         * getName(5) returns "Price" and getName(0) returns "SalesPrice".
         */
        public static String getName(int index) {
            for (DefPrice defPrice : DefPrice.values()) {
                if (defPrice.getIndex() == index) {
                    return defPrice.name;
                }
            }
            return SalesPrice.name;
        }
    }

    /**
     * Rebuilds a Goods by reading fields in exactly the order writeToParcel wrote them. Parcel
     * values carry no names, so adding, removing or reordering a field on one side only shifts
     * every later read onto the wrong value or type.
     */
    protected Goods(Parcel in) {
        GoodsID = in.readString();
        itemType = in.readInt();
        // createTypedArrayList gives null back when a null list was written, so SkuList,
        // mPUnitList and mBasePriceList come through as null rather than as empty lists.
        SkuList = in.createTypedArrayList(Sku.CREATOR);
        mPUnitList = in.createTypedArrayList(GoodsPUnit.CREATOR);
        mBasePriceList = in.createTypedArrayList(GoodsBasePrice.CREATOR);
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
        LastPurUnit = in.readString();
        LastPosPrice = in.readString();
        LastPrice = in.readString();
        DeliveryDateCount = in.readInt();
        DescribeType = in.readString();
        Describe = in.readString();
        GBCode = in.readString();
        Brand = in.readString();
        LaunchDate = in.readString();
        IsPrivate = in.readInt();
        IsWindow = in.readInt();
        SalType = in.readInt();
        IsInventory = in.readInt();
        IsEnable = in.readString();
        IsFavorite = in.readString();
        BrowseCount = in.readString();
        CreatedDate = in.readString();
        ModifyDate = in.readString();
        GoodsStyles = in.readString();
        Status = in.readInt();
        GoodsTypeID = in.readInt();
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
        Qua = in.readString();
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
        GoodsVideo = in.readString();
        Remark = in.readString();
        Type = in.readInt();
        AllCount = in.readInt();
        SpecTypeList = in.createTypedArrayList(SpecType.CREATOR);
        SpecTypeValueList = in.createTypedArrayList(SpecTypeValue.CREATOR);
        // Passing PackageModel's class loader lets readParcelable resolve that class and its
        // CREATOR when the object is rebuilt.
        PackageModel = in.readParcelable(PackageModel.class.getClassLoader());
        BaseID = in.readString();
        BlockID = in.readString();
        ShelfID = in.readString();
        LocationID = in.readString();
        LocationName = in.readString();
        PUnitCount = in.readInt();
        SalQua = in.readString();
        Price = in.readString();
        PlanUnit = in.readString();
        ReservePrice = in.readString();
        Discount = in.readString();
        PlanTag = in.readString();
        SheetID = in.readString();
        PR_OverQua = in.readString();
        PR_OverAmo = in.readString();
        PD_GiftAmo = in.readString();
        PD_Discount = in.readString();
        PlanName = in.readString();
        PlanType = in.readInt();
        PR_VipClassList = in.readString();
        PlanDescribe = in.readString();
        PR_GoodsList = in.readString();
        LimitEditPrice = in.readInt();
        LimitEditDiscount = in.readInt();
        DrivingEditPrice = in.readInt();
    }

    /**
     * Required by the Parcelable contract. Android and typed-list reads such as
     * createTypedArrayList(Goods.CREATOR) use it to build single instances through the Parcel
     * constructor, and to build arrays of a given size.
     */
    public static final Creator<Goods> CREATOR = new Creator<Goods>() {
        @Override
        public Goods createFromParcel(Parcel in) {
            return new Goods(in);
        }

        @Override
        public Goods[] newArray(int size) {
            return new Goods[size];
        }
    };

    /**
     * Starts true and is not written to the parcel, so a Goods rebuilt from a parcel holds true
     * again, whatever value the sender had.
     */
    private boolean isOpenSkuList = true;

    /**
     * Leaves every field at its declared default, so isOpenSkuList is true, DrivingEditPrice is 0,
     * and all lists and strings are null.
     */
    public Goods() {

    }

    public boolean isOpenSkuList() {
        return isOpenSkuList;
    }

    public void setOpenSkuList(boolean openSkuList) {
        isOpenSkuList = openSkuList;
    }

    /**
     * With BY_MYSELF, LiteOrm does not generate the key, so GoodsID must be set before saving. The
     * same value is also the identity used by equals and hashCode.
     */
    @PrimaryKey(AssignType.BY_MYSELF)
    protected String GoodsID;//GoodsID
    //商品列表显示的额外字段
    @Ignore
    protected int itemType;

    public String getGoodsID() {
        return GoodsID;
    }

    public void setGoodsID(String goodsID) {
        GoodsID = goodsID;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    protected int UpDownState;
    @Ignore
    protected List<Sku> SkuList;

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public List<Sku> getSkuList() {
        return SkuList;
    }

    public void setSkuList(List<Sku> skuList) {
        SkuList = skuList;
    }

    @Ignore
    protected List<GoodsPUnit> mPUnitList;

    public List<GoodsPUnit> getPUnitList() {
        return mPUnitList;
    }

    public void setPUnitList(List<GoodsPUnit> PUnitList) {
        mPUnitList = PUnitList;
    }

    @Ignore
    protected List<GoodsBasePrice> mBasePriceList;

    public List<GoodsBasePrice> getBasePriceList() {
        return mBasePriceList;
    }

    public void setBasePriceList(List<GoodsBasePrice> basePriceList) {
        mBasePriceList = basePriceList;
    }

    public int getUpDownState() {
        return UpDownState;
    }

    public void setUpDownState(int upDownState) {
        UpDownState = upDownState;
    }

    @Ignore
    protected String SalQua;
    @Ignore
    protected String Price;
    @Ignore
    protected String PlanUnit;
    @Ignore
    protected String ReservePrice;
    @Ignore
    protected String Discount;
    @Ignore
    protected String PlanTag;
    @Ignore
    protected String SheetID;
    @Ignore
    protected String PR_OverQua;
    @Ignore
    protected String PR_OverAmo;
    @Ignore
    protected String PD_GiftAmo;
    /**
     * Private rather than protected, so subclasses reach it only through getPD_Discount and
     * setPD_Discount.
     */
    private String PD_Discount;
    @Ignore
    protected String PlanName;
    @Ignore
    protected int PlanType;
    @Ignore
    protected String PR_VipClassList;
    @Ignore
    protected String PlanDescribe;
    @Ignore
    protected String PR_GoodsList;
    protected String Qua;
    protected int LimitEditPrice;
    protected int LimitEditDiscount;

    public String getSalQua() {
        return SalQua;
    }

    public void setSalQua(String salQua) {
        SalQua = salQua;
    }

    public String getPrice() {
        return Price;
    }

    public void setPrice(String price) {
        Price = price;
    }

    public String getPlanUnit() {
        return PlanUnit;
    }

    public void setPlanUnit(String planUnit) {
        PlanUnit = planUnit;
    }

    public String getReservePrice() {
        return ReservePrice;
    }

    public void setReservePrice(String reservePrice) {
        ReservePrice = reservePrice;
    }

    public String getDiscount() {
        return Discount;
    }

    public void setDiscount(String discount) {
        Discount = discount;
    }

    public String getPlanTag() {
        return PlanTag;
    }

    public void setPlanTag(String planTag) {
        PlanTag = planTag;
    }

    public String getSheetID() {
        return SheetID;
    }

    public void setSheetID(String sheetID) {
        SheetID = sheetID;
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

    public String getPlanName() {
        return PlanName;
    }

    public void setPlanName(String planName) {
        PlanName = planName;
    }

    public int getPlanType() {
        return PlanType;
    }

    public void setPlanType(int planType) {
        PlanType = planType;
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

    public String getPlanDescribe() {
        return PlanDescribe;
    }

    public void setPlanDescribe(String planDescribe) {
        PlanDescribe = planDescribe;
    }

    public String getPD_Discount() {
        return PD_Discount;
    }

    public void setPD_Discount(String PD_Discount) {
        this.PD_Discount = PD_Discount;
    }

    public String getQua() {
        return Qua;
    }

    public void setQua(String qua) {
        Qua = qua;
    }

    public int getLimitEditPrice() {
        return LimitEditPrice;
    }

    public void setLimitEditPrice(int limitEditPrice) {
        this.LimitEditPrice = limitEditPrice;
    }

    public int getLimitEditDiscount() {
        return LimitEditDiscount;
    }

    public void setLimitEditDiscount(int limitEditDiscount) {
        this.LimitEditDiscount = limitEditDiscount;
    }

    /**
     * A LimitEditPrice of 0 allows price editing, and any other value, such as 1 or -1, forbids
     * it. isAllowEditDiscount applies the same rule to LimitEditDiscount.
     */
    public boolean isAllowEditPrice() {
        return LimitEditPrice == 0;
    }

    public boolean isAllowEditDiscount() {
        return LimitEditDiscount == 0;
    }

    /**
     * Defaults to 0 on a new Goods. The Parcel constructor then overwrites it with the value that
     * writeToParcel sent last.
     */
    protected int DrivingEditPrice = 0;//驱动修改价格

    public int getDrivingEditPrice() {
        return DrivingEditPrice;
    }

    public void setDrivingEditPrice(int drivingEditPrice) {
        this.DrivingEditPrice = drivingEditPrice;
    }

    /**
     * 重写equals方法--两者的商品ID相同则两者相等
     * contains方法：判断集合中是否包含该指定元素
     * contains方法底层判断两个元素是否相等是调用的equals方法，
     * list集合中contain方法底层，是用equals依次比较元素是否相同，如果相同返回true
     */
    @Override
    public boolean equals(Object obj) {
        // An identity check comes first, so a Goods with a null ID still equals itself.
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Goods)) {
            return false;
        }
        Goods newObj = (Goods) obj;
        // A null ID on this side never equals any other object, even one whose ID is also null.
        // This agrees with hashCode, which falls back to the identity hash for a null ID.
        if (this.getGoodsID() == null) {
            return false;
        } else if (!this.getGoodsID().equals(newObj.getGoodsID())) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Matches equals: Goods with the same ID share a hash, and a Goods with a null ID keeps its
     * identity hash.
     */
    @Override
    public int hashCode() {
        // For GoodsID "A1", every instance returns "A1".hashCode(), so HashSet and HashMap treat
        // separate copies of that goods as one key.
        return GoodsID == null ? System.identityHashCode(this) : GoodsID.hashCode();
    }

    /**
     * Builds an array the same length as list, where slot i holds element i's code in lowercase. A
     * null code leaves slot i null instead of shifting later codes, so positions still line up
     * with the list. For example, codes "AB" and null give "ab" and null. The list itself must be
     * non-null, because its size is read first.
     */
    public static String[] convert2GoodsCodeArr(List<Goods> list) {
        String[] goodsCode = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            String code = list.get(i).getGoodsCode();
            if (code != null) {
                goodsCode[i] = code.toLowerCase();
            }
        }
        return goodsCode;
    }

    /**
     * Uses the same position-aligned layout as convert2GoodsCodeArr, copying IDs unchanged. Slot i
     * stays null wherever element i has no ID.
     */
    public static String[] convert2GoodsIDArr(List<Goods> list) {
        String[] goodsID = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            String temp = list.get(i).getGoodsID();
            if (temp != null) {
                goodsID[i] = temp;
            }
        }
        return goodsID;
    }

    /**
     * Reports no special content such as file descriptors, so the flags value is 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order of these calls is the wire format that the Parcel constructor reads back. Any
     * change here needs the same change there, at the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(GoodsID);
        dest.writeInt(itemType);
        // writeTypedList accepts a null list and records it as null, so the reader gets null back
        // rather than an empty list.
        dest.writeTypedList(SkuList);
        dest.writeTypedList(mPUnitList);
        dest.writeTypedList(mBasePriceList);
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
        dest.writeString(LastPurUnit);
        dest.writeString(LastPosPrice);
        dest.writeString(LastPrice);
        dest.writeInt(DeliveryDateCount);
        dest.writeString(DescribeType);
        dest.writeString(Describe);
        dest.writeString(GBCode);
        dest.writeString(Brand);
        dest.writeString(LaunchDate);
        dest.writeInt(IsPrivate);
        dest.writeInt(IsWindow);
        dest.writeInt(SalType);
        dest.writeInt(IsInventory);
        dest.writeString(IsEnable);
        dest.writeString(IsFavorite);
        dest.writeString(BrowseCount);
        dest.writeString(CreatedDate);
        dest.writeString(ModifyDate);
        dest.writeString(GoodsStyles);
        dest.writeInt(Status);
        dest.writeInt(GoodsTypeID);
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
        dest.writeString(Qua);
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
        dest.writeString(GoodsVideo);
        dest.writeString(Remark);
        dest.writeInt(Type);
        dest.writeInt(AllCount);
        dest.writeTypedList(SpecTypeList);
        dest.writeTypedList(SpecTypeValueList);
        // Written with the caller's flags, and read back by readParcelable at the matching
        // position in the constructor.
        dest.writeParcelable(PackageModel, flags);
        dest.writeString(BaseID);
        dest.writeString(BlockID);
        dest.writeString(ShelfID);
        dest.writeString(LocationID);
        dest.writeString(LocationName);
        dest.writeInt(PUnitCount);
        dest.writeString(SalQua);
        dest.writeString(Price);
        dest.writeString(PlanUnit);
        dest.writeString(ReservePrice);
        dest.writeString(Discount);
        dest.writeString(PlanTag);
        dest.writeString(SheetID);
        dest.writeString(PR_OverQua);
        dest.writeString(PR_OverAmo);
        dest.writeString(PD_GiftAmo);
        dest.writeString(PD_Discount);
        dest.writeString(PlanName);
        dest.writeInt(PlanType);
        dest.writeString(PR_VipClassList);
        dest.writeString(PlanDescribe);
        dest.writeString(PR_GoodsList);
        dest.writeInt(LimitEditPrice);
        dest.writeInt(LimitEditDiscount);
        dest.writeInt(DrivingEditPrice);
    }
}
