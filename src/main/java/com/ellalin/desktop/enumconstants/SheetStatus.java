/*
 * Pairs each sheet status with an id string and a display label; ALL has an empty id, and getType
 * returns the label, not the id.
 */
package com.ellalin.desktop.enumconstants;

/**
 * 单据状态
 */
public enum SheetStatus {
    ALL("", "全部"),
    HANG("0", "待确认"),
    WAIT_PAY("1", "待付款"),
    COMPLETE("2", "已完成"),
    CLOSE("3", "已关闭"),
    WAIT_SEND("5", "待发货"),
    WAIT_RECEIVED("6", "待收货");

    private String id;
    private String value;

    private SheetStatus(String id, String value) {
        this.id = id;
        this.value = value;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return value;
    }
}
