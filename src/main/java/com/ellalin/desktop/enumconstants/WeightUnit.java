/*
 * String codes for the weighing unit: 0, 1 and 2 for the listed units, and -1 for grams.
 */
package com.ellalin.desktop.enumconstants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
/**
 * 计量单位参数
 */
public @interface WeightUnit {
    String KG = "0";//kg
    String BL = "1";//bl
    String JIN = "2";//斤
    String G = "-1";//g

}
