package com.ellalin.java.printcmdcompile.bean.common;

/**
 * 编译错误: an error code (CommandCompileErr codes) and its message.
 */
public class CompileErr {
    private int errCode;
    private String errMsg;

    public int getErrCode() {
        return errCode;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }
}
