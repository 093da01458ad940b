/*
 * Pairs a refund status code with its display name and a sheet count. It has the same shape as
 * OrderStatus, but with refund codes from "1" to "3" plus ALL.
 */
package com.ellalin.desktop.bean.order;

/**
 * 退货状态
 */
public class RefundStatus {
    public static final String REFUND = "1";
    public static final String REFUNDED = "2";
    public static final String CLOSE = "3";
    public static final String ALL = "";
    private String RefundStatus;
    private String RefundStatusName;
    /**
     * A String here, unlike the int in OrderStatus. It stays null until setSheetCount is called,
     * since the constructor leaves it unset.
     */
    private String SheetCount;

    public RefundStatus(String refundStatus, String refundStatusName) {
        RefundStatus = refundStatus;
        RefundStatusName = refundStatusName;
    }

    public String getRefundStatus() {
        return RefundStatus;
    }

    public void setRefundStatus(String refundStatus) {
        RefundStatus = refundStatus;
    }

    public String getRefundStatusName() {
        return RefundStatusName;
    }

    public void setRefundStatusName(String refundStatusName) {
        RefundStatusName = refundStatusName;
    }

    public String getSheetCount() {
        return SheetCount;
    }

    public void setSheetCount(String sheetCount) {
        SheetCount = sheetCount;
    }
}
