package com.ellalin.desktop.enumconstants;

/**
 * 会员状态筛选项: the id sent to the member list request and the label shown for it. The ids are
 * those of com.ellalin.desktop.constants.VipStatus (1正常, 2已禁用).
 */
public enum VipStatus {
    NORMAL(String.valueOf(com.ellalin.desktop.constants.VipStatus.NORMAL), "正常"),
    STOP(String.valueOf(com.ellalin.desktop.constants.VipStatus.DISABLED), "停用");

    private final String id;
    private final String value;

    VipStatus(String id, String value) {
        this.id = id;
        this.value = value;
    }

    public String getId() {
        return id;
    }

    public String getValue() {
        return value;
    }
}
