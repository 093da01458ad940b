/*
 * String keys for the supported printer formats, each prefixed PRINTERTYPE_; the trailing comments
 * give the paper width where one applies.
 */
package com.ellalin.desktop.enumconstants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface PrinterType {
    String DOT24 = "PRINTERTYPE_DOT24";// 85mm
    String POS110 = "PRINTERTYPE_POS110";// 110mm Receipt printer
    String POS80 = "PRINTERTYPE_POS80";// 80mm Receipt printer
    String A4 = "PRINTERTYPE_A4";
}
