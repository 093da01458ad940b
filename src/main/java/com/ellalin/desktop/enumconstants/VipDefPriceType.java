/*
 * Digit-string codes 0 to 6 for a member card's default price: standard, four wholesale tiers, the
 * customer's last price and retail.
 */
package com.ellalin.desktop.enumconstants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 会员卡默认价格类型
 */
@Retention(RetentionPolicy.SOURCE)
public @interface VipDefPriceType {
    String STANDDARD_PRICE = "0";
    String WHOLESALE_PRICE_1 = "1";
    String WHOLESALE_PRICE_2 = "2";
    String WHOLESALE_PRICE_3 = "3";
    String WHOLESALE_PRICE_4 = "4";
    String CUSTOMER_LAST_PRICE = "5";
    String RETAIL_PRICE = "6";

}
