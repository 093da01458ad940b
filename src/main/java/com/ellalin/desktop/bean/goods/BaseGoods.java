/*
 * Holds one goods record: catalogue, stock, price, SKU, supplier and location fields, almost all
 * reached through plain getter and setter pairs. Quantities and prices are stored as strings. They
 * become BigDecimal only when priceForType picks a price by DefPriceType, passes it through
 * getDefPrice and, in the two-argument form, through BizCalculator for a discount. Int and string
 * codes are turned into booleans by the is... helpers. getSpecTypeList, getSpecTypeValueList and
 * getPackageModel rebuild their results from the raw fields on every call. Each overwrites its
 * cached field, so a value passed to the matching setter is replaced on the next get.
 */
package com.ellalin.desktop.bean.goods;

import android.text.TextUtils;

import com.ellalin.desktop.module.sales.calcbiz.BizCalculator;
import com.litesuits.orm.db.annotation.Collate;
import com.litesuits.orm.db.annotation.Ignore;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Text fields that hold numbers are never checked here. A non-numeric price string only fails when
 * getDefPrice turns it into a BigDecimal, and then it throws NumberFormatException.
 */
public class BaseGoods {

    @Ignore
    protected int AllCount = 0;
    // 查询条件 -- 当前库存时间
    protected String CurrentDate;
    //当前制单门店ID
    protected String ShopID;
    //当前库存
    protected String BalQua;
    //所有库存
    protected String TotalBalQua;
    //组织ID
    protected String EntID;
    //商品主图
    protected String GoodsCoverImg = GOODS_DEFAULT_IMAGE;
    //商品图片列表
    protected String GoodsImgList;
    //商品名称
    protected String GoodsName;
    //商品分类ID (关联类别表 ClassID)
    protected String ClassID;
    //商品编号
    @Collate("NOCASE")
    protected String GoodsCode;
    //单品价
    protected String SalesPrice = "0";
    //包装方案1价格
    protected String SalesPrice1 = "0.00";
    //包装方案1倍数
    protected String SalesQua1 = "1";
    //包装方案2价格
    protected String SalesPrice2 = "0.00";
    //包装方案2倍数
    protected String SalesQua2;
    //包装方案3价格
    protected String SalesPrice3 = "0.00";
    //包装方案3倍数
    protected String SalesQua3;
    //包装方案4
    protected String SalesPrice4 = "0.00";
    //送货期限
    protected int DeliveryDateCount = 7;
    //详细说明类型
    protected String DescribeType;
    //其他详细说明
    protected String Describe;
    //国标码
    @Collate("NOCASE")
    protected String GBCode;
    //品牌
    protected String Brand;
    //上市日期
    protected String LaunchDate = "1970/01/01 00:00:00";
    //是否限购 0 不限购,1限购
    protected int IsPrivate = 0;
    //是否上传
    protected int IsWindow = 1;
    //计价方式
    protected int SalType = 0;
    //是否记录库存 0不记录 1记录
    protected int IsInventory = 1;
    //状态(1在售，2停售 3删除 4推荐)
    protected int Status = 1;
    //单位
    protected String Unit = "件";
    // 拼音前三个字母
    @Collate("NOCASE")
    protected String PCode;
    // 上次购买日期
    protected String LastDate;
    // 创建人名称
    protected String CreateName;
    // 当前门店配置商品阶梯价格最低价
    protected String MinSalesPrice;
    // 商品最后销售价
    protected String LastSalePrice;
    // 商品最后销售日期
    protected String LastSaleDate;
    //商品最后入库价
    protected String LastPurPrice;
    // 商品最后入库单位
    protected String LastPurUnit;
    // 客户最后销售价
    protected String CustLastPrice;
    // 商品最后价格
    protected String LastPrice;
    /**
     * This field has no inline note. priceForType never reads it; DefPriceTypePosPrice selects
     * PosPrice instead, so the two are separate values.
     */
    protected String LastPosPrice;
    // 客户协议价
    protected String CustPrice;
    // 商品最后采购价
    protected String PurPrice;
    // 辅助米数
    protected String Ref = "1";
    // 商品单位的倍数
    protected int PUnitCount;
    // 商品单位
    protected String PUnit;
    // 输入方式，1 为扫码输入
    @Ignore
    protected int Type;
    // 该商品的成交量
    protected String TradeQua;
    // 该商品的成交笔数
    protected String TradeCount;
    // 该商品的浏览次数
    protected String BrowseCount;
    // 该商品的浏览量
    protected String GoodsBrowseCount;
    // 该商品被多少顾客收藏
    protected String GoodsFavoriteQua;
    // 简要描述
    protected String GoodsAttribute;
    // 分类名
    protected String ClassName;
    // 颜色名称
    protected String ColorName;
    // 尺寸名称
    protected String SizeName;
    // 款式名称
    protected String GoodsStylesName;
    //款式
    protected String GoodsStyles;
    //上下架状态
    protected String UpAndDownStatus;
    //商品是否收藏
    protected String IsFavorite;
    //是否统计顾客浏览轨迹
    protected int IsTrace;
    //购物车数量
    protected String ImCartQua;
    //规格类型
    protected int Skus;
    //SKU的规格编号 例如"1,2;1;2" 属性1规格1，2;属性2规格1;属性2规格2
    protected String SkuCodes;
    //SKU的属性名称  编号，属性名称
    protected String SkuAttributes;
    //SKU的属性值 属性编号，规格编号，值
    protected String SkuAttributeValues;
    /**
     * The sort key is stored as text with a default of "10". Nothing in this class parses or
     * compares it.
     */
    protected String SortBy = "10";
    protected String Remark;
    // 包装信息，由 PUnit 和 Ref 生成
    @Ignore
    protected PackageModel PackageModel;

