/*
 * Plain holder of four text values for one print element: fixed text, an image location, processed
 * template data and the raw value parsed from the template. Each has only a getter and setter with
 * no checks.
 */
package com.ellalin.java.printcmdcompile.bean.template;

public class ElementOriginalDataInfo {
	/** 固定文本 */
	String printText;

	/** 图片地址 */
	String printUrl;

	/** 解析处理后的数据 */
	String templateData;

	/** 记录template解析后的原始值 */
	String valueData;
	
	
	public String getPrintText() {
		return printText;
	}

	public void setPrintText(String printText) {
		this.printText = printText;
	}

	public String getPrintUrl() {
		return printUrl;
	}

	public void setPrintUrl(String printUrl) {
		this.printUrl = printUrl;
	}

	public String getTemplateData() {
		return templateData;
	}

	public void setTemplateData(String templateData) {
		this.templateData = templateData;
	}

	public String getValueData() {
		return valueData;
	}

	public void setValueData(String valueData) {
		this.valueData = valueData;
	}
}
