package com.ellalin.desktop.enumconstants;

/**
 * 商品详情中规格参数
 */
public @interface SkusValue {
    //无规格
    int NO_SPEC = 0;
    //单规格
    int SINGLE_SPEC = 1;
    //双规格
    int DOUBLE_SPEC = 2;
}
