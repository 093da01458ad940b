/*
 * Callback for setting a print server's network: success passes the resulting PrintServerClient,
 * failure passes a PrintServerErr whose ErrCode and ErrMsg give the reason.
 */
package com.ellalin.print.tool.listener;

import com.ellalin.print.tool.entity.PrintServerClient;
import com.ellalin.print.tool.entity.PrintServerErr;

public interface OnServerSetNetResultListener {

    /**
     * 配置完成
     */
    public void OnSetNetSucc(PrintServerClient printServerClient);

    /**
     * 配置失败
     */
    public void OnSetNetFailure(PrintServerErr printServerErr);

}
