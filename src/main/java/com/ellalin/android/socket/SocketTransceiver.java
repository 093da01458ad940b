package com.ellalin.android.socket;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * Line-based sender and receiver over one connected socket. start() reads lines on its own thread
 * and hands each to onReceive; the loop ends, and onDisconnect is called, when the peer closes,
 * reading fails or stop() is called. Lines are sent as ISO-8859-1, one byte per char, and read
 * in the platform charset; sent lines end with CR LF.
 */
public abstract class SocketTransceiver implements Runnable {

    private final Socket mSocket;
    private OutputStream mOut;
    private volatile boolean mRunning;

    public SocketTransceiver(Socket socket) {
        mSocket = socket;
    }

    public void start() {
        mRunning = true;
        new Thread(this, "SocketTransceiver").start();
    }

    public void stop() {
        mRunning = false;
        try {
            mSocket.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends one line; false when the connection is gone.
     */
    public synchronized boolean println(String s) {
        try {
            if (mOut == null) {
                mOut = mSocket.getOutputStream();
            }
            mOut.write((s + "\r\n").getBytes(StandardCharsets.ISO_8859_1));
            mOut.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void run() {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(mSocket.getInputStream()))) {
            String line;
            while (mRunning && (line = in.readLine()) != null) {
                onReceive(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        mRunning = false;
        try {
            mSocket.close();
        } catch (IOException ignored) {
            // already closed
        }
        onDisconnect();
    }

    public abstract void onReceive(String s);

    public abstract void onDisconnect();
}
