/*
 * Callback for a network-join attempt: joinSucc on success, joinFailure with a PrintServerErr
 * carrying code and message.
 */
package com.ellalin.print.tool.listener;

import com.ellalin.print.tool.entity.PrintServerErr;

public interface OnJoinNetResultListener {

    /**
     * 配网成功
     */
    public void joinSucc();

    /**
     * 配网失败
     */
    public void joinFailure(PrintServerErr errObj);

}
