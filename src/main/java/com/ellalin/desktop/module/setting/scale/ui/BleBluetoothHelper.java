/*
 * Keeps one shared Bluetooth LE connection to a scale and passes its events to registered
 * ConnectProgress listeners. connectBlueTooth starts a FastBle connection, and its callbacks
 * update a status text, a display colour and two flags before or after notifying every listener.
 * Once connected, it finds the expected GATT service and characteristic and subscribes to
 * notifications. Each incoming byte packet is parsed by a SENSSUNWeighting parser into a
 * WeighResult, which is cached and broadcast. sendMessage writes bytes to that same characteristic
 * on the last connected device, and listeners are removed in bulk by blueToothRemoveCallBack or
 * cycle.
 */
package com.ellalin.desktop.module.setting.scale.ui;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;

import androidx.core.content.ContextCompat;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.ellalin.desktop.R;
import com.ellalin.desktop.common.weight.IWeighing;
import com.ellalin.desktop.common.weight.SENSSUNWeighting;
import com.ellalin.desktop.common.weight.WeighResult;
import com.ellalin.logger.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

public class BleBluetoothHelper {
    /**
     * Last parsed weight, overwritten by every notification, with null when the parser returns no
     * result.
     */
    private WeighResult mWeighResult;
    private String mConnectStatus;
    /**
     * Resolved from resources at each connect event: red for starting, failed or dropped
     * connections, and green once connected.
     */
    private int mConnectColorValue;
    private final IWeighing mWeighing = new SENSSUNWeighting();
    private static BleBluetoothHelper mInstance;
    private static BleManager mBleManager = BleManager.getInstance();
    /**
     * Listeners are called in the order they were added; adding the same one twice makes it fire
     * twice.
     */
    private List<ConnectProgress> connectProgresses = new ArrayList<>();
    /**
     * Set only in onConnectSuccess, so it holds the last device that connected successfully, and
     * sendMessage writes to it.
     */
    private BleDevice mDevice;

    /**
     * Set true by the start, fail and success callbacks and left unchanged on disconnect; only
     * resetConnect sets it back to false, so it tells whether a connect attempt has reported since
     * the last reset.
     */
    private boolean mIsConnected = false;
    /**
     * Cleared on a successful connection and set true by every other connect callback.
     */
    private boolean mIsDisconnect = false;


