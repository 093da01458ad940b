/*
 * Holds one goods row of sales statistics: the goods ID, cover image, code, name and unit, the SKU
 * spec text, and the quantity and amount sold. Every field is a String set and read as is. Unlike
 * GoodsStock, nothing here splits SkuItems or parses the numbers.
 */
package com.ellalin.desktop.module.sales.bean;

public class SalesStatistics {

    /**
     * 商品ID
     */
    private String GoodsID;
    /**
     * 商品封面
     */
    private String GoodsCoverImg;
    /**
     * 商品编码
     */
    private String GoodsCode;
    /**
     * 商品名称
     */
    private String GoodsName;
    /**
     * 计量单位
     */
    private String Unit;
    /**
     * 商品SKU规格，多个规格以|分隔
     */
    private String SkuItems;
    /**
     * 营业SKU数量
     */
    private String ItemsQua;
    /**
     * 营业SKU金额 单SKU平均售价*数量
     */
    private String ItemsAmo;

    public String getGoodsID() {
        return GoodsID;
    }

    public void setGoodsID(String goodsID) {
        GoodsID = goodsID;
    }

    public String getGoodsCoverImg() {
        return GoodsCoverImg;
    }

    public void setGoodsCoverImg(String goodsCoverImg) {
        GoodsCoverImg = goodsCoverImg;
    }

    public String getGoodsCode() {
        return GoodsCode;
    }

    public void setGoodsCode(String goodsCode) {
        GoodsCode = goodsCode;
    }

    public String getGoodsName() {
        return GoodsName;
    }

    public void setGoodsName(String goodsName) {
        GoodsName = goodsName;
    }

    public String getUnit() {
        return Unit;
    }

    public void setUnit(String unit) {
        Unit = unit;
    }

    public String getSkuItems() {
        return SkuItems;
    }

    public void setSkuItems(String skuItems) {
        SkuItems = skuItems;
    }

    public String getItemsQua() {
        return ItemsQua;
    }

    public void setItemsQua(String itemsQua) {
        ItemsQua = itemsQua;
    }

    public String getItemsAmo() {
        return ItemsAmo;
    }

    public void setItemsAmo(String itemsAmo) {
        ItemsAmo = itemsAmo;
    }
}
