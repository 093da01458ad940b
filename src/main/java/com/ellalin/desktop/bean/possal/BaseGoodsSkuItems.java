/*
 * Holds one goods line with its identity, unit and quantity fields, seven alternative price
 * strings, amounts and promotion-plan data, plus in-memory lists marked with the ORM's Ignore
 * annotation. Prices and quantities are kept as strings and become BigDecimal only inside
 * priceForType, through getDefPrice, which maps a null or empty price to zero. Spec data are
 * decoded from the semicolon-separated SkuItems, SkuAttributes and SkuAttributeValues strings each
 * time a spec getter runs, and the decoded result is written back into its field. DefPriceType
 * picks which price field feeds pricing, and clearPlanInfo resets the promotion-plan fields
 * together.
 */
package com.ellalin.desktop.bean.possal;

import android.text.TextUtils;

import com.ellalin.desktop.bean.goods.GoodsBasePrice;
import com.ellalin.desktop.bean.goods.GoodsPUnit;
import com.ellalin.desktop.bean.goods.Sku;
import com.ellalin.desktop.bean.goods.SpecType;
import com.ellalin.desktop.bean.goods.SpecTypeValue;
import com.ellalin.desktop.module.promotion.bean.GradientBean;
import com.ellalin.desktop.module.sales.bean.bom.BomGoodsSkuItems;
import com.ellalin.desktop.module.sales.calcbiz.BizCalculator;
import com.litesuits.orm.db.annotation.Ignore;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Most state is plain mutable fields behind getters and setters, so nothing here checks that
 * amounts, prices and quantities agree with one another; only the spec getters and the price
 * methods derive values.
 */
public class BaseGoodsSkuItems {


    /**
     * Counts as the basic unit when PQua is null, or when the PQua calculator's compareTo reports
     * it equal to "0". The comparison itself is left to BizCalculator, so how strings such as
     * "0.00" are treated depends on that calculator.
     */
    public boolean isBasicUnit() {
        String pqua = getPQua();
        return pqua == null || new BizCalculator().getPQuaCalculator().compareTo(pqua, "0") == 0;
    }

    public static final int BARCODE_INPUT_TYPE = 1;//标识为条码枪或软件手动输入码的类型

    protected String SheetID;
    protected int ItemID;
    protected String GoodsID;
    protected String GoodsCode;
    protected int PUnitCount;
    protected String GoodsCoverImg;
    protected String GoodsName;
    protected int GoodsTypeID;
    protected int SalType;
    protected int LocalSalType;
    protected String SkuID;
    protected String SkuCode;
    protected String SkuItems;
    protected String Unit;
    protected String PUnit;
    protected String SalesPrice;
    protected String SalesPrice1;
    protected String SalesPrice2;
    protected String SalesPrice3;
    protected String SalesPrice4;
    protected String BalPrice;
    protected String PosPrice;
    protected String CostPrice;
    protected String Ref;
    protected String PUnitPrice;
    protected String PQua;
    protected String MQua;
    protected String Qua;                   // 剩余/消耗 数量
    protected String RefundQua;             //售后已退货的数量
    protected String MaxQua;                // 最大值
    protected String Price;//当前单价
    protected String SalesAmo;//原价金额
    protected String Amo;//当前金额
    protected String DisAmo;//优惠金额 优惠金额 = 原价金额 - 当前金额
    protected String Discount;//商品优惠
    protected int FillItemID;//PromotePlan 填充赠品，填充商品ID对应的ItemID
    protected int GoodsItemID;//PromotePlan 填充赠品，本身商品ItemID
    protected int ParentItemID;//PromotePlan 填充赠品，父商品ID
    protected String ParentGoodsID;//PromotePlan 填充赠品，父商品ID
    protected String Remark;//备注
    protected String CreatedDate;//创建时间
    protected String CreatedBy;//创建人
    protected String ModifyDate;//更新时间
    protected String ModifyBy;//更新人
    protected int Skus;
    protected String SkuAttributes;
    protected String SkuAttributeValues;
    protected int mCount;//model计数，在购物车里面
    protected String PSalesPrice;
    protected String SumQua;        //该行卡销的总数量
    protected String PR_OverQua;
    protected String SumAmo;        //卡销累计本行折扣金额
    protected String PR_OverAmo;    //卡销超额部分价格
    protected String PD_Discount;
    protected String PR_VipClassList;
    protected String PR_GoodsList;
    protected String PlanUnit;  //计划单位或者别的类型单位
    protected String PlanDescribe;
    protected String PlanPrice;
    protected String PD_GiftAmo;//赠品赠送金额
    protected String CardItemID;
    protected String PromotePlanSheetID;
    protected String PlanName;
    protected String PlanTag;
    protected int PlanType;
    protected int PR_Circle;   //发券周期
    protected boolean IsLastReducePlanItems;
    /**
     * Fields carrying the ORM's Ignore annotation are not mapped to table columns, so they live
     * only in memory and must be refilled after an item is loaded.
     */
    @Ignore
    protected int Type;
    protected String EditPrice;
    protected boolean mIsPlanGift;//是不是赠品

