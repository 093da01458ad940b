/*
 * Turns system Bluetooth broadcasts into callbacks on up to three optional listeners: adapter
 * on/off changes, each discovered device, the end of discovery, and bond-state changes. The owner
 * registers the receiver for the actions it needs and sets the matching listener; while a listener
 * is null, its events are dropped. During discovery each accepted device is wrapped as a
 * BluetoothDeviceMsg and added to a list kept by this receiver, and the whole list so far is
 * delivered on every find. A discovery-finished event replaces that list with a new empty one.
 */
package com.ellalin.print.bluetooth.receiver;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.ParcelUuid;
import android.util.Log;

import com.ellalin.print.bluetooth.constants.BLDeviceErr.ErrMSG;
import com.ellalin.print.bluetooth.entity.BluetoothDeviceMsg;
import com.ellalin.print.bluetooth.util.BluetoothDeviceMsgDao;
import com.ellalin.print.printer.entity.DeviceErr;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * @description: 在广播中注册蓝牙设置到手机的关联，蓝牙设备搜索，蓝牙广播相关
 */

public class BlueToothDeviceReceiver extends BroadcastReceiver {
    private OnBlueToothDeviceSearchListener searchListener;
    private OnBlueToothDeviceBondListener bondListener;
    private OnBlueToothStatusChangeListener statusChangeListener;
    /**
     * Cumulative list of devices found in the current discovery. It is null until the first find,
     * replaced by an empty list on discovery finished, and set back to null if adding a device
     * throws.
     */
    private List<BluetoothDeviceMsg> deviceMsgItemList = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Dispatches by action and ignores any other action; only the actions in the IntentFilter
        // used at registration reach this method.
        String action = intent.getAction();
        if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {//手机蓝牙关闭和开启
            bluetoothSatusChangeDelivery(intent);
        } else if (BluetoothDevice.ACTION_FOUND.equals(action)) {
            BluetoothDevice device = intent.getParcelableExtra(
                    BluetoothDevice.EXTRA_DEVICE);
            BluetoothDeviceMsgDao bluetoothDeviceMsgDao = BluetoothDeviceMsgDao.getInstance();
            // Only devices the DAO accepts are wrapped; any other device is ignored without a
            // callback.
            if (bluetoothDeviceMsgDao.isValideDevice(device)) {
                // This local shadows the field, but it holds the same cumulative list that
                // getDeviceMsgs returns. The listener therefore gets every device found so far on
                // each find, or nothing when that method returned null after a failure.
                List<BluetoothDeviceMsg> deviceMsgItemList = getDeviceMsgs(device);
                if (searchListener != null && deviceMsgItemList != null) {
                    searchListener.onDiscoverDevice(deviceMsgItemList);

                }

            }
        } else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
            deviceBondStatusChangeDelivery(intent);
        } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
            // Resetting the list here makes the next discovery on this receiver start empty.
            deviceMsgItemList = new ArrayList<BluetoothDeviceMsg>();
            if (searchListener != null) {
                // 10000 is the same code that BlueToothManager.checkBluetoothStatus keeps when it
                // finds no error.
                DeviceErr deviceErr = new DeviceErr(10000, ErrMSG.SUCCESS);
                searchListener.onDiscoverFinished(deviceErr);
            }
        }

    }

    /**
     * 手机蓝牙状态改变
     *
     * @param intent 传递的状态
     */
    public void bluetoothSatusChangeDelivery(Intent intent) {
        // Only STATE_ON and STATE_OFF reach the listener; the transitional states are only logged.
        // A missing extra defaults to BluetoothAdapter.ERROR and falls to the default branch.
        if (statusChangeListener != null &&intent!=null ) {
            int bluetoothState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
            switch (bluetoothState) {
                case BluetoothAdapter.STATE_TURNING_ON:
                    Log.d("Bluetooth", "STATE_TURNING_ON 手机蓝牙正在开启");
                    break;
                case BluetoothAdapter.STATE_ON:
                    statusChangeListener.isOpened();
                    Log.d("Bluetooth", "STATE_ON 手机蓝牙开启");
                    break;
                case BluetoothAdapter.STATE_TURNING_OFF:
                    Log.d("Bluetooth", "STATE_TURNING_OFF 手机蓝牙正在关闭");
                    break;
                case BluetoothAdapter.STATE_OFF:
                    Log.d("Bluetooth", "STATE_OFF 手机蓝牙关闭");
                    statusChangeListener.isClosed();
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * 蓝牙打印机设备关联状态
     *
     * @param intent 传递的设备
     **/
    public void deviceBondStatusChangeDelivery(Intent intent) {
        // Bond callbacks fire for whichever device the broadcast carries, so a receiver registered
        // for bond changes hears every device, not only one chosen device.
        if (intent != null && bondListener != null) {
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            switch (device.getBondState()) {
                case BluetoothDevice.BOND_BONDING:
                    Log.d("BlueToothTestActivity", "正在配对......");
                    bondListener.OnBonding(device);
                    break;
                case BluetoothDevice.BOND_BONDED:
                    Log.d("BlueToothTestActivity", "完成配对");
                    bondListener.OnBonded(device);
                    break;
                case BluetoothDevice.BOND_NONE:
                    Log.d("BlueToothTestActivity", "取消配对");
                    bondListener.OnBondCancel(device);
                default:
                    break;
            }
        }
    }

    /**
     * Builds a message from the device's address, name and first service UUID, with the UUID null
     * when the device reports none. Returns null for a null device or when any step throws.
     */
    private BluetoothDeviceMsg getDeviceMsgItem(BluetoothDevice device) {
        BluetoothDeviceMsg deviceMsgItem = null;
        if (device != null) {
            try {
                ParcelUuid[] uuids = device.getUuids();
                UUID uuid = null;
                // getUuids can return null when the device's services are not known, which is why
                // it is checked before indexing.
                if (uuids != null && uuids.length > 0) {
                    uuid = uuids[0].getUuid();
                }
                BluetoothDeviceMsg msg = new BluetoothDeviceMsg();
                msg.setAddress(device.getAddress());
                msg.setName(device.getName());
                msg.setDevice(device);
                msg.setUUID(uuid);
                deviceMsgItem = msg;
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return deviceMsgItem;
    }

    /**
     * 将搜索到的设备转换为DeviceMsgItem
     */
    public List<BluetoothDeviceMsg> getDeviceMsgs(BluetoothDevice device) {
        try {
            if (deviceMsgItemList == null) {
                deviceMsgItemList = new ArrayList<BluetoothDeviceMsg>();
            }
            BluetoothDeviceMsg msg = getDeviceMsgItem(device);
            if (msg != null && !deviceMsgItemList.contains(msg)) {
                deviceMsgItemList.add(msg);
            }
        } catch (Exception e) {
            // After any failure the list is dropped, so the caller gets null and the next find
            // starts a new list.
            deviceMsgItemList = null;
            e.printStackTrace();
        }
        return deviceMsgItemList;
    }

    /**
     * 蓝牙打印机设备查找状态回调
     */
    public interface OnBlueToothDeviceSearchListener {
        /**
         * Called on each discovery-finished broadcast with code 10000.
         */
        void onDiscoverFinished(DeviceErr deviceErr);

        /**
         * Receives the receiver's own list object, so anything the listener changes in it shows up
         * in later callbacks of the same discovery.
         */
        void onDiscoverDevice(List<BluetoothDeviceMsg> deviceMsgItemList);
    }

    /**
     * Driven only by adapter STATE_ON and STATE_OFF broadcasts.
     */
    public interface OnBlueToothStatusChangeListener {
        void isOpened();

        void isClosed();
    }

    public void setOnBlueToothDeviceSearchListener(OnBlueToothDeviceSearchListener listener) {
        this.searchListener = listener;
    }

    /**
     * Maps BOND_BONDING, BOND_BONDED and BOND_NONE of the broadcast's device to these three calls.
     */
    public interface OnBlueToothDeviceBondListener {
        void OnBonded(BluetoothDevice bluetoothDevice);

        void OnBonding(BluetoothDevice bluetoothDevice);

        void OnBondCancel(BluetoothDevice bluetoothDevice);
    }

    /**
     * Listeners may be set after registration; broadcasts that arrive before that find a null
     * listener and are dropped.
     */
    public void setDevicBondListener(OnBlueToothDeviceBondListener listener) {
        this.bondListener = listener;
    }

    public void setOnBlueToothStatusChangeListener(OnBlueToothStatusChangeListener listener) {
        this.statusChangeListener = listener;
    }
}
