/*
 * Pairs an order status code with its display name for status selection, along with an int count
 * of sheets. The constants list the codes from "1" to "7", plus ALL.
 */
package com.ellalin.desktop.bean.order;

/**
 * 我的订单的状态选择
 */

public class OrderStatus {
    public static final String AUDIT = "1";
    public static final String PAY = "2";
    public static final String DELIVERY = "3";
    public static final String RECEIPT = "4";
    public static final String REFUND = "5";
    public static final String FINISHED = "6";
    public static final String CLOSED = "7";
    public static final String ALL = "";
    /**
     * The field shares the class's name. Within the class, the plain name refers to this field in
     * expressions.
     */
    private String OrderStatus;
    private String OrderStatusName;
    /**
     * Not set by the constructor, so it stays 0 until setSheetCount is called.
     */
    private int SheetCount;

    public OrderStatus(String orderStatus, String orderStatusName) {
        OrderStatus = orderStatus;
        OrderStatusName = orderStatusName;
    }

    public String getOrderStatus() {
        return OrderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        OrderStatus = orderStatus;
    }

    public String getOrderStatusName() {
        return OrderStatusName;
    }

    public void setOrderStatusName(String orderStatusName) {
        OrderStatusName = orderStatusName;
    }

    public int getSheetCount() {
        return SheetCount;
    }

    public void setSheetCount(int sheetCount) {
        SheetCount = sheetCount;
    }
}