    protected String gifAmo;//赠送金额，主要用于储值赠送

    protected int LimitEditPrice;//0不限制 ，1限制
    protected int LimitEditDiscount;//0不限制 ，1限制

    protected int changePrice;//0不可以改，1才可以改

    @Ignore
    protected String GradientStr;//梯度价格，暂存于此
    @Ignore
    protected boolean IsSelectedPlanGoods;//计划赠品该商品是否被选中，即：是否能赠送
    @Ignore
    protected List<GradientBean> mGradientBeanList;
    /**
     * Doubles as a cache: getSpec1 overwrites it whenever SkuItems yields a valid first entry, and
     * otherwise returns whatever was set last.
     */
    @Ignore
    protected SpecTypeValue Spec1;
    @Ignore
    protected SpecTypeValue Spec2;
    @Ignore
    protected List<Sku> SkuList;
    @Ignore
    protected List<GoodsPUnit> GoodsPUnitList;
    /**
     * Reached through setGoodsPUnit and getGoodsPUnit, whose names lack the numeric suffix.
     */
    @Ignore
    protected GoodsPUnit GoodsPUnit_2;//对应GoodsPUnit表PUnitID = PUnit，为了当前数量转换主数量
    @Ignore
    protected List<SpecType> SpecTypeList;
    @Ignore
    protected List<SpecTypeValue> SpecTypeValueList;
    @Ignore
    protected List<GoodsBasePrice> mGoodsBasePriceList;

    @Ignore
    protected List<BomGoodsSkuItems> bomGoodsSkuItemsList;//加工品和组合品需要修改成副商品的数量



    public List<BomGoodsSkuItems> getBomGoodsSkuItemsList() {
        return bomGoodsSkuItemsList;
    }

    public void setBomGoodsSkuItemsList(List<BomGoodsSkuItems> bomGoodsSkuItemsList) {
        this.bomGoodsSkuItemsList = bomGoodsSkuItemsList;
    }

    /**
     * Creates the list on first use, so items can be added before any setter has run. Duplicates
     * are kept, and a later setBomGoodsSkuItemsList call replaces the whole list, including
     * anything added here.
     */
    public void addBomGoodsSkuItems(BomGoodsSkuItems bomGoodsSkuItems) {
        if (bomGoodsSkuItemsList == null) {
            bomGoodsSkuItemsList = new ArrayList<>();
        }
        bomGoodsSkuItemsList.add(bomGoodsSkuItems);
    }

    public String getSheetID() {
        return SheetID;
    }

    public void setSheetID(String sheetID) {
        SheetID = sheetID;
    }

    public int getItemID() {
        return ItemID;
    }

    public void setItemID(int itemID) {
        ItemID = itemID;
    }


    public String getGoodsID() {
        return GoodsID;
    }

    public void setGoodsID(String goodsID) {
        GoodsID = goodsID;
    }

    public String getGoodsCode() {
        return GoodsCode;
    }

