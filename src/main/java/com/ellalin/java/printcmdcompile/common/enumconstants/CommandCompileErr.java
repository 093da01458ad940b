/*
 * Defines status codes and messages for template compiling: 1 means success, 1001 to 1006 cover
 * template XML and task errors, and 1101 to 1103 cover data errors. Callers can map a numeric code
 * back to its text with getErrMsg(int).
 */
package com.ellalin.java.printcmdcompile.common.enumconstants;

public enum  CommandCompileErr {

    //编译成功
    SUCCESS(1,"编译成功"),

    //XML 解析编译异常状态码
    TEMPLATE_XML_STRUCTURE_ERR(1001, "模板XML结构错误"),
    TEMPLATE_XML_PARSE_ERR(1002, "模板XML解析异常"),
    TEMPLATE_XML_NULL_ERR(1003, "请输入模板信息"),
    TEMPLATE_TASK_NULL_ERR(1004, "打印任务内容为空"),
    COMPILE_TIME_OUT_ERR(1005, "指令解析超时"),
    COMPILING_ERR(1006, "指令解析器正在执行解析任务，无法接收新的解析任务"),

    //数据编译异常状态码
    TEMPLATE_DATA_COMPILE_ERR(1101, "模板数据编译异常"),
    TEMPLATE_DATA_NULL_ERR(1102, "请输入数据源"),
    TEMPLATE_DATA_KEY_NULL_ERR(1103, "请输入数据源接口名称");

    private int ErrCode;
    private String ErrMsg;

    CommandCompileErr(int errCode, String errMsg) {
        ErrCode = errCode;
        ErrMsg = errMsg;
    }

    public int getErrCode() {
        return ErrCode;
    }

    /**
     * Enum constants exist once per JVM, so this setter changes the code for every user of the
     * constant, and the static lookup sees the new value.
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

    /**
     * Scans every constant and returns an empty string when no code matches. For example,
     * getErrMsg(1005) returns the timeout message, and getErrMsg(0) returns "".
     */
    public static String getErrMsg(int errCode) {
        String result = "";
        CommandCompileErr[] values = CommandCompileErr.values();
        for (CommandCompileErr value : values) {
            if (errCode == value.ErrCode) {
                result = value.getErrMsg();
            }
        }
        return result;
    }
}
