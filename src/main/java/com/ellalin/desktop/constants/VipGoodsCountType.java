package com.ellalin.desktop.constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * VIP商品可购买次数类型(0永久,1周期)
 */
@Retention(RetentionPolicy.SOURCE)
public @interface VipGoodsCountType {
    /**
     * 永久
     */
    int PERMANENT = 0x00;
    /**
     * 周期
     */
    int PERIOD = 0x01;
}
