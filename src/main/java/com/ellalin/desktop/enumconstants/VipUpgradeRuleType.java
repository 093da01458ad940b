/*
 * Codes run 1 to 5 but are declared out of order: cumulative points 1, cumulative spend 2, single
 * spend 3, purchase count 4, single top-up 5.
 */
package com.ellalin.desktop.enumconstants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
/**
 * 升级规则
 */
public @interface VipUpgradeRuleType {
    String SINGLE_CONSUMPTION_TARGET = "3";
    String CUMULATIVE_CONSUMPTION_TARGET = "2";
    String CUMULATIVE_BUY_TIMES = "4";
    String CUMULATIVE_INTEGRAL_TARGET = "1";
    String SINGLE_TOP_UP_TARGET = "5";
}
