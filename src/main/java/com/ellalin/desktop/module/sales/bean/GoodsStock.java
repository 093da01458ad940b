/*
 * Holds the stock and price record of one store's goods for one SKU. The counts and prices are
 * kept as strings with no arithmetic. getSpec1 and getSpec2 build spec objects from SkuItems when
 * called: the text is split on ";" into entries, and each entry is split on the full-width comma
 * "，" into attribute ID, option ID and value. The first entry fills Spec1 and the second fills
 * Spec2.
 */
package com.ellalin.desktop.module.sales.bean;

import com.ellalin.desktop.bean.goods.SpecTypeValue;

/**
 * 门店商品库存
 */
public class GoodsStock {

    /**
     * 商品ID
     */
    private String GoodsID;
    /**
     * 商品名称
     */
    private String GoodsName;
    /**
     * 商品编号
     */
    private String GoodsCode;
    /**
     * 商品封面
     */
    private String GoodsCoverImg;
    /**
     * 计量单位
     */
    private String Unit;
    /**
     * 商品SKU规格ID，多个规格以|分隔
     */
    private String SkuID;
    /**
     * 商品SKU规格，多个规格以;分隔
     */
    private String SkuItems;
    /**
     * 当前执行的POS库存账面量
     */
    private String BalQua;
    /**
     * 当前执行的POS销售基准价格
     */
    private String SalesPrice;
    /**
     * 当前执行的POS营业基准价
     */
    private String SalesAmo;
    /**
     * 当前执行的POS理论售价
     */
    private String PosPrice;
    /**
     * 当前执行的POS价
     */
    private String PosAmo;

    /**
     * Set by setSpec1 or rebuilt by getSpec1. A valid first SkuItems entry replaces whatever was
     * set before. Otherwise the previous value, which is null by default, is kept.
     */
    protected SpecTypeValue Spec1;

    protected SpecTypeValue Spec2;


    public String getGoodsID() {
        return GoodsID;
    }

    public void setGoodsID(String goodsID) {
        GoodsID = goodsID;
    }

    public String getGoodsName() {
        return GoodsName;
    }

    public void setGoodsName(String goodsName) {
        GoodsName = goodsName;
    }

    public String getGoodsCode() {
        return GoodsCode;
    }

    public void setGoodsCode(String goodsCode) {
        GoodsCode = goodsCode;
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

    public String getSkuID() {
        return SkuID;
    }

    public void setSkuID(String skuID) {
        SkuID = skuID;
    }

    public String getSkuItems() {
        return SkuItems;
    }

    public void setSkuItems(String skuItems) {
        SkuItems = skuItems;
    }

    public String getBalQua() {
        return BalQua;
    }

    public void setBalQua(String balQua) {
        BalQua = balQua;
    }

    public String getSalesPrice() {
        return SalesPrice;
    }

    public void setSalesPrice(String salesPrice) {
        SalesPrice = salesPrice;
    }

    public String getSalesAmo() {
        return SalesAmo;
    }

    public void setSalesAmo(String salesAmo) {
        SalesAmo = salesAmo;
    }

    public String getPosPrice() {
        return PosPrice;
    }

    public void setPosPrice(String posPrice) {
        PosPrice = posPrice;
    }

    public String getPosAmo() {
        return PosAmo;
    }

    public void setPosAmo(String posAmo) {
        PosAmo = posAmo;
    }

    /**
     * Rebuilds Spec1 on each call from the first entry of SkuItems. For example, "a，b，c;d，e，f"
     * gives attribute ID "a", option ID "b" and value "c". The loop visits every entry, but only
     * index 0 with exactly 3 parts has any effect.
     */
    public SpecTypeValue getSpec1() {
        if (SkuItems != null && SkuItems.length() > 0) {
            String[] specs = SkuItems.split(";");
            for (int i = 0; i < specs.length; i++) {
                // The separator is the full-width comma. An entry that uses the ASCII "," splits
                // into 1 part, which fails the length check and leaves Spec1 as it was.
                String[] spec = specs[i].split("，");
                if (i == 0 && spec.length == 3) {
                    Spec1 = new SpecTypeValue();
                    Spec1.setAttributeID(spec[0]);
                    Spec1.setOptionID(spec[1]);
                    Spec1.setValue(spec[2]);
                }
            }
        }
        return Spec1;
    }

    public void setSpec1(SpecTypeValue spec1) {
        Spec1 = spec1;
    }

    /**
     * Works like getSpec1 but reads the entry at index 1. For "a，b，c;d，e，f" it gives "d", "e" and
     * "f". SkuItems with one entry, or a second entry without exactly 3 parts, leaves Spec2 as it
     * was before.
     */
    public SpecTypeValue getSpec2() {
        if (SkuItems != null && SkuItems.length() > 0) {
            String[] specs = SkuItems.split(";");
            for (int i = 0; i < specs.length; i++) {
                String[] spec = specs[i].split("，");
                if (i == 1 && spec.length == 3) {
                    Spec2 = new SpecTypeValue();
                    Spec2.setAttributeID(spec[0]);
                    Spec2.setOptionID(spec[1]);
                    Spec2.setValue(spec[2]);
                }
            }
        }
        return Spec2;
    }

    public void setSpec2(SpecTypeValue spec2) {
        Spec2 = spec2;
    }

}
