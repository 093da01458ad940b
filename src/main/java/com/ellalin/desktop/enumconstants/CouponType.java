package com.ellalin.desktop.enumconstants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 优惠券类型
 */
@Retention(RetentionPolicy.SOURCE)
public @interface CouponType {
    /**
     * 代金券
     */
    String CASH = "CASH";

    /**
     * 折扣券
     */
    String DISCOUNT = "DISCOUNT";

    /**
     * 抵扣券
     */
    String EXCHANGE = "EXCHANGE";
}
