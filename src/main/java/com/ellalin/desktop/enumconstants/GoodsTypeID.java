/*
 * Source-retained int IDs for goods categories, from finished products at 0 up to counted goods at
 * 10, with -1 meaning all types; the values are consecutive, so any specific type lies in 0 to 10.
 */
package com.ellalin.desktop.enumconstants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface GoodsTypeID {

    int ALL = -1;

    /**
     * 成品
     */
    int FINISHED_PRODUCT = 0;

    /**
     * 半成品
     */
    int SEMIFINISHED_PRODUCTS = 1;

    /**
     * 原材料
     */
    int MATERIAL = 2;

    /**
     * 包装
     */
    int PACKAGE = 3;

    /**
     * 服务
     */
    int SERVICE = 4;

    /**
     * 餐饮服务
     */
    int FOOD_AND_BEVERAGE = 5;

    /**
     * 药方
     */
    int PRESCRIPTION = 6;

    /**
     * 称重
     */
    int WEIGHTING = 7;

    /**
     * 非码
     */
    int NON_CODE = 8;

    /**
     * 包装袋
     */
    int PACKING_BAG = 9;

    /**
     * 计数
     */
    int COUNT = 10;
}