    public void setGoodsCode(String goodsCode) {
        GoodsCode = goodsCode;
    }

    public int getPUnitCount() {
        return PUnitCount;
    }

    public void setPUnitCount(int PUnitCount) {
        this.PUnitCount = PUnitCount;
    }

    public String getGoodsCoverImg() {
        return GoodsCoverImg;
    }

    public void setGoodsCoverImg(String goodsCoverImg) {
        GoodsCoverImg = goodsCoverImg;
    }

    public String getGoodsName() {
        return GoodsName;
    }

    public void setGoodsName(String goodsName) {
        GoodsName = goodsName;
    }

    public int getGoodsTypeID() {
        return GoodsTypeID;
    }

    public void setGoodsTypeID(int goodsTypeID) {
        GoodsTypeID = goodsTypeID;
    }

    /**
     * True only for GoodsTypeID 3; any other type ID, including the int default 0, is false.
     */
    public boolean isPackage(){
        return GoodsTypeID == 3;
    }

    /**
     * True only for GoodsTypeID 7.
     */
    public boolean isWeighing(){
        return GoodsTypeID == 7;
    }

    public int getSalType() {
        return SalType;
    }

    public void setSalType(int salType) {
        SalType = salType;
    }

    public int getLocalSalType() {
        return LocalSalType;
    }

    public void setLocalSalType(int localSalType) {
        LocalSalType = localSalType;
    }


    /**
     * Checks only SalType against SalesType.RETURN (-1); LocalSalType is not consulted.
     */
    public boolean isReturn() {
        return SalType == SalesType.RETURN;
    }

    public String getSkuID() {
        return SkuID;
    }

    public void setSkuID(String skuID) {
        SkuID = skuID;
    }

    public String getSkuCode() {
        return SkuCode;
    }

    public void setSkuCode(String skuCode) {
        SkuCode = skuCode;
    }

    public String getSkuItems() {
        return SkuItems;
    }

    public void setSkuItems(String skuItems) {
        SkuItems = skuItems;
    }


    public String getPR_VipClassList() {
        return PR_VipClassList;
    }

    public void setPR_VipClassList(String PR_VipClassList) {
        this.PR_VipClassList = PR_VipClassList;
    }

    public String getPR_OverAmo() {
        return PR_OverAmo;
    }

    public void setPR_OverAmo(String PR_OverAmo) {
        this.PR_OverAmo = PR_OverAmo;
    }

    public String getPR_OverQua() {
        return PR_OverQua;
    }

    public void setPR_OverQua(String PR_OverQua) {
        this.PR_OverQua = PR_OverQua;
    }

    public boolean isSelectedPlanGoods() {
        return IsSelectedPlanGoods;
    }

    public void setSelectedPlanGoods(boolean selectedPlanGoods) {
        IsSelectedPlanGoods = selectedPlanGoods;
    }

    public String getPlanDescribe() {
        return PlanDescribe;
    }

    public void setPlanDescribe(String planDescribe) {
        PlanDescribe = planDescribe;
    }

    public String getPR_GoodsList() {
        return PR_GoodsList;
    }

    public void setPR_GoodsList(String PR_GoodsList) {
        this.PR_GoodsList = PR_GoodsList;
    }

    public List<GradientBean> getGradientBeanList() {
        return mGradientBeanList;
    }

    public void setGradientBeanList(List<GradientBean> gradientBeanList) {
        mGradientBeanList = gradientBeanList;
    }

    public String getGradientStr() {
        return GradientStr;
    }

    public void setGradientStr(String gradientStr) {
        GradientStr = gradientStr;
    }