    /**
     * Each call registers a new GATT callback; the context is used only to resolve colours through
     * its application context.
     */
    public void connectBlueTooth(BleDevice mBleDevice, Context context) {


        mBleManager.connect(mBleDevice, new BleGattCallback() {
            @Override
            public void onStartConnect() {
                mConnectStatus = "开始连接";
                mIsConnected = true;
                mIsDisconnect = true;

                mConnectColorValue = ContextCompat.getColor(context.getApplicationContext(), R.color.red_FF4747);

                for (int i = 0; i < connectProgresses.size(); i++) {
                    connectProgresses.get(i).onStartConnect();
                }
            }

            @Override
            public void onConnectFail(BleDevice bleDevice, BleException exception) {
                mConnectStatus = "未连接/连接失败";

                mIsConnected = true;
                mIsDisconnect = true;

                mConnectColorValue = ContextCompat.getColor(context.getApplicationContext(), R.color.red_FF4747);

                for (int i = 0; i < connectProgresses.size(); i++) {
                    connectProgresses.get(i).onConnectFail();
                }
            }

            @Override
            public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
                mDevice = bleDevice;

                mConnectStatus = "已连接";
                mIsConnected = true;
                mIsDisconnect = false;

                mConnectColorValue = ContextCompat.getColor(context.getApplicationContext(), R.color.green_6ab13e);

                // Listeners run after the status, colour and flags are updated, so getters called
                // from onConnectSuccess read the new state; the notify subscription below starts
                // only after they return.
                for (int i = 0; i < connectProgresses.size(); i++) {
                    connectProgresses.get(i).onConnectSuccess();
                }

                // Services and characteristics are matched by UUID, and each matching
                // characteristic inside the matching service gets a notify subscription; a device
                // lacking either still connects but never delivers weights.
                List<BluetoothGattService> serviceList = gatt.getServices();
                for (BluetoothGattService bluetoothGattService : serviceList) {
                    if (bluetoothGattService.getUuid().compareTo(UUID.fromString("0000ffb0-0000-1000-8000-00805f9b34fb")) == 0) {
                        List<BluetoothGattCharacteristic> characteristicList = bluetoothGattService.getCharacteristics();
                        for (BluetoothGattCharacteristic bluetoothGattCharacteristic : characteristicList) {
                            if (bluetoothGattCharacteristic.getUuid().compareTo(UUID.fromString("0000ffb2-0000-1000-8000-00805f9b34fb")) == 0) {
                                notifyBluetooth(bleDevice, bluetoothGattCharacteristic);
                            }
                        }
                    }
                }
            }

            @Override
            public void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status) {
                if (isActiveDisConnected) {
                    Logger.d("断开了");
                } else {
                    Logger.d("断开连接");
                }

                // Listeners run before the status text and colour below are updated, so getters
                // called from onDisconnect still return the previous state.
                for (int i = 0; i < connectProgresses.size(); i++) {
                    connectProgresses.get(i).onDisconnect();
                }

                // The text and colour change here; mIsConnected keeps its last value.
                mConnectStatus = "未连接";
                mConnectColorValue = ContextCompat.getColor(context.getApplicationContext(), R.color.red_FF4747);
                mIsDisconnect = true;
            }
        });
    }

    /**
     * Empties the listener list but keeps it usable.
     */
    public void blueToothRemoveCallBack() {
        if (connectProgresses != null) {
            for (Iterator<ConnectProgress> it = connectProgresses.iterator(); it.hasNext(); ) {
                it.next();
                it.remove();
            }
        }
    }

    private void notifyBluetooth(BleDevice bleDevice, BluetoothGattCharacteristic characteristic) {
        mBleManager.notify(
                bleDevice,
                characteristic.getService().getUuid().toString(),
                characteristic.getUuid().toString(),
                new BleNotifyCallback() {
                    @Override
                    public void onNotifySuccess() {
                    }

                    @Override
                    public void onNotifyFailure(BleException exception) {
                    }

                    @Override
                    public void onCharacteristicChanged(byte[] data) {
                        // A packet the parser cannot turn into a weight yields null, which clears
                        // the cached result but is not broadcast.
                        WeighResult weighResult = mWeighing.parseWeight(data);
                        mWeighResult = weighResult;

                        //如果有称重数据
                        if (weighResult != null) {
                            for (int i = 0; i < connectProgresses.size(); i++) {
                                connectProgresses.get(i).onResult(weighResult);
                            }
                        }
                    }
                });
    }

    public WeighResult getWeightResult() {
        return mWeighResult;
    }

    public String getConnectStatus() {
        return mConnectStatus;
    }

    public int getConnectColorValue() {
        return mConnectColorValue;
    }

    /**
     * Lazily creates the single shared helper under a class lock, checking twice so that only the
     * first caller constructs it.
     */
    public static BleBluetoothHelper getInstance() {
        if (mInstance == null) {
            synchronized (BleBluetoothHelper.class) {
                if (mInstance == null) {
                    mInstance = new BleBluetoothHelper();
                }
            }
        }
        return mInstance;
    }


    public void setConnectProgress(ConnectProgress connectProgress) {
        connectProgresses.add(connectProgress);
    }

    //发送消息给单片机
    public void sendMessage(byte[] bytes) {
        // The service and characteristic UUIDs here match the ones subscribed to in
        // onConnectSuccess; write outcomes are only logged and are not reported to listeners.
        mBleManager.write(mDevice, "0000ffb0-0000-1000-8000-00805f9b34fb",
                "0000ffb2-0000-1000-8000-00805f9b34fb", bytes,
                new BleWriteCallback() {
                    @Override
                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                        Logger.d("onWriteSuccess");
                    }

                    @Override
                    public void onWriteFailure(BleException exception) {
                        Logger.d("onWriteFailure");
                    }
                });
    }

    public boolean isConnected() {
        return mIsConnected;
    }

    public void resetConnect() {
        // Clears only the attempt flag; the status text, colour and mIsDisconnect keep their
        // values.
        mIsConnected = false;
    }

    public boolean isDisconnected() {
        return mIsDisconnect;
    }

    /**
     * Final teardown of the listeners: the list is cleared and replaced by an empty one, as the
     * shared instance and its connection's callbacks outlive it.
     */
    public void cycle() {
        connectProgresses.clear();
        connectProgresses = new ArrayList<>();
    }


    public interface ConnectProgress {

        void onStartConnect();

        void onConnectFail();

        void onConnectSuccess();

        void onDisconnect();

        void onResult(WeighResult weighResult);
    }

}
