/*
 * Plain holder for one account-opening application record, such as store name, short merchant
 * name, signing link, business code, status and account number. FinanceDataService fills it with
 * GsonUtils from the first row of an Alipay or WeChat status response. When that response has no
 * rows, it passes a fresh instance instead, so every field may be null and callers must check each
 * one before use.
 */
package com.ellalin.desktop.module.account.bean;

public class AccountApplyInfo {

    private String store_name;
    private String merchant_shortname; // 商户名称,支付宝账户显示名称, 品牌名称
    private String sign_url; // 签约信息

    private String business_code;
    private String Status;
    private String id_card_name;
    private String AcctId;
    private String account_number;  // 账号

    public String getAccount_number() {
        return account_number;
    }

    public void setAccount_number(String account_number) {
        this.account_number = account_number;
    }

    public String getStore_name() {
        return store_name;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }

    public String getMerchant_shortname() {
        return merchant_shortname;
    }

    public void setMerchant_shortname(String merchant_shortname) {
        this.merchant_shortname = merchant_shortname;
    }

    public String getSign_url() {
        return sign_url;
    }

    public void setSign_url(String sign_url) {
        this.sign_url = sign_url;
    }

    public String getId_card_name() {
        return id_card_name;
    }

    public void setId_card_name(String id_card_name) {
        this.id_card_name = id_card_name;
    }

    public String getStatus() {
        return Status;
    }

    /**
     * Writes the capitalised field Status; the lowercase parameter name is why no this. prefix is
     * needed.
     */
    public void setStatus(String status) {
        Status = status;
    }

    public String getBusiness_code() {
        return business_code;
    }

    public void setBusiness_code(String business_code) {
        this.business_code = business_code;
    }

    public String getAcctId() {
        return AcctId;
    }

    public void setAcctId(String acctId) {
        AcctId = acctId;
    }

}