    public SpecTypeValue getSpec1() {
        // Parses only the first ";" entry of SkuItems, and only with the full-width comma as the
        // field separator, unlike getSpecTypeList, which also accepts an ASCII comma.
        if (SkuItems != null && SkuItems.length() > 0) {
            String[] skuItemsList = SkuItems.split(";");
            for (int i = 0; i < skuItemsList.length; ++i) {
                String[] skuItem = skuItemsList[i].split("，");
                // The entry must split into exactly three parts: attribute ID, option ID and
                // value. For example "1，2，Red;3，4，L" gives Spec1 with attribute 1, option 2 and
                // value Red. If the first entry has any other shape, later iterations never match
                // either, so the loop ends with no change.
                if (i == 0 && skuItem.length == 3) {
                    Spec1 = new SpecTypeValue();
                    Spec1.setAttributeID(skuItem[0]);
                    Spec1.setOptionID(skuItem[1]);
                    Spec1.setValue(skuItem[2]);
                    break;
                }
            }
        }
        // When SkuItems is null or empty, or its first entry is malformed, this returns the
        // previous Spec1, which may come from setSpec1 or an earlier call, or may be null.
        return Spec1;
    }

    public void setSpec1(SpecTypeValue spec1) {
        Spec1 = spec1;
    }

    /**
     * Same parsing as getSpec1 but for the second ";" entry; with "1，2，Red;3，4，L" it yields
     * attribute 3, option 4 and value L. If SkuItems has only one entry, the previous Spec2 is
     * returned unchanged.
     */
    public SpecTypeValue getSpec2() {
        if (SkuItems != null && SkuItems.length() > 0) {
            String[] skuItemsList = SkuItems.split(";");
            for (int i = 0; i < skuItemsList.length; ++i) {
                String[] skuItem = skuItemsList[i].split("，");
                if (i == 1 && skuItem.length == 3) {
                    Spec2 = new SpecTypeValue();
                    Spec2.setAttributeID(skuItem[0]);
                    Spec2.setOptionID(skuItem[1]);
                    Spec2.setValue(skuItem[2]);
                    break;
                }
            }
        }
        return Spec2;
    }

