package com.ellalin.desktop.module.sales.bean.sunmi;

/**
 * 商米支付交易类型 and the code the payment app takes for it.
 */
public enum TransType {
    CONSUME("00"),
    RETURN_MONEY("02"),
    QUERY("A1");

    private final String code;

    TransType(String code) {
        this.code = code;
    }

    public String Code() {
        return code;
    }
}
