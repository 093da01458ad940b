/*
 * Plain data holder that pairs an OrderDtbTypeID and its name with a sheet count, exposed only
 * through getters and setters.
 */
package com.ellalin.desktop.module.mall.bean;

public class DtbTypeCount {

    private String OrderDtbTypeID;
    private String OrderDtbTypeName;

    public String getOrderDtbTypeID() {
        return OrderDtbTypeID;
    }

    public void setOrderDtbTypeID(String OrderDtbTypeID) {
        this.OrderDtbTypeID = OrderDtbTypeID;
    }

    public String getOrderDtbTypeName() {
        return OrderDtbTypeName;
    }

    public void setOrderDtbTypeName(String OrderDtbTypeName) {
        this.OrderDtbTypeName = OrderDtbTypeName;
    }

    public int getSheetCount() {
        return SheetCount;
    }

    public void setSheetCount(int SheetCount) {
        this.SheetCount = SheetCount;
    }

    /**
     * An int declared after its accessors, so it reads 0 until setSheetCount runs.
     */
    private int SheetCount;
}
