package com.ellalin.desktop.module.sales.widget;

/**
 * <p> class: ICheckDateStrategy<br>
 * description: 日期时间校验策略 </p>
 *
 */
public interface ICheckDateStrategy {
    /**
     * 判断是否开始时间在结束时间之前
     * @param startDate 开始时间
     * @param endDate 结束时间
     * @return true-开始时间在结束时间之前，false-开始时间在结束时间之后
     */
    boolean checkStartWithEndDate(String startDate, String endDate);

    /**
     * 判断是否选中日期在今天之前
     * @param endDate 选中日期
     * @return true-选中日期在今天之前，false-选中日期在今天之后
     */
    boolean checkOneDate(String endDate);
}
