package com.ellalin.print.tool.listener;

import com.ellalin.print.tool.entity.PrintServerErr;

/**
 * 打印机服务数据接收回调
 */
public interface PrintServerDataReceiveListener {

	/**
	 * 成功接收到数据
	 */
    void OnReceiveSucc(String jsonData);

    /**
     * 接收数据失败
     */
    void OnReceiveFailed(PrintServerErr printServerErr);

}
