/*
 * One row of a stock-balance report at first-level SKU option detail. Each row carries the sheet
 * date and number, the in, out and balance quantities, the sheet type and its name, the user, a
 * remark, the first-level attribute and option identifiers with the option name and sort key, the
 * creation time, and an int total count. Every field is private, with a getter that returns it as
 * it is and a setter that assigns it with no checks or conversions. Nulls and any text pass
 * through unchanged, so callers must parse quantities before doing arithmetic.
 */
package com.ellalin.desktop.module.report.bean;

/**
 * 商品库存结余一级规格表
 */
public class BaseStockGoodsFirstSku {

    /**
     * 总条数
     */
    private int AllCount;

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
     * 单据类型
     */
    private String SheetType;

    /**
     * 单据类型名称
     */
    private String SheetTypeName;

    /**
     * 用户名称
     */
    private String UserName;

    /**
     * 单据备注
     */
    private String Remark;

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
     * 一级属性选项排序
     */
    private String FstSkuSortBy;

    /**
     * 创建时间
     */
    private String CreatedDate;

    /**
     * AllCount is a primitive int, so it reads 0 until set, and an unset count cannot be told
     * apart from a real total of zero.
     */
    public int getAllCount() {
        return AllCount;
    }

    public void setAllCount(int AllCount) {
        this.AllCount = AllCount;
    }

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

    /**
     * In, out and balance quantities are held as text, so adding or comparing them needs parsing
     * first, and a null or blank value comes back exactly as it was stored.
     */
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
        // Nothing here keeps BalQua consistent with InQua and OutQua; whatever the setter receives
        // is kept as it is.
        this.BalQua = BalQua;
    }

    public String getSheetType() {
        return SheetType;
    }

    public void setSheetType(String SheetType) {
        this.SheetType = SheetType;
    }

    public String getSheetTypeName() {
        return SheetTypeName;
    }

    public void setSheetTypeName(String SheetTypeName) {
        this.SheetTypeName = SheetTypeName;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String UserName) {
        this.UserName = UserName;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String Remark) {
        this.Remark = Remark;
    }

    public String getFstSkuAttributeID() {
        return FstSkuAttributeID;
    }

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

    /**
     * The sort key is a String, so ordering rows by comparing it as text puts "10" before "9";
     * parse it to a number for numeric order.
     */
    public String getFstSkuSortBy() {
        return FstSkuSortBy;
    }

    public void setFstSkuSortBy(String FstSkuSortBy) {
        this.FstSkuSortBy = FstSkuSortBy;
    }

    public String getCreatedDate() {
        return CreatedDate;
    }

    public void setCreatedDate(String CreatedDate) {
        this.CreatedDate = CreatedDate;
    }
}
