/*
 * Declares two string pay-mode codes, for face payment and for reverse-scanned pay codes, as
 * constants.
 */
package com.ellalin.desktop.module.sales.bean.sunmi;

public @interface PayMode {
    /**
     * 刷脸支付
     * */
    public static final String FACE = "51";
    /**
     * 反扫支付
     */
    public static final String PAY_CODE = "01";
}
