/*
 * Text kind constants "TEXT", "DATE" and "NUM", read as plain string values.
 */
package com.ellalin.java.printcmdcompile.common.enumconstants;

public @interface TextType{
    String TYPE_TEXT = "TEXT";
    String TYPE_DATE = "DATE";
    String TYPE_NUM = "NUM";
}
