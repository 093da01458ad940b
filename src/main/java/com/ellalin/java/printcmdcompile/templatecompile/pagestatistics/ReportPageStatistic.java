/*
 * Declares the contract for a pass that takes a report page and returns a page with statistics
 * computed.
 */
package com.ellalin.java.printcmdcompile.templatecompile.pagestatistics;

import com.ellalin.java.printcmdcompile.bean.template.ReportPage;

/** 
 * @描述： 统计抽象类
 */
public abstract class ReportPageStatistic {
	public abstract ReportPage countReportPage(ReportPage oldReportPage) throws Exception;
}
