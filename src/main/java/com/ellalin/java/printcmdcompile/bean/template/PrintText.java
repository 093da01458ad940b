package com.ellalin.java.printcmdcompile.bean.template;

/**
 * 固定文本节点
 * 
 * 
 */
public class PrintText {

	/**
	 * 文本格式化信息
	 */
	private String formatText;
	
	/**
	 * 原始文本信息
	 */
	private String OriginalText;
	
	/**
	 * 获取文本格式化信息
	 * @return
	 */
	public String getFormatText() {
		// Formatted text is kept apart from the original text. Neither setter derives one from the
		// other.
		return formatText;
	}

	/**
	 * 设置文本格式化信息
	 * @param formatText
	 */
	public void setFormatText(String formatText) {
		this.formatText = formatText;
	}

	/**
	 * 获取原始文本
	 * @return
	 */
	public String getOriginalText() {
		return OriginalText;
	}

	/**
	 * 设置原始文本
	 * @param originalText
	 */
	public void setOriginalText(String originalText) {
		OriginalText = originalText;
	}

}
