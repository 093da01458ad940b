package com.ellalin.java.printcmdcompile.bean.template;

import java.util.List;

/**
 * One report in a template: its name, data set name, grouping key and version, plus one ReportPage
 * per page specification. Every value is kept as a string, and none is parsed or checked here.
 */
public class Report {

	/**报表名称**/
	private String Name;

	/**数据集合名**/
	protected String DataTableName;
	
	/**集合分组的关键字**/
    protected String KeyField;
    
    /**版本号**/
    protected String VersionCode;
    
    /**不同规格的ReportPage集合列表**/
    protected List<ReportPage> ReportPageList;
	
    
	/**
	 * 获取报表名称
	 * @return
	 */
	public String getName() {
		return Name;
	}

	/**
	 * 设置报表名称
	 * @param name
	 */
	public void setName(String name) {
		Name = name;
	}

	/**
	 * 获取数据集合名称
	 * @return
	 */
	public String getDataTableName() {
		return DataTableName;
	}

	/**
	 * 设置数据集合名称
	 * @param dataTableName
	 */
	public void setDataTableName(String dataTableName) {
		DataTableName = dataTableName;
	}

	/**
	 * 获取集合分组的关键字
	 * @return
	 */
	public String getKeyField() {
		return KeyField;
	}

	/**
	 * 设置集合分组的关键字
	 * @param keyField
	 */
	public void setKeyField(String keyField) {
		KeyField = keyField;
	}
	
	/**
     * 获取版本号
     * @return
     */
	public String getVersionCode() {
		return VersionCode;
	}

	/**
     * 设置版本号
     * @param versionCode
     */
	public void setVersionCode(String versionCode) {
		VersionCode = versionCode;
	}

	/**
     * 获取不同规格的ReportPage集合列表
     * @return
     */
	public List<ReportPage> getReportPageList() {
		return ReportPageList;
	}

	/**
     * 设置不同规格的ReportPage集合列表
     * @param reportPageList
     */
	public void setReportPageList(List<ReportPage> reportPageList) {
		ReportPageList = reportPageList;
	}
}
