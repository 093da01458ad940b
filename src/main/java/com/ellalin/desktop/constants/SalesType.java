package com.ellalin.desktop.constants;

/**
 * 小票商品类别
 */

public interface SalesType {

    /**
     * NORMAL is 0, so an int field that was never set reads as a normal item.
     */
    int NORMAL = 0;             // 普通类型
    int GIFT = 1;               // 赠品
    int SALES_PROMOTION = 2;    // 促销商品
    int SALES_ON = 3;           // 特价商品
    int PRICE_CHANGED = 4;      // 移动加权价-变单价类型
    int COUPON = 5;             // 优惠券（代金券，充值）
    int EXCHANGE = 6; //'换取其它商品
}
