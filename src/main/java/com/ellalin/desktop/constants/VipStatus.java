package com.ellalin.desktop.constants;

/**
 * VIP状态(0待激活,1正常,2已禁用,3已删除)
 */

public interface VipStatus {

    /**
     * 待激活
     */
    int INACTIVATED = 0x00;
    /**
     * 正常
     */
    int NORMAL = 0x01;
    /**
     * 已禁用
     */
    int DISABLED = 0x02;
    /**
     * 已删除
     */
    int DELETED = 0x03;
}
