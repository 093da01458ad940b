package com.ellalin.desktop.enumconstants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 行业类型
 */

@Retention(RetentionPolicy.SOURCE)
public @interface IndustryType {

    /** Pos*/
    int Pos = 0;

    /** 餐饮 */
    int Food = 1;
}
