/*
 * Groups the integer type tags BRAND, GOODS_ATTRI and GOODS_CLASS that GoodsOption stores and
 * compares.
 */
package com.ellalin.desktop.bean.option;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface GroutType {

    static final int BRAND = 1;
    static final int GOODS_ATTRI = 2;
    static final int GOODS_CLASS = 3;

}
