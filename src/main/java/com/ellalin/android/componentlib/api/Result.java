/*
 * Holds two code-and-message pairs describing a call's outcome, plus a payload of type T, filled
 * through the constructors or setters.
 */
package com.ellalin.android.componentlib.api;

/**
 * Result类，返回结果集
 */
public class Result<T> {

    /**
     * Both codes start at -1, so a Result made with the no-argument constructor and never filled
     * reads -1 for each code, not 0.
     */
    private int errcode = -1;
    private String errmsg;
    private int resultcode = -1;
    private String resultmsg;

    private T data;

    public Result() {
    }

    /**
     * Leaves data null; use the five-argument constructor or setData to attach a payload.
     */
    public Result(int errcode, String errmsg, int resultcode, String resultmsg) {
        this.errcode = errcode;
        this.errmsg = errmsg;
        this.resultcode = resultcode;
        this.resultmsg = resultmsg;
    }

    public Result(int errcode, String errmsg, int resultcode, String resultmsg, T data) {
        this.errcode = errcode;
        this.errmsg = errmsg;
        this.resultcode = resultcode;
        this.resultmsg = resultmsg;
        this.data = data;
    }

    public int getErrCode() {
        return errcode;
    }

    public void setErrCode(int errcode) {
        this.errcode = errcode;
    }

    public String getErrMsg() {
        return errmsg;
    }

    public void setErrMsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public int getResultCode() {
        return resultcode;
    }

    public void setResultCode(int resultcode) {
        this.resultcode = resultcode;
    }

    public String getResultMsg() {
        return resultmsg;
    }

    public void setResultMsg(String resultmsg) {
        this.resultmsg = resultmsg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

}
