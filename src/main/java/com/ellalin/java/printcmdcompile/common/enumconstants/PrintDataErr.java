/*
 * Result codes for print data parsing: 1 with a success message and 2 with a parse error message.
 * getErrMsg(int) returns the message for a code and returns an empty string for any other code,
 * such as 0 or 3.
 */
package com.ellalin.java.printcmdcompile.common.enumconstants;

public enum PrintDataErr {

    //解析成功
    SUCCESS(1,"数据解析成功"),

    //数据解析错误
    PARES_ERR(2,"数据解析错误");

    private int ErrCode;
    private String ErrMsg;

    PrintDataErr(int errCode, String errMsg) {
        ErrCode = errCode;
        ErrMsg = errMsg;
    }

    public int getErrCode() {
        return ErrCode;
    }

    /**
     * This changes the code of the single enum constant, and getErrMsg(int) then matches the new
     * value.
     */
    public void setErrCode(int errCode) {
        ErrCode = errCode;
    }

    public String getErrMsg() {
        return ErrMsg;
    }

    public void setErrMsg(String errMsg) {
        ErrMsg = errMsg;
    }

    public static String getErrMsg(int errCode) {
        String result = "";
        PrintDataErr[] values = PrintDataErr.values();
        for (PrintDataErr value : values) {
            if (errCode == value.ErrCode) {
                result = value.getErrMsg();
            }
        }
        return result;
    }
}
