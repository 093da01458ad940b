package com.ellalin.print.tool.listener;

import com.ellalin.print.tool.entity.PrintServerPrinter;

import java.util.List;

/**
 * 发现打印机监听器
 */
public interface OnPrinterDiscoverListener {

	/**
	 * 发现了打印机
	 */
	public void OnPrinterDiscoveried(List<PrintServerPrinter> printButter);
	
	/**
	 * 发现结束
	 */
	public void OnDiscoverFinish();
	
}
