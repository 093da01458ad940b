/*
 * Callback for a print-server reset: OnResetSucc on success, OnResetErr with a PrintServerErr
 * describing the failure.
 */
package com.ellalin.print.tool.listener;

import com.ellalin.print.tool.entity.PrintServerErr;

public interface OnServerResetResultListener {

    /**
     * 复位成功
     */
    void OnResetSucc();

    /**
     * 复位失败
     */
    void OnResetErr(PrintServerErr errObj);

}
