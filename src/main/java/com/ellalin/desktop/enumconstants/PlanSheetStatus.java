package com.ellalin.desktop.enumconstants;

/**
 * 营销计划状态
 */

public @interface PlanSheetStatus {
    /**全部*/
    String ALL = "";
    /**未开始*/
    String HAS_NOT_STARTED = "1";
    /**进行中*/
    String PROCESSING = "0";
    /**已结束*/
    String OVER = "2";
}
