package com.ellalin.java.printcmdcompile.templatecompile.pagecalculator;

import com.ellalin.java.printcmdcompile.bean.template.ReportPage;

/**
 * Computes the print coordinates for each band of a report page. Implementations return the
 * computed page.
 */
public abstract class ReportPageCalculator {

	/**
	 * 计算报表页面各部分的打印坐标
	 * @param page 报表页面
	 * @return 计算后的报表页面
	 * @throws Exception 计算异常
	 */
	public abstract ReportPage calculateReportPage(ReportPage page) throws Exception;

}