    //库存单价
    protected String BalPrice;
    //销售价
    protected String PosPrice;

    //供应商名称
    protected String SuppName;
    //供应商商品标识
    protected String SuppGoodsCode;
    //供应商商户标识
    protected String SuppEntID;
    //供应商标识
    protected String SuppID;
    // 供应商商品ID
    protected String SuppGoodsID;
    //商品别名
    protected String GoodsAlias;

    /**
     * The ID and date fields from here down are plain strings with accessors. IsEnable is text,
     * unlike the int flags above, so it has no boolean helper and callers must compare the string
     * themselves.
     */
    protected String BaseID;
    protected String BlockID;
    protected String ShelfID;
    protected String LocationID;
    protected String LocationName;
    protected String City;
    protected String Province;
    protected String IsEnable;
    protected String CreatedDate;
    protected String ModifyDate;
    //是否显示库存
    protected int IsShowBalQua;
    /**
     * This is separate from LocationID and LocationName. No method here derives one from the
     * others.
     */
    protected String Location;
    @Ignore
    protected List<SpecType> SpecTypeList;
    /**
     * This is also transient. getSpecTypeValueList rebuilds it from SkuAttributeValues alone and
     * replaces whatever setSpecTypeValueList stored.
     */
    @Ignore
    protected List<SpecTypeValue> SpecTypeValueList;

    protected String GoodsVideo;

    /**
     * Used as the initial value of GoodsCoverImg, so a new instance has a non-null cover image
     * until a setter replaces it.
     */
    public static final String GOODS_DEFAULT_IMAGE = "http://cdn.goods.example/image/goods_default.png";

    /**
     * These string codes match the int values in SkusSpec. Skus itself is an int, so comparing
     * Skus with these constants needs a conversion; isNoneSku compares with the literal 0 instead.
     */
    public static final String SKUS_NONE_SPEC = "0";//无规格
    public static final String SKUS_SINGLE_SPEC = "1";//单规格
    public static final String SKUS_DOUBLE_SPEC = "2";//多规格

    /**
     * This equals the value isBarcodeInput tests for in Type.
     */
    public static final int BARCODE_INPUT_TYPE = 1; //扫码输入

    public static final int TRADED = 1;

