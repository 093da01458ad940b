/*
 * Plain data holder that pairs an order status code and its display name with a sheet count,
 * exposed only through getters and setters.
 */
package com.ellalin.desktop.module.mall.bean;

public class SheetCount {

    private String OrderStatus;
    private String OrderStatusName;

    public String getOrderStatus() {
        return OrderStatus;
    }

    public void setOrderStatus(String OrderStatus) {
        this.OrderStatus = OrderStatus;
    }

    public String getOrderStatusName() {
        return OrderStatusName;
    }

    public void setOrderStatusName(String OrderStatusName) {
        this.OrderStatusName = OrderStatusName;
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
