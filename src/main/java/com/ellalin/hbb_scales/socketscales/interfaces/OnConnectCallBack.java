package com.ellalin.hbb_scales.socketscales.interfaces;

/**
 * Told whether the connection to the scale was made; a dropped connection is a failure too.
 */
public interface OnConnectCallBack {
    void onSuccess();

    void onFail();
}