    public void setSpec2(SpecTypeValue spec2) {
        Spec2 = spec2;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public List<Sku> getSkuList() {
        return SkuList;
    }

    public void setSkuList(List<Sku> skuList) {
        SkuList = skuList;
    }

    public List<GoodsPUnit> getGoodsPUnitList() {
        return GoodsPUnitList;
    }

    public void setGoodsPUnitList(List<GoodsPUnit> goodsPUnitList) {
        GoodsPUnitList = goodsPUnitList;
    }

    public void setGoodsPUnit(GoodsPUnit goodsPUnit) {
        GoodsPUnit_2 = goodsPUnit;
    }

    public GoodsPUnit getGoodsPUnit() {
        return GoodsPUnit_2;
    }

    public List<GoodsBasePrice> getGoodsBasePriceList() {
        return mGoodsBasePriceList;
    }

    public void setGoodsBasePriceList(List<GoodsBasePrice> goodsBasePriceList) {
        mGoodsBasePriceList = goodsBasePriceList;
    }

    public String getUnit() {
        return Unit;
    }

    public void setUnit(String unit) {
        Unit = unit;
    }

    public String getPUnit() {
        return PUnit;
    }

    public void setPUnit(String PUnit) {
        this.PUnit = PUnit;
    }

    public int getSkus() {
        return Skus;
    }

    public void setSkus(int skus) {
        Skus = skus;
    }

    /**
     * Skus defaults to 0, so an item whose Skus was never set counts as having no spec.
     */
    public boolean isNoneSpec() {
        return Skus == 0;
    }

    public String getPUnitPrice() {
        return PUnitPrice;
    }

    public void setPUnitPrice(String PUnitPrice) {
        this.PUnitPrice = PUnitPrice;
    }

    public String getRef() {
        return Ref;
    }

    public void setRef(String ref) {
        Ref = ref;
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

    public String getQua() {
        return Qua;
    }

    public void setQua(String qua) {
        Qua = qua;
    }

    public String getRefundQua() {
        return RefundQua;
    }

    public void setRefundQua(String refundQua) {
        RefundQua = refundQua;
    }

    public String getMaxQua() {
        return MaxQua;
    }

    public void setMaxQua(String maxQua) {
        MaxQua = maxQua;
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

    public String getSalesPrice2() {
        return SalesPrice2;
    }

    public void setSalesPrice2(String salesPrice2) {
        SalesPrice2 = salesPrice2;
    }

    public String getSalesPrice3() {
        return SalesPrice3;
    }

    public void setSalesPrice3(String salesPrice3) {
        SalesPrice3 = salesPrice3;
    }

    public String getSalesPrice4() {
        return SalesPrice4;
    }

    public void setSalesPrice4(String salesPrice4) {
        SalesPrice4 = salesPrice4;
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

    public String getPrice() {
        return Price;
    }

    public void setPrice(String price) {
        Price = price;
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

    public String getCostPrice() {
        return CostPrice;
    }

    public void setCostPrice(String costPrice) {
        CostPrice = costPrice;
    }

    public String getDiscount() {
        return Discount;
    }

    public void setDiscount(String discount) {
        Discount = discount;
    }

    public int getFillItemID() {
        return FillItemID;
    }

    public void setFillItemID(int fillItemID) {
        FillItemID = fillItemID;
    }

    public int getGoodsItemID() {
        return GoodsItemID;
    }

    public void setGoodsItemID(int goodsItemID) {
        GoodsItemID = goodsItemID;
    }

    public int getParentItemID() {
        return ParentItemID;
    }

    public void setParentItemID(int parentItemID) {
        ParentItemID = parentItemID;
    }

    public String getParentGoodsID() {
        return ParentGoodsID;
    }

    public void setParentGoodsID(String parentGoodsID) {
        ParentGoodsID = parentGoodsID;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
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
     * Reads the mCount field under a different name; the setter pairs with it the same way.
     */
    public int getCount() {
        return mCount;
    }

    public void setCount(int count) {
        mCount = count;
    }

    public String getpSalesPrice() {
        return PSalesPrice;
    }

    public void setpSalesPrice(String pSalesPrice) {
        PSalesPrice = pSalesPrice;
    }

    public String getCardItemID() {
        return CardItemID;
    }

    public void setCardItemID(String cardItemID) {
        CardItemID = cardItemID;
    }

    public String getPromotePlanSheetID() {
        return PromotePlanSheetID;
    }

    public void setPromotePlanSheetID(String promotePlanSheetID) {
        PromotePlanSheetID = promotePlanSheetID;
    }

    public String getPlanName() {
        return PlanName;
    }

    public void setPlanName(String planName) {
        PlanName = planName;
    }

    public String getPlanTag() {
        return PlanTag;
    }

    public void setPlanTag(String planTag) {
        PlanTag = planTag;
    }

    public String getPlanUnit() {
        return PlanUnit;
    }

    public void setPlanUnit(String planUnit) {
        PlanUnit = planUnit;
    }

    public String getPlanPrice() {
        return PlanPrice;
    }

    public void setPlanPrice(String planPrice) {
        PlanPrice = planPrice;
    }

    public int getPlanType() {
        return PlanType;
    }

    public void setPlanType(int planType) {
        PlanType = planType;
    }

    public String getPD_GiftAmo() {
        return PD_GiftAmo;
    }

    public void setPD_GiftAmo(String PD_GiftAmo) {
        this.PD_GiftAmo = PD_GiftAmo;
    }

    public String getPD_Discount() {
        return PD_Discount;
    }

    public void setPD_Discount(String PD_Discount) {
        this.PD_Discount = PD_Discount;
    }

    public String getSumAmo() {
        return SumAmo;
    }

    public void setSumAmo(String sumAmo) {
        SumAmo = sumAmo;
    }

    public String getSumQua() {
        return SumQua;
    }

    public void setSumQua(String sumQua) {
        SumQua = sumQua;
    }

    public boolean isLastReducePlanItems() {
        return IsLastReducePlanItems;
    }

    public void setLastReducePlanItems(boolean lastReducePlanItems) {
        IsLastReducePlanItems = lastReducePlanItems;
    }

    public String getEditPrice() {
        return EditPrice;
    }

    public void setEditPrice(String editPrice) {
        EditPrice = editPrice;
    }

    public boolean isPlanGift() {
        return mIsPlanGift;
    }

    public void setPlanGift(boolean planGift) {
        mIsPlanGift = planGift;
    }

    public int getPR_Circle() {
        return PR_Circle;
    }

    public void setPR_Circle(int PR_Circle) {
        this.PR_Circle = PR_Circle;
    }



    public int getChangePrice() {
        return changePrice;
    }

    public void setChangePrice(int changePrice) {
        this.changePrice = changePrice;
    }

    /**
     * Only the value 1 permits a change, so the int default 0 means not changeable. This is the
     * opposite default from isAllowEditPrice and isAllowEditDiscount.
     */
    public boolean isChangePrice() {
        return changePrice == 1;
    }

    /**
     * Each call builds a new list, so a list passed to setSpecTypeList is replaced. The early
     * empty result is taken when SkuAttributes is empty, since values then have no attribute to
     * join. Empty SkuAttributeValues gives attributes without values.
     */
    public List<SpecType> getSpecTypeList() {
        SpecTypeList = new ArrayList<>();
        if (TextUtils.isEmpty(SkuAttributes)) { return SpecTypeList; }
        String[] specTypesList = SkuAttributes.split(";");
        // The separator is chosen from the first attribute entry alone. For "1,Color;2,Size" it
        // has no full-width comma, so an ASCII comma is used for every attribute entry and also
        // for every value entry below. A string that mixes both commas splits wrongly for the
        // entries that differ from the first.
        String seperator = "，";
        if (!specTypesList[0].contains("，")) {
            seperator = ",";
        }
        for (String specTypes : specTypesList) {
            String[] specTypeObject = specTypes.split(seperator);
            // Entries that do not split into exactly an ID and a name are skipped without error.
            if (specTypeObject.length == 2) {
                SpecType specType = new SpecType();
                specType.setAttributeID(specTypeObject[0]);
                specType.setAttributeName(specTypeObject[1]);
                SpecTypeList.add(specType);
            }
        }
        String[] specTypeValuesList = TextUtils.isEmpty(SkuAttributeValues) ? new String[0] : SkuAttributeValues.split(";");
        for (String specTypeValue : specTypeValuesList) {
            String[] specTypeObject = specTypeValue.split(seperator);
            // Value entries need exactly three parts. Each one is attached to every SpecType whose
            // attribute ID matches, and a value whose attribute ID has no matching type is
            // dropped.
            if (specTypeObject.length == 3) {
                String attributeID = specTypeObject[0];
                String optionID = specTypeObject[1];
                String value = specTypeObject[2];
                for (SpecType specType : SpecTypeList) {
                    if (specType.getAttributeID().equals(attributeID)) {
                        SpecTypeValue specTypeValue1 = new SpecTypeValue();
                        specTypeValue1.setAttributeID(attributeID);
                        specTypeValue1.setOptionID(optionID);
                        specTypeValue1.setValue(value);
                        specType.addSpecTypeValue(specTypeValue1);
                    }
                }
            }
        }
        return SpecTypeList;
    }

    public void setSpecTypeList(List<SpecType> specTypeList) {
        SpecTypeList = specTypeList;
    }

    public List<SpecTypeValue> getSpecTypeValueList() {
        // Rebuilt from SkuAttributeValues on every call, replacing any list given to
        // setSpecTypeValueList. The separator is chosen from the first value entry, independently
        // of the attributes string.
        SpecTypeValueList = new ArrayList<>();
        if (TextUtils.isEmpty(SkuAttributeValues)) { return SpecTypeValueList; }
        String[] specTypeValuesList = SkuAttributeValues.split(";");
        String seperator = "，";
        if (!specTypeValuesList[0].contains("，")) {
            seperator = ",";
        }
        for (String specTypeValue : specTypeValuesList) {
            String[] specTypeObject = specTypeValue.split(seperator);
            // Entries without exactly attribute ID, option ID and value are skipped, so malformed
            // input gives a shorter or empty list rather than an exception.
            if (specTypeObject.length == 3) {
                SpecTypeValue specTypeValue1 = new SpecTypeValue();
                specTypeValue1.setAttributeID(specTypeObject[0]);
                specTypeValue1.setOptionID(specTypeObject[1]);
                specTypeValue1.setValue(specTypeObject[2]);
                SpecTypeValueList.add(specTypeValue1);
            }
        }
        return SpecTypeValueList;
    }

    public void setSpecTypeValueList(List<SpecTypeValue> specTypeValueList) {
        SpecTypeValueList = specTypeValueList;
    }

    public int getLimitEditPrice() {
        return LimitEditPrice;
    }

    public void setLimitEditPrice(int limitEditPrice) {
        LimitEditPrice = limitEditPrice;
    }

    public int getLimitEditDiscount() {
        return LimitEditDiscount;
    }

    public void setLimitEditDiscount(int limitEditDiscount) {
        LimitEditDiscount = limitEditDiscount;
    }

    /**
     * Only 0 allows editing, so an item whose LimitEditPrice was never set allows price edits.
     * isAllowEditDiscount follows the same rule for LimitEditDiscount.
     */
    public boolean isAllowEditPrice(){
       return LimitEditPrice == 0;
    }

    public boolean isAllowEditDiscount(){
        return LimitEditDiscount == 0;
    }

    public String getGifAmo() {
        return gifAmo;
    }

    public void setGifAmo(String gifAmo) {
        this.gifAmo = gifAmo;
    }

    /**
     * Returns the raw price string for the chosen type without parsing it, so it may be null or
     * empty. A null type matches no branch and falls to SalesPrice, the same as
     * DefPriceTypeSalePrice.
     */
    public String salesPriceForType(final DefPriceType type) {
       if (type == DefPriceType.DefPriceTypeSalePrice) {
           return getSalesPrice();
       } else if (type == DefPriceType.DefPriceTypeSalePrice1) {
           return getSalesPrice1();
       } else if (type == DefPriceType.DefPriceTypeSalePrice2) {
           return getSalesPrice2();
       } else if (type == DefPriceType.DefPriceTypeSalePrice3) {
           return getSalesPrice3();
       } else if (type == DefPriceType.DefPriceTypeSalePrice4) {
           return getSalesPrice4();
       } else if (type == DefPriceType.DefPriceTypeBalPrice) {
           return getBalPrice();
       } else if (type == DefPriceType.DefPriceTypePosPrice) {
           return getPosPrice();
       } else {
           return getSalesPrice();
       }
   }
   /**
    * Same mapping as salesPriceForType, but parsed by getDefPrice, so a missing price becomes 0. A
    * non-numeric string makes the BigDecimal constructor throw NumberFormatException. A null type
    * falls back to SalesPrice here.
    */
   public BigDecimal priceForType(final DefPriceType type) {
       if (type == DefPriceType.DefPriceTypeSalePrice) {
           return getDefPrice(getSalesPrice());
       } else if (type == DefPriceType.DefPriceTypeSalePrice1) {
           return getDefPrice(getSalesPrice1());
       } else if (type == DefPriceType.DefPriceTypeSalePrice2) {
           return getDefPrice(getSalesPrice2());
       } else if (type == DefPriceType.DefPriceTypeSalePrice3) {
           return getDefPrice(getSalesPrice3());
       } else if (type == DefPriceType.DefPriceTypeSalePrice4) {
           return getDefPrice(getSalesPrice4());
       } else if (type == DefPriceType.DefPriceTypeBalPrice) {
           return getDefPrice(getBalPrice());
       } else if (type == DefPriceType.DefPriceTypePosPrice) {
           return getDefPrice(getPosPrice());
       } else {
           return getDefPrice(getSalesPrice());
       }
   }

   /**
    * A null vipDiscount becomes 1 before pricing. Unlike the one-argument overload, a null type
    * falls back to PosPrice, not SalesPrice. For example, DefPriceTypeSalePrice1 with SalesPrice1
    * "20" and a null discount passes 20 and 1 to calcPriceWithDiscount.
    */
   public BigDecimal priceForType(final DefPriceType type, BigDecimal vipDiscount) {
       if (vipDiscount == null) {//防止传过来的是nil
           vipDiscount = new BigDecimal(1);
       }
       // The zero start value is overwritten by every branch, so it never reaches the calculator.
       BigDecimal defPrice = new BigDecimal(0);

       if (type == DefPriceType.DefPriceTypeSalePrice) {
           defPrice = getDefPrice(getSalesPrice());
       } else if (type == DefPriceType.DefPriceTypeSalePrice1) {
           defPrice = getDefPrice(getSalesPrice1());
       } else if (type == DefPriceType.DefPriceTypeSalePrice2) {
           defPrice = getDefPrice(getSalesPrice2());
       } else if (type == DefPriceType.DefPriceTypeSalePrice3) {
           defPrice = getDefPrice(getSalesPrice3());
       } else if (type == DefPriceType.DefPriceTypeSalePrice4) {
           defPrice = getDefPrice(getSalesPrice4());
       } else if (type == DefPriceType.DefPriceTypeBalPrice) {
           defPrice = getDefPrice(getBalPrice());
       } else if (type == DefPriceType.DefPriceTypePosPrice) {
           defPrice = getDefPrice(getPosPrice());
       } else {
           defPrice = getDefPrice(getPosPrice());
       }
       // The discount arithmetic, including any rounding, is done by BizCalculator, not here.
       return new BizCalculator().calcPriceWithDiscount(defPrice, vipDiscount);
   }

    /**
     * Null or empty strings give BigDecimal 0. Any other text goes straight to the BigDecimal
     * constructor, which keeps the written scale ("12.50" stays 12.50) and throws
     * NumberFormatException for text such as " " or "abc".
     */
    protected BigDecimal getDefPrice(String price) {
        BigDecimal defaultPrice = new BigDecimal(0);
        if (price != null && price.length() > 0) {
            defaultPrice = new BigDecimal(price);
        }
        return defaultPrice;
    }

    /**
     * Resets the promotion-plan fields. PlanType becomes -1 rather than the int default 0.
     * PlanDescribe, PR_Circle, SumQua, SumAmo, CardItemID, mIsPlanGift, IsSelectedPlanGoods,
     * IsLastReducePlanItems and gifAmo are left as they are.
     */
    public void clearPlanInfo() {
        PlanTag = null;
        PlanName = null;
        PlanUnit = null;
        PromotePlanSheetID = null;
        PlanPrice = null;
        PlanType = -1;
        PR_OverQua = null;
        PR_OverAmo = null;
        PD_GiftAmo = null;
        PR_VipClassList = null;
        PR_GoodsList = null;
        PD_Discount = null;
    }

    /**
     * type(int) maps numbers by ordinal, so the declaration order here is part of the numeric
     * mapping; inserting or reordering constants changes what each stored number means.
     */
    public enum DefPriceType {
        DefPriceTypeSalePrice, // 销售单价
        DefPriceTypeSalePrice1,    // 销售价格1
        DefPriceTypeSalePrice2,    // 销售价格2
        DefPriceTypeSalePrice3,    // 销售价格3
        DefPriceTypeSalePrice4,    // 销售价格4
        DefPriceTypeBalPrice,     // 结算价 = 会员价
        DefPriceTypePosPrice;  // 销售给POS 的价格
        /**
         * An index past the last constant falls back to DefPriceTypeSalePrice: 5 gives
         * DefPriceTypeBalPrice, and 7 is not below the seven values, so it gives
         * DefPriceTypeSalePrice. A negative value is not checked and throws
         * ArrayIndexOutOfBoundsException.
         */
        public static DefPriceType type(int value) {
            return value < DefPriceType.values().length ? DefPriceType.values()[value] : DefPriceTypeSalePrice;
        }
    }

    /**
     * Inherits the constants of the shared SalesType interface and adds RETURN, which isReturn
     * compares against SalType.
     */
    public interface SalesType extends com.ellalin.desktop.constants.SalesType {
        int RETURN = -1;        // 退货
    }

}
