/*
 * Payment states, each pairing a numeric status code with a display name; ALL carries -1 and
 * stands for every state, while the real states run from 0 waiting to 3 failed.
 */
package com.ellalin.desktop.enumconstants;

/**
 * 支付状态
 */

public enum HbbPayStatusEnum {

    ALL(-1, "全部"),

    WAITING(0, "待支付"),

    PAYING(1, "支付中"),

    SUCCEED(2, "支付成功"),

    FAILED(3, "支付失败");

    private int mStatus;

    private String statusName;

    HbbPayStatusEnum(int status, String name) {
        mStatus = status;
        statusName = name;
    }

    public int getStatus() {
        return mStatus;
    }

    public String getStatusName() {
        return statusName;
    }
}
