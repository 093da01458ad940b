/*
 * String keys naming the decimal-place settings for quantity, amount, price and count values,
 * which control how many decimals are shown.
 */
package com.ellalin.desktop.enumconstants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 数量小数位
 * 金额小数位
 * 控制数量小数位的显示
 */

@Retention(RetentionPolicy.SOURCE)
public @interface FormatType {
    String QUA_POINT = "QuaPoint";
    String AMO_POINT = "AmoPoint";
    String PRICE_POINT = "PricePoint";
    String COUNT_POINT = "CountPoint";
}
