/*
 * init, cancelScan, disconnect and disconnectAllDevice have empty bodies in this stub, so
 * onDisConnected never comes. In FastBle these set up or act on the phone's Bluetooth adapter and
 * its connections.
 */
package com.clj.fastble;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Stand-in for FastBle's BleManager with no BLE radio: a scan starts and ends finding nothing, a
 * connect fails, and notify/write report failure, each on the main thread as FastBle does.
 */
public class BleManager {
    private static final BleManager INSTANCE = new BleManager();
    private static final int ERROR_NOT_FOUND = 103;

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public static BleManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
    }

    public void scan(BleScanCallback callback) {
        mHandler.post(() -> {
            callback.onScanStarted(true);
            callback.onScanFinished(Collections.unmodifiableList(new ArrayList<BleDevice>()));
        });
    }

    public void cancelScan() {
    }

    public void connect(BleDevice bleDevice, BleGattCallback callback) {
        mHandler.post(() -> {
            callback.onStartConnect();
            callback.onConnectFail(bleDevice, notFound());
        });
    }

    public void notify(BleDevice bleDevice, String uuidService, String uuidNotify, BleNotifyCallback callback) {
        mHandler.post(() -> callback.onNotifyFailure(notFound()));
    }

    public void write(BleDevice bleDevice, String uuidService, String uuidWrite, byte[] data, BleWriteCallback callback) {
        mHandler.post(() -> callback.onWriteFailure(notFound()));
    }

    public void disconnect(BleDevice bleDevice) {
    }

    public void disconnectAllDevice() {
    }

    public void destroy() {
        mHandler.removeCallbacksAndMessages(null);
    }

    private static BleException notFound() {
        return new BleException(ERROR_NOT_FOUND, "Not Found Device Exception Occurred!");
    }
}
