/*
 * Callback for a hotspot scan: success delivers a list of AroundWifiHostport entries, failure a
 * PrintServerErr whose ErrCode and ErrMsg give the reason.
 */
package com.ellalin.print.tool.listener;

import com.ellalin.print.tool.entity.AroundWifiHostport;
import com.ellalin.print.tool.entity.PrintServerErr;

import java.util.List;

public interface OnWifiScanListener {

	/**
	 * 扫描当前打印服务热点列表成功
	 */
    void OnScanSucc(List<AroundWifiHostport> arroundWifiList);

    /**
     * 扫描当前打印服务热点列表失败
     */
    void OnScanFailure(PrintServerErr errObj);

}