    /**
     * With SOURCE retention the compiler drops this annotation, so it is only a source-level
     * marker for int parameters or fields that carry Skus values. Its members repeat the SKUS_*
     * string codes as ints.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SkusSpec {
        int SKUS_NONE_SPEC = 0;
        int SKUS_SINGLE_SPEC = 1;
        int SKUS_DOUBLE_SPEC = 2;
    }

    public int getAllCount() {
        return AllCount;
    }

    public void setAllCount(int allCount) {
        AllCount = allCount;
    }

    public String getCurrentDate() {
        return CurrentDate;
    }

    public void setCurrentDate(String currentDate) {
        CurrentDate = currentDate;
    }

    public String getShopID() {
        return ShopID;
    }

    public void setShopID(String shopID) {
        ShopID = shopID;
    }

    public String getBalQua() {
        return BalQua;
    }

    public void setBalQua(String balQua) {
        BalQua = balQua;
    }

    public String getTotalBalQua() {
        return TotalBalQua;
    }

    public void setTotalBalQua(String totalBalQua) {
        TotalBalQua = totalBalQua;
    }

    /**
     * Returns true for null, for the empty string, or for the exact text "0". The test compares
     * strings, so "0.00", "0.0" or a negative value such as "-3" count as stock present.
     */
    public boolean isBalQuaEmpty() {
        if (TextUtils.isEmpty(BalQua) || "0".equals(BalQua)) {
            return true;
        }
        return false;
    }

    public String getEntID() {
        return EntID;
    }

    public void setEntID(String entID) {
        EntID = entID;
    }

    public String getGoodsCoverImg() {
        return GoodsCoverImg;
    }

    public void setGoodsCoverImg(String goodsCoverImg) {
        GoodsCoverImg = goodsCoverImg;
    }

    public String getGoodsImgList() {
        return GoodsImgList;
    }

    public void setGoodsImgList(String goodsImgList) {
        GoodsImgList = goodsImgList;
    }

    public String getGoodsName() {
        return GoodsName;
    }

    public void setGoodsName(String goodsName) {
        GoodsName = goodsName;
    }

    public String getClassID() {
        return ClassID;
    }

    public void setClassID(String classID) {
        ClassID = classID;
    }

    public String getGoodsCode() {
        return GoodsCode;
    }

    public void setGoodsCode(String goodsCode) {
        GoodsCode = goodsCode;
    }

    public String getSalesPrice() {
        return SalesPrice;
    }

    public void setSalesPrice(String salesPrice) {
        SalesPrice = salesPrice;
    }

    public String getSalesPrice1() {
        return SalesPrice1;
    }

    public void setSalesPrice1(String salesPrice1) {
        SalesPrice1 = salesPrice1;
    }

    public String getSalesQua1() {
        return SalesQua1;
    }

    public void setSalesQua1(String salesQua1) {
        SalesQua1 = salesQua1;
    }

    public String getSalesPrice2() {
        return SalesPrice2;
    }

    public void setSalesPrice2(String salesPrice2) {
        SalesPrice2 = salesPrice2;
    }

    public String getSalesQua2() {
        return SalesQua2;
    }

    public void setSalesQua2(String salesQua2) {
        SalesQua2 = salesQua2;
    }

    public String getSalesPrice3() {
        return SalesPrice3;
    }

    public void setSalesPrice3(String salesPrice3) {
        SalesPrice3 = salesPrice3;
    }

    public String getSalesQua3() {
        return SalesQua3;
    }

    public void setSalesQua3(String salesQua3) {
        SalesQua3 = salesQua3;
    }

    public int getDeliveryDateCount() {
        return DeliveryDateCount;
    }

    public void setDeliveryDateCount(int deliveryDateCount) {
        DeliveryDateCount = deliveryDateCount;
    }

    /**
     * Only the exact text "2" in DescribeType counts. Null or any other code gives false, so
     * callers treat Describe as ordinary text.
     */
    public boolean isDescribeUrl() {
        return ("2").equals(getDescribeType());
    }

    public String getDescribeType() {
        return DescribeType;
    }

    public void setDescribeType(String describeType) {
        DescribeType = describeType;
    }

    public String getDescribe() {
        return Describe;
    }

    public void setDescribe(String describe) {
        Describe = describe;
    }

    public String getGBCode() {
        return GBCode;
    }

    public void setGBCode(String GBCode) {
        this.GBCode = GBCode;
    }

    public String getBrand() {
        return Brand;
    }

    public void setBrand(String brand) {
        Brand = brand;
    }

    public String getLaunchDate() {
        return LaunchDate;
    }

    public void setLaunchDate(String launchDate) {
        LaunchDate = launchDate;
    }

    public int getIsPrivate() {
        return IsPrivate;
    }

    public void setIsPrivate(int isPrivate) {
        IsPrivate = isPrivate;
    }

    public int getIsWindow() {
        return IsWindow;
    }

    public void setIsWindow(int isWindow) {
        IsWindow = isWindow;
    }

    public int getIsInventory() {
        return IsInventory;
    }

