/*
 * Root of the template tree: a document holds a list of Report objects, each carrying its own
 * pages and bands.
 */
package com.ellalin.java.printcmdcompile.bean.template;

import java.util.List;

/**
 * 报表模板节点，表示一个报表模板文件
 * 
 */

public class Document {
	List<Report> ReportList;

	/**
	 * 获取报表集合信息
	 * 
	 * @return
	 */
	public List<Report> getReportList() {
		return ReportList;
	}

	/**
	 * 设置报表集合信息
	 * 
	 * @param reportList
	 */
	public void setReportList(List<Report> reportList) {
		ReportList = reportList;
	}
}
