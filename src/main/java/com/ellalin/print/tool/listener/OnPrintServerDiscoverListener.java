package com.ellalin.print.tool.listener;

import com.ellalin.print.tool.entity.PrintServerClient;

/**
 * 寻找打印服务监听器
 */
public interface OnPrintServerDiscoverListener {
	
	/**
	 * 发现了一个打印服务
	 */
	public void onDiscoveried(PrintServerClient printServerClient);
	
	/**
	 * 发现结束
	 */
	public void OnDiscoverFinish();
	
}