    public void setIsInventory(int isInventory) {
        IsInventory = isInventory;
    }

    /**
     * Only 1 means inventory is recorded. The field defaults to 1, and 0 or any other value gives
     * false.
     */
    public boolean isInventory() {
        return IsInventory == 1;
    }

    public String getIsEnable() {
        return IsEnable;
    }

    public void setIsEnable(String isEnable) {
        IsEnable = isEnable;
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

    public String getGoodsStyles() {
        return GoodsStyles;
    }

    public void setGoodsStyles(String goodsStyles) {
        GoodsStyles = goodsStyles;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    /**
     * GoodsTypeID drives isPackage (value 3) and isWeighing (value 7). The int default of 0
     * matches neither, so a new record counts as an ordinary item.
     */
    protected int GoodsTypeID;

    public int getGoodsTypeID() {
        return GoodsTypeID;
    }

    public void setGoodsTypeID(int goodsTypeID) {
        GoodsTypeID = goodsTypeID;
    }

    /**
     * Only Status 1 counts as on sale. Status 4 (RECOMMENDED in GoodsStatus) returns false here
     * even though it is not a halted or deleted state.
     */
    public boolean isSale() {
        return Status == 1;
    }

    public String getGoodsAttribute() {
        return GoodsAttribute;
    }

    public void setGoodsAttribute(String goodsAttribute) {
        GoodsAttribute = goodsAttribute;
    }

    public String getUnit() {
        return Unit;
    }

    public void setUnit(String unit) {
        Unit = unit;
    }

    public String getClassName() {
        return ClassName;
    }

    public void setClassName(String className) {
        ClassName = className;
    }

    public String getColorName() {
        return ColorName;
    }

    public void setColorName(String colorName) {
        ColorName = colorName;
    }

    public String getSizeName() {
        return SizeName;
    }

    public void setSizeName(String sizeName) {
        SizeName = sizeName;
    }

    public String getGoodsStylesName() {
        return GoodsStylesName;
    }

    public void setGoodsStylesName(String goodsStylesName) {
        GoodsStylesName = goodsStylesName;
    }

    public String getTradeQua() {
        return TradeQua;
    }

    public void setTradeQua(String tradeQua) {
        TradeQua = tradeQua;
    }

    public String getTradeCount() {
        return TradeCount;
    }

    public void setTradeCount(String tradeCount) {
        TradeCount = tradeCount;
    }

    public String getGoodsBrowseCount() {
        return GoodsBrowseCount;
    }

    public void setGoodsBrowseCount(String goodsBrowseCount) {
        GoodsBrowseCount = goodsBrowseCount;
    }

    public String getGoodsFavoriteQua() {
        return GoodsFavoriteQua;
    }

    public void setGoodsFavoriteQua(String goodsFavoriteQua) {
        GoodsFavoriteQua = goodsFavoriteQua;
    }

    public String getProvince() {
        return Province;
    }

    public void setProvince(String province) {
        Province = province;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        City = city;
    }

    public String getUnitName() {
        return UnitName;
    }

    public void setUnitName(String unitName) {
        UnitName = unitName;
    }

    /**
     * Kept apart from Unit, which has its own default. No method copies one into the other.
     */
    protected String UnitName;

    public String getUpAndDownStatus() {
        return UpAndDownStatus;
    }

    /**
     * True only for the exact string "1". Null or any other text means off, so a record whose
     * status was never set reads as not listed.
     */
    public boolean isUpAndDownStatus() {
        return ("1").equals(UpAndDownStatus);
    }

    public void setUpAndDownStatus(String upAndDownStatus) {
        UpAndDownStatus = upAndDownStatus;
    }

    public String getIsFavorite() {
        return IsFavorite;
    }

    public void setIsFavorite(String isFavorite) {
        IsFavorite = isFavorite;
    }

    /**
     * String flag: only "1" counts, and null means not favourited.
     */
    public boolean isFavorite() {
        return "1".equals(IsFavorite);
    }

    public int getIsTrace() {
        return IsTrace;
    }

    public void setIsTrace(int isTrace) {
        IsTrace = isTrace;
    }

    public String getBrowseCount() {
        return BrowseCount;
    }

    public void setBrowseCount(String browseCount) {
        BrowseCount = browseCount;
    }

    public String getImCartQua() {
        return ImCartQua;
    }

    public void setImCartQua(String imCartQua) {
        ImCartQua = imCartQua;
    }

    public String getRef() {
        return Ref;
    }

    public void setRef(String ref) {
        Ref = ref;
    }

    public int getSkus() {
        return Skus;
    }

    public void setSkus(int skus) {
        Skus = skus;
    }

    /**
     * A new instance has Skus 0 and is therefore treated as having no specs until setSkus changes
     * it. Values 1 and 2 match SKUS_SINGLE_SPEC and SKUS_DOUBLE_SPEC.
     */
    public boolean isNoneSku() {
        return Skus == 0;
    }

    public String getSortBy() {
        return SortBy;
    }

    public void setSortBy(String sortBy) {
        SortBy = sortBy;
    }

    public String getPUnit() {
        return PUnit;
    }

    public void setPUnit(String PUnit) {
        this.PUnit = PUnit;
    }


    public String getSkuAttributes() {
        return SkuAttributes;
    }

    public void setSkuAttributes(String skuAttributes) {
        SkuAttributes = skuAttributes;
    }

    public String getSkuAttributeValues() {
        return SkuAttributeValues;
    }

    public void setSkuAttributeValues(String skuAttributeValues) {
        SkuAttributeValues = skuAttributeValues;
    }

    /**
     * These constants are independent of GoodsTypeID; no method in this class compares either
     * field against them.
     */
    public interface GoodsType {
        int NO_ALL_DELETE = 0; // 商品不全字段
        int ALL_DELETE = 1; // 商品全字段
    }

    public String getCustPrice() {
        return CustPrice;
    }

    public void setCustPrice(String custPrice) {
        CustPrice = custPrice;
    }

    public String getSalesPrice4() {
        return SalesPrice4;
    }

    public void setSalesPrice4(String salesPrice4) {
        SalesPrice4 = salesPrice4;
    }


    public String getCustLastPrice() {
        return CustLastPrice;
    }

    public void setCustLastPrice(String custLastPrice) {
        CustLastPrice = custLastPrice;
    }

    public String getLastSalePrice() {
        return LastSalePrice;
    }

    public void setLastSalePrice(String lastSalePrice) {
        LastSalePrice = lastSalePrice;
    }

    public String getLastSaleDate() {
        return LastSaleDate;
    }

    public void setLastSaleDate(String lastSaleDate) {
        LastSaleDate = lastSaleDate;
    }

    public String getLastPosPrice() {
        return LastPosPrice;
    }

    public void setLastPosPrice(String lastPosPrice) {
        LastPosPrice = lastPosPrice;
    }

    public String getLastPrice() {
        return LastPrice;
    }

    public void setLastPrice(String lastPrice) {
        LastPrice = lastPrice;
    }

    public String getLastPurPrice() {
        return LastPurPrice;
    }

    public void setLastPurPrice(String lastPurPrice) {
        LastPurPrice = lastPurPrice;
    }

    public String getLastPurUnit() {
        return LastPurUnit;
    }

    public void setLastPurUnit(String lastPurUnit) {
        LastPurUnit = lastPurUnit;
    }

    public String getMinSalesPrice() {
        return MinSalesPrice;
    }

    public void setMinSalesPrice(String minSalesPrice) {
        MinSalesPrice = minSalesPrice;
    }

    public String getLastDate() {
        return LastDate;
    }

    public void setLastDate(String lastDate) {
        LastDate = lastDate;
    }

    public String getCreateName() {
        return CreateName;
    }

    public void setCreateName(String createName) {
        CreateName = createName;
    }

    public String getPCode() {
        return PCode;
    }

    public void setPCode(String PCode) {
        this.PCode = PCode;
    }

    public String getClassCode() {
        return ClassCode;
    }

    public void setClassCode(String classCode) {
        ClassCode = classCode;
    }

    //所有父级编号
    protected String ClassCode;


    /**
     * The codes match the Status field. ALL (0) never equals the default Status of 1, and isSale
     * only accepts ON_SALE.
     */
    public interface GoodsStatus {
        int ALL = 0; // 所有
        int ON_SALE = 1; // 销售中
        int HALT_THE_SALES = 2; // 停售中
        int DELETE = 3; // 已删除
        int RECOMMENDED = 4;// 推荐
    }

    public String getPurPrice() {
        return PurPrice;
    }

    public void setPurPrice(String purPrice) {
        PurPrice = purPrice;
    }

    public String getSkuCodes() {
        return SkuCodes;
    }

    public void setSkuCodes(String skuCodes) {
        SkuCodes = skuCodes;
    }


    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public boolean isBarcodeInput() {
        return Type == 1;
    }

    public int getIsShowBalQua() {
        return IsShowBalQua;
    }

    public void setIsShowBalQua(int isShowBalQua) {
        IsShowBalQua = isShowBalQua;
    }

    /**
     * Defaults to hidden: the int field starts at 0 and only 1 turns it on.
     */
    public boolean isShowBalQua() {
        return IsShowBalQua == 1;
    }

    public String getSuppName() {
        return SuppName;
    }

    public void setSuppName(String suppName) {
        SuppName = suppName;
    }

    public String getSuppGoodsCode() {
        return SuppGoodsCode;
    }

    public void setSuppGoodsCode(String suppGoodsCode) {
        SuppGoodsCode = suppGoodsCode;
    }

    public String getSuppEntID() {
        return SuppEntID;
    }

    public void setSuppEntID(String suppEntID) {
        SuppEntID = suppEntID;
    }

    public String getSuppID() {
        return SuppID;
    }

    public void setSuppID(String suppID) {
        SuppID = suppID;
    }

    public String getSuppGoodsID() {
        return SuppGoodsID;
    }

    public void setSuppGoodsID(String suppGoodsID) {
        SuppGoodsID = suppGoodsID;
    }

    public String getGoodsAlias() {
        return GoodsAlias;
    }

    public void setGoodsAlias(String goodsAlias) {
        GoodsAlias = goodsAlias;
    }

    public String getLocation() {
        return Location;
    }

    public void setLocation(String location) {
        Location = location;
    }

    public String getBalPrice() {
        return BalPrice;
    }

    public void setBalPrice(String balPrice) {
        BalPrice = balPrice;
    }

    public String getPosPrice() {
        return PosPrice;
    }

    public void setPosPrice(String posPrice) {
        PosPrice = posPrice;
    }

    public String getBaseID() {
        return BaseID;
    }

    public void setBaseID(String baseID) {
        BaseID = baseID;
    }

    public String getBlockID() {
        return BlockID;
    }

    public void setBlockID(String blockID) {
        BlockID = blockID;
    }

    public String getShelfID() {
        return ShelfID;
    }

    public void setShelfID(String shelfID) {
        ShelfID = shelfID;
    }

    public String getLocationID() {
        return LocationID;
    }

    public void setLocationID(String locationID) {
        LocationID = locationID;
    }

    public String getLocationName() {
        return LocationName;
    }

    public void setLocationName(String locationName) {
        LocationName = locationName;
    }

    public int getPUnitCount() {
        return PUnitCount;
    }

    public void setPUnitCount(int PUnitCount) {
        this.PUnitCount = PUnitCount;
    }

    /**
     * Builds a fresh three-element array on every call. Index i pairs with index i of
     * getSalesPriceArr, so index 0 is SalesQua1 with SalesPrice1. SalesQua2 and SalesQua3 have no
     * default, so entries 1 and 2 may be null.
     */
    public String[] getSalesQuaArr() {
        return new String[]{SalesQua1, SalesQua2, SalesQua3};
    }

    /**
     * Has the same order and length as getSalesQuaArr. SalesPrice4 is left out because there is no
     * matching quantity field; reach it through priceForType with DefPriceTypeSalePrice4.
     */
    public String[] getSalesPriceArr() {
        return new String[]{SalesPrice1, SalesPrice2, SalesPrice3};
    }

    public String getGoodsVideo() {
        return GoodsVideo;
    }

    public void setGoodsVideo(String goodsVideo) {
        GoodsVideo = goodsVideo;
    }

    public int getSalType() {
        return SalType;
    }

    public void setSalType(int salType) {
        SalType = salType;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    /**
     * Goods type 3 marks a package. It is exclusive with isWeighing because both read the same int
     * field.
     */
    public boolean isPackage() {
        return GoodsTypeID == 3;
    }

    /**
     * Parses SkuAttributes as "id,name" entries separated by ";" into SpecType objects. It then
     * attaches each "attributeID,optionID,value" entry of SkuAttributeValues to every SpecType
     * with that ID. For example, attributes "1,Color;2,Size" with values "1,1,Red;2,1,L;2,2,XL"
     * give Color with one value and Size with two.
     */
    public List<SpecType> getSpecTypeList() {
        // A new list replaces the field before any parsing. Every call returns a separate list,
        // and anything set earlier is lost.
        this.SpecTypeList = new ArrayList<>();
        if (TextUtils.isEmpty(SkuAttributes)) return SpecTypeList;

        String[] skuAttrArr = SkuAttributes.split(";");
        String semicolon = ",";
        // The separator is chosen from the first attribute entry only: a full-width comma there
        // switches the whole parse to it. The same choice also applies to SkuAttributeValues, so
        // value entries written with the other comma split into one piece and are dropped.
        if (skuAttrArr[0].contains("，")) {
            semicolon = "，";
        }

        for (String key : skuAttrArr) {
            String[] attrKey = key.split(semicolon);
            // Entries that do not split into exactly two parts are skipped without error. An
            // attribute name containing the separator, for example "3,Red,Blue", gives three parts
            // and disappears.
            if (attrKey.length == 2) {
                SpecType specType = new SpecType();
                specType.setAttributeID(attrKey[0]);
                specType.setAttributeName(attrKey[1]);
                this.SpecTypeList.add(specType);
            }
        }

        // With attributes present but no values, the SpecTypes are returned with no values
        // attached.
        if (TextUtils.isEmpty(SkuAttributeValues)) return SpecTypeList;
        String[] skuAttrValueArr = SkuAttributeValues.split(";");
        for (String val : skuAttrValueArr) {
            String[] valuekey = val.split(semicolon);//拆分出属性编号、规格编号、规格内容
            // Only three-part entries are used; a value text containing the separator makes four
            // parts and is skipped.
            if (valuekey.length == 3) {
                String attributeID = valuekey[0];
                String optionID = valuekey[1];
                String value = valuekey[2];

                // A value whose attribute ID matches no parsed SpecType is dropped. If two
                // SpecTypes share an ID, each gets its own SpecTypeValue copy.
                for (SpecType specType : SpecTypeList) {
                    if (specType.getAttributeID().equals(attributeID)) {
                        SpecTypeValue specTypeValue = new SpecTypeValue();
                        specTypeValue.setAttributeID(attributeID);
                        specTypeValue.setOptionID(optionID);
                        specTypeValue.setValue(value);
                        specType.addSpecTypeValue(specTypeValue);
                    }
                }
            }
        }
        return SpecTypeList;
    }

    public void setSpecTypeList(List<SpecType> specTypeList) {
        SpecTypeList = specTypeList;
    }

    /**
     * Returns the flat list of every well-formed "attributeID,optionID,value" entry, whether or
     * not a matching attribute exists. Unlike getSpecTypeList, it picks the separator from its own
     * first entry.
     */
    public List<SpecTypeValue> getSpecTypeValueList() {
        this.SpecTypeValueList = new ArrayList<>();
        if (TextUtils.isEmpty(SkuAttributeValues)) return SpecTypeValueList;

        String[] skuAttrValueArr = SkuAttributeValues.split(";");
        String semicolon = ",";
        // Only the first entry decides between the ASCII and the full-width comma. Later entries
        // using the other one split into one part and fail the length check below.
        if (skuAttrValueArr[0].contains("，")) {
            semicolon = "，";
        }
        for (String val : skuAttrValueArr) {
            String[] valuekey = val.split(semicolon);//拆分出属性编号、规格编号、规格内容
            if (valuekey.length == 3) {
                SpecTypeValue specTypeValue = new SpecTypeValue();
                specTypeValue.setAttributeID(valuekey[0]);
                specTypeValue.setOptionID(valuekey[1]);
                specTypeValue.setValue(valuekey[2]);
                this.SpecTypeValueList.add(specTypeValue);
            }
        }
        return SpecTypeValueList;
    }

    public void setSpecTypeValueList(List<SpecTypeValue> specTypeValueList) {
        SpecTypeValueList = specTypeValueList;
    }

    /**
     * type(int) maps integers by declaration order, so the constants must stay in this order.
     * Inserting one in the middle would shift every stored integer onto a different price.
     */
    public enum DefPriceType {
        DefPriceTypeSalePrice, // <售价
        DefPriceTypeSalePrice1,// <售价方案1
        DefPriceTypeSalePrice2,// <售价方案2
        DefPriceTypeSalePrice3,// <售价方案3
        DefPriceTypeSalePrice4,    // <售价方案4
        DefPriceTypeBalPrice,  // <库存价
        /**
         * This selects the PosPrice field, not LastPosPrice.
         */
        DefPriceTypePosPrice;

        /**
         * default -> DefPriceTypeSalePrice
         */
        public static DefPriceType type(int type) {
            // Any index outside 0..6 falls back to DefPriceTypeSalePrice. For example, type(5)
            // gives DefPriceTypeBalPrice, while type(7) and type(-1) both give
            // DefPriceTypeSalePrice.
            DefPriceType defType = DefPriceType.DefPriceTypeSalePrice;
            if (type >= 0 && type < DefPriceType.values().length) {
                defType = DefPriceType.values()[type];
            }
            return defType;
        }
    }

    /**
     * The conditional chain picks the field that matches type. A null type or
     * DefPriceTypeSalePrice ends at the last branch and reads SalesPrice. An empty or null field
     * becomes zero through getDefPrice, so DefPriceTypeBalPrice on a record with no BalPrice
     * returns 0.
     */
    public BigDecimal priceForType(BaseGoods.DefPriceType type) {
        return type == DefPriceType.DefPriceTypeSalePrice1 ? getDefPrice(getSalesPrice1()) : //售价方案1
                type == DefPriceType.DefPriceTypeSalePrice2 ? getDefPrice(getSalesPrice2()) : //售价方案2
                        type == DefPriceType.DefPriceTypeSalePrice3 ? getDefPrice(getSalesPrice3()) : //售价方案3
                                type == DefPriceType.DefPriceTypeSalePrice4 ? getDefPrice(getSalesPrice4()) : //售价方案4
                                        type == DefPriceType.DefPriceTypeBalPrice ? getDefPrice(getBalPrice()) :     //库存价
                                                type == DefPriceType.DefPriceTypePosPrice ? getDefPrice(getPosPrice()) : getDefPrice(getSalesPrice()); //售价
    }

    public BigDecimal priceForType(BaseGoods.DefPriceType type, BigDecimal withDiscount) {
        // A null discount is replaced with 1 before it reaches the calculator; a caller-supplied
        // value goes through unchanged.
        if (null == withDiscount) {
            withDiscount = new BigDecimal(1);
        }
        // This repeats the selection of the one-argument overload. A new DefPriceType constant
        // must be added to both chains, or it silently falls through to SalesPrice.
        BigDecimal defPrice = type == DefPriceType.DefPriceTypeSalePrice1 ? getDefPrice(getSalesPrice1()) : //售价方案1
                type == DefPriceType.DefPriceTypeSalePrice2 ? getDefPrice(getSalesPrice2()) : //售价方案2
                        type == DefPriceType.DefPriceTypeSalePrice3 ? getDefPrice(getSalesPrice3()) : //售价方案3
                                type == DefPriceType.DefPriceTypeSalePrice4 ? getDefPrice(getSalesPrice4()) : //售价方案4
                                        type == DefPriceType.DefPriceTypeBalPrice ? getDefPrice(getBalPrice()) :     //库存价
                                                type == DefPriceType.DefPriceTypePosPrice ? getDefPrice(getPosPrice()) : getDefPrice(getSalesPrice()); //售价

        // A new BizCalculator is created on each call, and the discounted result comes entirely
        // from calcPriceWithDiscount.
        BigDecimal filPrice = new BizCalculator().calcPriceWithDiscount(defPrice, withDiscount);
        return filPrice;
    }

    /**
     * Null or zero-length text gives BigDecimal 0. Any other text goes straight to the BigDecimal
     * string constructor, so "12.50" keeps scale 2. " " or "abc" has length above 0 and throws
     * NumberFormatException to the caller of priceForType.
     */
    protected BigDecimal getDefPrice(String priceValue) {
        BigDecimal defPrice = new BigDecimal(0);
        if (null != priceValue && priceValue.length() > 0) {
            defPrice = new BigDecimal(priceValue);
        }
        return defPrice;
    }

    public PackageModel getPackageModel() {
        PackageModel = new PackageModel();
        PackageModel.setPUnit(this.getPUnit());
        PackageModel.setRef(this.getRef());
        return PackageModel;
    }

    //散称商品
    public boolean isWeighing() {
        // Goods type 7 marks weighed goods; a record can be this or a package, never both.
        return GoodsTypeID == 7;
    }

}
