/*
 * Serializable holder for a WeChat payment answer: prepayId, returnKey and extData are public
 * fields set directly, while the error code, error text, transaction and open id are private and
 * can only be set.
 */
package com.ellalin.android.componentlib.bean.wechat;

import java.io.Serializable;

/**
 * WeChat pay answer, handed back to the caller as the "result" extra.
 */
public class WxPayResp implements Serializable {

    public String prepayId;
    public String returnKey;
    public String extData;

    private int errCode;
    private String errStr;
    private String transaction;
    private String openId;

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public void setErrStr(String errStr) {
        this.errStr = errStr;
    }

    public void setTransaction(String transaction) {
        this.transaction = transaction;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }
}
