/*
 * Turns connectivity-change broadcasts into connect or disconnect callbacks. The constructor
 * builds the filter and receiver, and registerReceiver and unregisterReceiver attach and detach
 * them on the given context. Each broadcast checks the active network and posts ISCONNECT or
 * DISCONNECT to a Handler, which then calls the callback.
 */
package com.ellalin.android.common.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;

/**
 * 监听网络连接状态变化，并通过回调通知连接或断开
 */
public class MonitorNetConnect {
    /**
     * Message codes the receiver sends to mHandler; handleMessage ignores any other value.
     */
    public static final int ISCONNECT = 0;
    public static final int DISCONNECT = 1;

    private Context context = null;
    private IntentFilter mIntenFilter = null;
    private BroadcastReceiver mReceiver = null;
    /**
     * Created with no Looper argument, so it binds to the Looper of the thread that constructs
     * this object; callbacks run on that thread, and constructing on a thread without a Looper
     * throws.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == ISCONNECT) {
                if (netConnectCallBack != null) {
                    netConnectCallBack.onConnect();
                }
            } else if (msg.what == DISCONNECT) {
                if (netConnectCallBack != null) {
                    netConnectCallBack.onDisconnect();
                }
            }
        }
    };
    private OnNetConnectCallBack
            netConnectCallBack;

    /**
     * The callback may be null, in which case broadcasts are still handled but nobody is notified.
     */
    public MonitorNetConnect(Context context, OnNetConnectCallBack netConnectCallBack) {
        this.context = context;
        this.netConnectCallBack = netConnectCallBack;
        broadcastReceiver();
    }


    public void registerReceiver() {
        context.registerReceiver(this.mReceiver, this.mIntenFilter);
    }

    /**
     * Must follow a matching registerReceiver call, because the platform throws
     * IllegalArgumentException for a receiver that is not registered.
     */
    public void unregisterReceiver() {
        context.unregisterReceiver(this.mReceiver);
    }


    private void broadcastReceiver() {
        this.mIntenFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");

        this.mReceiver = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                try {
                    ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo info = null;
                    if (connectivity != null) {
                        info = connectivity.getActiveNetworkInfo();
                    }
                    boolean netConnectFlag = false;
                    if (info != null) {
                        int netType = info.getType();
                        // Only Wi-Fi and mobile count as connected; an active network of any other
                        // type, such as Ethernet, is reported as a disconnect.
                        if (netType == ConnectivityManager.TYPE_WIFI || netType == ConnectivityManager.TYPE_MOBILE) {
                            netConnectFlag = true;
                        }
                    }
                    if (netConnectFlag) {
                        MonitorNetConnect.this.mHandler.sendEmptyMessage(ISCONNECT);
                    } else {
                        MonitorNetConnect.this.mHandler.sendEmptyMessage(DISCONNECT);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        };
    }

    public interface OnNetConnectCallBack {

        void onConnect();

        void onDisconnect();
    }
}
