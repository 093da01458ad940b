/*
 * Connects on a fresh thread and, on success, wraps the socket in a SocketTransceiver whose line
 * and disconnect events are forwarded to this class's abstract callbacks. mTransceiver holds the
 * live connection: it is set before onConnect runs and cleared by disconnect() or when that
 * transceiver's read loop ends.
 */
package com.ellalin.android.socket;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * TCP client whose events arrive on its connection threads: onConnect or onConnectFailed after
 * connect(), then onReceive per line and onDisconnect at the end.
 */
public abstract class TcpSocketClient {

    private static final int CONNECT_TIMEOUT = 5000;

    private volatile SocketTransceiver mTransceiver;

    /**
     * Connects on a new thread; the result arrives through onConnect or onConnectFailed.
     */
    public void connect(final String ip, final int port) {
        new Thread(() -> {
            Socket socket = new Socket();
            try {
                socket.connect(new InetSocketAddress(ip, port), CONNECT_TIMEOUT);
            } catch (IOException e) {
                e.printStackTrace();
                onConnectFailed();
                return;
            }
            SocketTransceiver transceiver = new SocketTransceiver(socket) {
                @Override
                public void onReceive(String s) {
                    TcpSocketClient.this.onReceive(this, s);
                }

                @Override
                public void onDisconnect() {
                    // The identity check stops a late disconnect of an old connection from
                    // clearing a newer one opened by a later connect().
                    if (mTransceiver == this) {
                        mTransceiver = null;
                    }
                    TcpSocketClient.this.onDisconnect(this);
                }
            };
            // Set before onConnect and start, so isConnected and getTransceiver already see the
            // link inside onConnect and before any line arrives.
            mTransceiver = transceiver;
            onConnect(transceiver);
            transceiver.start();
        }, "TcpSocketClient").start();
    }

    public void disconnect() {
        SocketTransceiver transceiver = mTransceiver;
        if (transceiver != null) {
            // stop() closes the socket, which ends the read loop; that loop's onDisconnect still
            // reaches the subclass later, on the reading thread.
            transceiver.stop();
            mTransceiver = null;
        }
    }

    public boolean isConnected() {
        return mTransceiver != null;
    }

    public SocketTransceiver getTransceiver() {
        return mTransceiver;
    }

    public abstract void onConnect(SocketTransceiver transceiver);

    public abstract void onConnectFailed();

    public abstract void onReceive(SocketTransceiver transceiver, String s);

    public abstract void onDisconnect(SocketTransceiver transceiver);
}
