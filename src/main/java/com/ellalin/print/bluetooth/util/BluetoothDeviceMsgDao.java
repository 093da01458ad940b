/*
 * Turns Android BluetoothDevice objects into BluetoothDeviceMsg records and decides which devices
 * count as usable. The shared instance from getInstance is created on first call and then reused.
 */
package com.ellalin.print.bluetooth.util;

import android.bluetooth.BluetoothDevice;
import android.text.TextUtils;

import com.ellalin.print.bluetooth.entity.BluetoothDeviceMsg;
import com.ellalin.print.bluetooth.service.BlueToothManager;

public class BluetoothDeviceMsgDao {

    public static BluetoothDeviceMsgDao deviceMsgDao;

    public static BluetoothDeviceMsgDao getInstance(){
        if (deviceMsgDao == null)
            deviceMsgDao = new BluetoothDeviceMsgDao();
        return deviceMsgDao;
    }

    /**
     * Copies the address, the name and the device itself into a new message, and marks it bonded
     * only when the bond state is BOND_BONDED. Any failure, such as a null device, is rethrown as
     * a plain Exception that keeps only the original message text.
     */
    public BluetoothDeviceMsg getDeviceMsgItem(BluetoothDevice device) throws Exception{
        try {
            BluetoothDeviceMsg msg = new BluetoothDeviceMsg();
            msg.setAddress(device.getAddress());
            msg.setName(device.getName());
            msg.setDevice(device);
            if (BluetoothDevice.BOND_BONDED == device.getBondState())
                msg.setBonded(true);
            else
                msg.setBonded(false);
            return msg;
        }catch (Exception e){
            throw new Exception(e.getMessage());
        }
    }

    /**
     * Returns true only when the name is non-empty and BlueToothManager accepts the address. Any
     * exception, including one from a null device, is printed and gives false.
     */
    public boolean isValideDevice(BluetoothDevice device){
        boolean result;
        try {
            if (TextUtils.isEmpty(device.getName()) || !BlueToothManager.getInstance().checkBluetoothAddress(device.getAddress()))
                result = false;
            else
                result = true;
        }catch (Exception e) {
            result = false;
            e.printStackTrace();
        }
        return result;
    }

}
