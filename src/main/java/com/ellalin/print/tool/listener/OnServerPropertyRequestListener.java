package com.ellalin.print.tool.listener;

import com.ellalin.print.tool.entity.PrintServerErr;
import com.ellalin.print.tool.entity.PrintServerProperty;

/**
 * 打印服务属性请求回调
 */
public interface OnServerPropertyRequestListener {

    /**
     * 请求打印服务的属性成功
     */
    public void OnPropertyRequestSucc(PrintServerProperty property);

    /**
     * 请求打印服务属性失败
     */
    public void OnPropertyRequestFailed(PrintServerErr printServerErr);

}
