/*
 * Serializable holder for the fields of a WeChat login answer, so the whole object can be passed
 * between screens; it has only setters, so the values are read only by whoever receives the
 * object.
 */
package com.ellalin.android.componentlib.bean.wechat;

import java.io.Serializable;

/**
 * WeChat login (SendAuth) answer, handed back to the caller as the "result" extra.
 */
public class WXBaseResp implements Serializable {

    private int errCode;
    private String code;
    private String state;
    private String lang;
    private String country;

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setCountry(String country) {
        this.country = country;
    }
}
