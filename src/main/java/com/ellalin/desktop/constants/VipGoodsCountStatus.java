package com.ellalin.desktop.constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * VIP商品次数可购买状态
 */
@Retention(RetentionPolicy.SOURCE)
public @interface VipGoodsCountStatus {
    /**
     * 商品已购买
     */
    int BOUGHT = 0x01;
    /**
     * 商品可购买
     */
    int CAN_BUY = 0x02;
    /**
     * 商品过期
     */
    int EXPIRED = 0x03;
}
