/*
 * Holds one tab's order type, status code and display label. MallOrderHomeFragment builds six of
 * these with the three-argument constructor, copies type and status into page arguments and uses
 * the label as the tab title.
 */
package com.ellalin.desktop.module.mall;

/**
 * 商城订单首页TabLayout的模型对象，仅提供给MallOrderHomeFragment使用.
 */
public class MallOrderTabItem {
    /**
     * 订单类型.
     */
    private String mOrderType;
    private String mOrderStatus;
    private String mOrderStatusName;

    /**
     * Leaves mOrderStatusName null, and that is the value the home fragment reads as the tab
     * title.
     */
    public MallOrderTabItem(String orderType, String orderStatus) {
        mOrderType = orderType;
        mOrderStatus = orderStatus;
    }

    public MallOrderTabItem(String orderType, String orderStatus, String orderStatusName) {
        mOrderType = orderType;
        mOrderStatus = orderStatus;
        mOrderStatusName = orderStatusName;
    }

    public String getOrderType() {
        return mOrderType;
    }

    public void setOrderType(String orderType) {
        mOrderType = orderType;
    }

    public String getOrderStatus() {
        return mOrderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        mOrderStatus = orderStatus;
    }

    public String getOrderStatusName() {
        return mOrderStatusName;
    }

    public void setOrderStatusName(String orderStatusName) {
        mOrderStatusName = orderStatusName;
    }
}
