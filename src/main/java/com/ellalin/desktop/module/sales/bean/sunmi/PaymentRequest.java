package com.ellalin.desktop.module.sales.bean.sunmi;

/**
 * 商米支付请求, sent to the payment app as JSON. Amounts are in cents.
 */
public class PaymentRequest {
    public String transType; // 交易类型 (TransType code)
    public String appType; // 支付方式
    public String appId; // 调用方包名
    public long amount; // 金额(分)
    public String orderId; // 支付流水号
    public String oriOrderId; // 原支付流水号(退款)
    public String businessId; // 业务单号
    public String printTicket; // 是否打印小票 1是 0否
    public Config config;
}
