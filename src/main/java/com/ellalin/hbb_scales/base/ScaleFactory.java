/*
 * Chooses a socket scale implementation by type name; only "TMF" is supported, and it gives a
 * DHSocketScales.
 */
package com.ellalin.hbb_scales.base;

import com.ellalin.hbb_scales.socketscales.interfaces.ISocketScale;
import com.ellalin.hbb_scales.socketscales.interfaces.OnConnectCallBack;
import com.ellalin.hbb_scales.socketscales.interfaces.OnReceiveCallBack;

public class ScaleFactory {

    public static ISocketScale create(String socketIp, int socketPort, String scaleType,
                                      OnConnectCallBack connectCallBack, OnReceiveCallBack receiveCallBack) {
        switch (scaleType) {
            case "TMF":
                return new DHSocketScales(socketIp, socketPort, connectCallBack, receiveCallBack);
            default:
                // Any other type returns null, so callers must check the result; a null scaleType
                // throws from the switch.
                return null;
        }
    }
}
