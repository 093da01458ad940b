/*
 * Names the two argument kinds that StringFormat entries expect: "Date" or "Float", read from
 * Value.
 */
package com.ellalin.java.printcmdcompile.common.enumconstants;

/**
 * 格式化对象类型
 */
public enum  FormatObjType {

    DATE("Date"),
    FLOAT ("Float");

    public final String Value;

    FormatObjType(String value) {
        Value = value;
    }
}
