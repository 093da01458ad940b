/*
 * Carries the stock-in details for one goods item: the quantity, whether the stock is permanent,
 * how many days it lasts and a date kept as text. It is a plain holder with no persistence or
 * parceling.
 */
package com.ellalin.desktop.bean.goods;

/**
 * 商品入库信息
 *
 */
public class GoodsCount {

    /**
     * 商品入库数量
     */
    private int GoodsCount;
    /**
     * 是否为永久库存 0：永久，1：非永久
     */
    private int GoodsCountType;
    /**
     * 库存天数
     */
    private int GoodsCountDays;
    /**
     * 生产日期
     */
    private String SaleDate;

    /**
     * These are the values GoodsCountType takes. Because the field is an int, a new object starts
     * at 0, which is FOREVER, until a setter changes it.
     */
    public interface GoodsCountType {

        int FOREVER = 0;//永久库存
        int NON_FOREVER = 1;//非永久库存

    }

    public int getGoodsCount() {
        return GoodsCount;
    }

    public void setGoodsCount(int goodsCount) {
        GoodsCount = goodsCount;
    }

    public int getGoodsCountType() {
        return GoodsCountType;
    }

    public void setGoodsCountType(int goodsCountType) {
        GoodsCountType = goodsCountType;
    }

    public int getGoodsCountDays() {
        return GoodsCountDays;
    }

    public void setGoodsCountDays(int goodsCountDays) {
        GoodsCountDays = goodsCountDays;
    }

    public String getSaleDate() {
        return SaleDate;
    }

    public void setSaleDate(String saleDate) {
        SaleDate = saleDate;
    }
}
