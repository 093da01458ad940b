/*
 * One row of a stock-balance report at second-level SKU detail. Each row carries the sheet date
 * and number, the in, out and balance quantities, a stock direction code, and the first-level and
 * second-level attribute and option identifiers, names and the second-level sort key. All values
 * are Strings behind plain getters and setters with no validation. The two public constants give
 * the direction codes that StockType is compared against.
 */
package com.ellalin.desktop.module.report.bean;

/**
 * 商品库存结余二级规格表
 */
public class BaseStockGoodsSecondSku {

    /**
     * 出入库类型
     */
    public static final String STOCK_TYPE_IN = "0";
    /**
     * Both codes are Strings, so compare them with equals rather than ==; for example, a StockType
     * of "1" read from data matches STOCK_TYPE_OUT through equals.
     */
    public static final String STOCK_TYPE_OUT = "1";

    /**
     * 日期
     */
    private String SheetDate;

    /**
     * 单据编号
     */
    private String SheetID;

    /**
     * 入库数量
     */
    private String InQua;

    /**
     * 出库数量
     */
    private String OutQua;

    /**
     * 结余数量
     */
    private String BalQua;

    /**
     * 出入库类型 0-入库  1-出库
     */
    private String StockType;

    /**
     * 一级规格编号
     */
    private String FstSkuAttributeID;

    /**
     * 一级属性选项编号
     */
    private String FstSkuOptionID;

    /**
     * 一级属性选项名称
     */
    private String FstSkuName;

    /**
     * 二级规格编号
     */
    private String SkuAttributeID;

    /**
     * 二级属性选项编号
     */
    private String SkuOptionID;

    /**
     * 二级属性选项名称
     */
    private String SkuName;

    /**
     * 二级属性选项排序
     */
    private String SkuSortBy;

    public String getSheetDate() {
        return SheetDate;
    }

    public void setSheetDate(String SheetDate) {
        this.SheetDate = SheetDate;
    }

    public String getSheetID() {
        return SheetID;
    }

    public void setSheetID(String SheetID) {
        this.SheetID = SheetID;
    }

    public String getInQua() {
        return InQua;
    }

    public void setInQua(String InQua) {
        this.InQua = InQua;
    }

    public String getOutQua() {
        return OutQua;
    }

    public void setOutQua(String OutQua) {
        this.OutQua = OutQua;
    }

    public String getBalQua() {
        return BalQua;
    }

    public void setBalQua(String BalQua) {
        this.BalQua = BalQua;
    }

    public String getStockType() {
        return StockType;
    }

    /**
     * The setter accepts any string, including values other than the two constants, so code that
     * branches on StockType needs a case for anything else.
     */
    public void setStockType(String StockType) {
        this.StockType = StockType;
    }

    public String getFstSkuAttributeID() {
        return FstSkuAttributeID;
    }

    /**
     * The first-level fields sit beside the second-level ones, so each row records which
     * first-level option its second-level option belongs to.
     */
    public void setFstSkuAttributeID(String FstSkuAttributeID) {
        this.FstSkuAttributeID = FstSkuAttributeID;
    }

    public String getFstSkuOptionID() {
        return FstSkuOptionID;
    }

    public void setFstSkuOptionID(String FstSkuOptionID) {
        this.FstSkuOptionID = FstSkuOptionID;
    }

    public String getFstSkuName() {
        return FstSkuName;
    }

    public void setFstSkuName(String FstSkuName) {
        this.FstSkuName = FstSkuName;
    }

    public String getSkuAttributeID() {
        return SkuAttributeID;
    }

    public void setSkuAttributeID(String SkuAttributeID) {
        this.SkuAttributeID = SkuAttributeID;
    }

    public String getSkuOptionID() {
        return SkuOptionID;
    }

    public void setSkuOptionID(String SkuOptionID) {
        this.SkuOptionID = SkuOptionID;
    }

    public String getSkuName() {
        return SkuName;
    }

    public void setSkuName(String SkuName) {
        this.SkuName = SkuName;
    }

    /**
     * As with the first-level sort key, this is text, so compare it as text and "10" sorts before
     * "9".
     */
    public String getSkuSortBy() {
        return SkuSortBy;
    }

    public void setSkuSortBy(String SkuSortBy) {
        this.SkuSortBy = SkuSortBy;
    }
}
