/*
 * Callback for UDP broadcast receiving: OnReceived gets a reply's JSON text and sender address;
 * OnReceiveFinish signals the end.
 */
package com.ellalin.print.tool.listener;

import java.net.InetAddress;

/**
 * 接收UDP广播监听器
 */
public interface BroadcastReceiveListener {

    void OnReceived(String receivedJson, InetAddress remoteAddr);
    void OnReceiveFinish();

}
