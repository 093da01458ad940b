/*
 * Wraps the default BluetoothAdapter for printing: it checks support and on/off state, asks the
 * user to enable Bluetooth, runs timed discovery, bonds devices, and looks up bonded or remote
 * devices as BluetoothDeviceMsg. Callers share one lazily created instance from getInstance.
 * Discovery and bonding register a BlueToothDeviceReceiver on the caller's Context, forward its
 * callbacks to the caller's listener, and unregister it when the operation ends. The latest
 * receivers are kept in fields so cleanBluetoothManager can unregister them and stop discovery.
 * Results come back as DeviceErr codes, with 10000 and ErrMSG.SUCCESS marking success.
 */
package com.ellalin.print.bluetooth.service;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.ellalin.print.bluetooth.constants.BLDeviceErr.ErrMSG;
import com.ellalin.print.bluetooth.entity.BluetoothDeviceMsg;
import com.ellalin.print.bluetooth.receiver.BlueToothDeviceReceiver;
import com.ellalin.print.bluetooth.util.BluetoothDeviceMsgDao;
import com.ellalin.print.printer.entity.DeviceErr;
import com.ellalin.print.tool.util.scheduler.Task;
import com.ellalin.print.tool.util.scheduler.TaskScheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class BlueToothManager {
    private static final String Tag = BlueToothManager.class.getSimpleName();
    /**
     * Shared instance, created on the first getInstance call and reused afterwards.
     */
    public static BlueToothManager blueToothManager = null;
    /**
     * Cached by getBluetoothAdapter. It stays null on hardware without Bluetooth, so each later
     * lookup queries again.
     */
    private BluetoothAdapter bluetoothAdapter;
    /**
     * Request code passed to startActivityForResult in openBluetooth and matched again in
     * isBluetoothOpenSucc.
     */
    public static final int BLUETOOTH_OPEN_REQUEST_CODE = 0x00;
    /**
     * Receiver of the latest discovery, stored only when the discovery task reaches onSuccess;
     * cleanBluetoothManager unregisters it.
     */
    private BlueToothDeviceReceiver deviceSearchReceiver;
    /**
     * Receiver of the latest bondDevice call; earlier calls' receivers are not tracked here.
     */
    private BlueToothDeviceReceiver deviceBondReceiver;
    private BlueToothDeviceReceiver deviceOpenReceiver;
    /**
     * Timeout value (15*1000) passed to TaskScheduler by the startDiscoveryBLDevices overload that
     * takes no timeout.
     */
    public static final int DEFAULT_TIMEOUT=15*1000;

    public static BlueToothManager getInstance() {
        if (blueToothManager == null) {
            blueToothManager = new BlueToothManager();
        }
        return blueToothManager;
    }

    /**
     * 打开蓝牙
     *
     * @param activity activity
     * @return 结果
     */
    public DeviceErr openBluetooth(Activity activity) {
        // Maps the result of checkBluetoothStatus. Success (already on) becomes 11006 with
        // SYSTEM_BL_HAS_OPENED. 11004 (off) launches the system enable dialog and reports 10000,
        // which only means the request was shown. 11001 or 11005 pass through unchanged.
        DeviceErr deviceErr = null;
        try {
            deviceErr = checkBluetoothStatus();
            if (deviceErr.isSuccess()) {//系统蓝牙已经开启，请勿重复开启
                deviceErr.setErrCode(11006);
                deviceErr.setErrMsg(ErrMSG.SYSTEM_BL_HAS_OPENED);
            } else if (11004 == deviceErr.getErrCode()) {
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                // The user's answer arrives later in the activity's onActivityResult; pass its
                // arguments to isBluetoothOpenSucc to learn whether Bluetooth was turned on.
                activity.startActivityForResult(enableBtIntent, BLUETOOTH_OPEN_REQUEST_CODE);
                deviceErr.setErrCode(10000);
                deviceErr.setErrMsg(ErrMSG.SUCCESS);
            }
        } catch (Exception e) {
            // An exception, for example from startActivityForResult, turns the result into 11002
            // with BL_OPEN_ERR.
            deviceErr.setErrCode(11002);
            deviceErr.setErrMsg(ErrMSG.BL_OPEN_ERR);
            e.printStackTrace();
        }
        return deviceErr;
    }


    /**
     * 在使用完用户使用完之后取消注册
     *
     *
     */
    public void cleanBluetoothManager(Context context) {
        // Each step has its own try, so a failure in one does not skip the rest. For example,
        // unregisterReceiver throws IllegalArgumentException for a receiver its own callback
        // already unregistered.
        try {
            if (deviceSearchReceiver != null) {
                context.unregisterReceiver(deviceSearchReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (deviceBondReceiver != null) {
                context.unregisterReceiver(deviceBondReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            BluetoothAdapter bluetoothAdapter = getBluetoothAdapter();
            if (bluetoothAdapter.isDiscovering()) {
                cancelDiscoveryBLDevices(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否在发现设备
     *
     * @return true false
     */
    public boolean isDiscovering() {
        // Returns false when there is no adapter, because the failed call on a null adapter is
        // caught.
        boolean result = false;
        try {
            BluetoothAdapter bluetoothAdapter = getBluetoothAdapter();
            result = bluetoothAdapter.isDiscovering();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    /**
     * 查找BL设备:一段时间以后取消蓝牙搜索
     *
     * @param mContext context
     */
    public void startDiscoveryBLDevices(final Context mContext,final BlueToothDeviceReceiver.OnBlueToothDeviceSearchListener devicesSearchListener) {

        // Runs discovery inside a scheduled task with DEFAULT_TIMEOUT. doInBackground builds and
        // registers a fresh receiver and starts the scan, onSuccess stores the receiver, and
        // onCancel stops the scan and reports a finish to the caller.
        TaskScheduler.executeTimeOutTask(DEFAULT_TIMEOUT, new Task<BlueToothDeviceReceiver>() {
            @Override
            public BlueToothDeviceReceiver doInBackground() throws Exception {
                Log.i(Tag, "doInBackground");
                // Any running scan is cancelled first so that startDiscovery below begins a fresh
                // one.
                if (isDiscovering()) {
                    BluetoothAdapter bluetoothAdapter = getBluetoothAdapter();
                    bluetoothAdapter.cancelDiscovery();
                }
                // A new receiver is made per call; this local shadows the field, which is assigned
                // only in onSuccess.
                BlueToothDeviceReceiver deviceSearchReceiver = new BlueToothDeviceReceiver();
                // The filter also covers bond-state changes, but this receiver gets no bond
                // listener, so those broadcasts do nothing here.
                IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
                filter.addAction(BluetoothDevice.ACTION_FOUND);
                filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
                mContext.registerReceiver(deviceSearchReceiver, filter);
                deviceSearchReceiver.setOnBlueToothDeviceSearchListener(new BlueToothDeviceReceiver.OnBlueToothDeviceSearchListener() {
                    @Override
                    public void onDiscoverFinished(DeviceErr deviceErr) {
                        // The receiver unregisters itself when the discovery-finished broadcast
                        // arrives, then forwards the result code to the caller.
                        if (deviceSearchReceiver != null) {
                            mContext.unregisterReceiver(deviceSearchReceiver);
                        }
                        if (devicesSearchListener != null) {
                            devicesSearchListener.onDiscoverFinished(deviceErr);
                        }
                    }

                    @Override
                    public void onDiscoverDevice(List<BluetoothDeviceMsg> deviceMsgItemList) {
                        if (devicesSearchListener != null) {
                            devicesSearchListener.onDiscoverDevice(deviceMsgItemList);
                        }
                    }

                });
                BluetoothAdapter bluetoothAdapter = getBluetoothAdapter();
                bluetoothAdapter.startDiscovery();
                // Becomes the task result handed to onSuccess below.
                return deviceSearchReceiver;
            }

            @Override
            public void onSuccess(BlueToothDeviceReceiver result) {
                Log.i(Tag, "onSuccess");
                // Stored so that cleanBluetoothManager can unregister it if the session ends
                // before discovery finishes.
                deviceSearchReceiver = result;
            }

            @Override
            public void onFail(Throwable t) {
                super.onFail(t);
                Log.i(Tag, "onFail");
            }

            @Override
            public void onCancel() {
                super.onCancel();
                Log.i(Tag, "onCancel");
                // Stops the scan and reports a finish with code 10000, the same code a normal
                // discovery-finished broadcast produces.
                BluetoothAdapter bluetoothAdapter = getBluetoothAdapter();
                bluetoothAdapter.cancelDiscovery();
                DeviceErr deviceErr = new DeviceErr(10000, ErrMSG.SUCCESS);
                if (devicesSearchListener != null) {
                    devicesSearchListener.onDiscoverFinished(deviceErr);
                }
            }
        }
        );
    }

    /**
     * 查找BL设备:一段时间以后取消蓝牙搜索
     *
     * @param mContext context
     * @param devicesSearchListener devicesSearchListener
     * @param timeOut 超时时间
     */
    public void startDiscoveryBLDevices(final Context mContext,int timeOut,final BlueToothDeviceReceiver.OnBlueToothDeviceSearchListener devicesSearchListener) {

        // Same flow as the overload above, except the caller chooses the timeout value given to
        // TaskScheduler. The BlueToothManager.this qualifiers reach the same outer members.
        TaskScheduler.executeTimeOutTask(timeOut, new Task<BlueToothDeviceReceiver>() {
            @Override
            public BlueToothDeviceReceiver doInBackground() throws Exception {
                Log.i(Tag, "doInBackground");
                if (BlueToothManager.this.isDiscovering()) {
                    BluetoothAdapter bluetoothAdapter = BlueToothManager.this.getBluetoothAdapter();
                    bluetoothAdapter.cancelDiscovery();
                }
                BlueToothDeviceReceiver deviceSearchReceiver = new BlueToothDeviceReceiver();
                IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
                filter.addAction(BluetoothDevice.ACTION_FOUND);
                filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
                mContext.registerReceiver(deviceSearchReceiver, filter);
                deviceSearchReceiver.setOnBlueToothDeviceSearchListener(new BlueToothDeviceReceiver.OnBlueToothDeviceSearchListener() {
                    @Override
                    public void onDiscoverFinished(DeviceErr deviceErr) {
                        if (deviceSearchReceiver != null) {
                            mContext.unregisterReceiver(deviceSearchReceiver);
                        }
                        if (devicesSearchListener != null) {
                            devicesSearchListener.onDiscoverFinished(deviceErr);
                        }
                    }

                    @Override
                    public void onDiscoverDevice(List<BluetoothDeviceMsg> deviceMsgItemList) {
                        if (devicesSearchListener != null) {
                            devicesSearchListener.onDiscoverDevice(deviceMsgItemList);
                        }
                    }

                });
                BluetoothAdapter bluetoothAdapter = BlueToothManager.this.getBluetoothAdapter();
                bluetoothAdapter.startDiscovery();
                return deviceSearchReceiver;
            }

            @Override
            public void onSuccess(BlueToothDeviceReceiver result) {
                Log.i(Tag, "onSuccess");
                // Writes the outer field, not the same-named local from doInBackground.
                BlueToothManager.this.deviceSearchReceiver = result;
            }

            @Override
            public void onFail(Throwable t) {
                super.onFail(t);
                Log.i(Tag, "onFail");
            }

            @Override
            public void onCancel() {
                super.onCancel();
                Log.i(Tag, "onCancel");
                BluetoothAdapter bluetoothAdapter = BlueToothManager.this.getBluetoothAdapter();
                bluetoothAdapter.cancelDiscovery();
                DeviceErr deviceErr = new DeviceErr(10000, ErrMSG.SUCCESS);
                if (devicesSearchListener != null) {
                    devicesSearchListener.onDiscoverFinished(deviceErr);
                }
            }
        }
        );
    }
    /**
     * 取消查找设备
     *
     * @param context context
     * @return 是否取消成功
     */
    public boolean cancelDiscoveryBLDevices(Context context) {
        // Returns the adapter's cancelDiscovery result, or false when there is no adapter or the
        // call throws.
        boolean result = false;
        try {
            BluetoothAdapter bluetoothAdapter = getBluetoothAdapter();
            result = bluetoothAdapter.cancelDiscovery();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 关联设备
     *
     * @param mContext      mContext
     * @param device        device
     * @param bondListener listener
     */
    public void bondDevice(final Context mContext, BluetoothDevice device, final BlueToothDeviceReceiver.OnBlueToothDeviceBondListener bondListener) {
        // Each call unregisters its own receiver on its result; the field keeps only the latest
        // one, for cleanBluetoothManager. A null device does nothing.
        if (device != null) {
            try {
                // A final local lets each callback unregister exactly the receiver that this call
                // created.
                final BlueToothDeviceReceiver bondReceiver = new BlueToothDeviceReceiver();
                deviceBondReceiver = bondReceiver;
                IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
                // Registered before createBond so the broadcasts that the bond attempt triggers
                // are caught.
                mContext.registerReceiver(bondReceiver, filter);
                // These callbacks fire for bond changes of any device the broadcast carries,
                // passing that device on.
                bondReceiver.setDevicBondListener(new BlueToothDeviceReceiver.OnBlueToothDeviceBondListener() {
                    @Override
                    public void OnBonding(BluetoothDevice bluetoothDevice) {
                        if (bondListener != null) {
                            bondListener.OnBonding(bluetoothDevice);
                        }
                    }

                    @Override
                    public void OnBonded(BluetoothDevice bluetoothDevice) {
                        mContext.unregisterReceiver(bondReceiver);
                        if (bondListener != null) {
                            bondListener.OnBonded(bluetoothDevice);
                        }

                    }

                    @Override
                    public void OnBondCancel(BluetoothDevice bluetoothDevice) {
                        mContext.unregisterReceiver(bondReceiver);
                        if (bondListener != null) {
                            bondListener.OnBondCancel(bluetoothDevice);
                        }
                    }
                });
                // When createBond returns false, this call started no bonding, so the current
                // state is reported directly. BONDED calls OnBonded, NONE calls OnBondCancel, and
                // BONDING leaves the receiver waiting for the bond already in progress.
                if (!device.createBond()) {
                    int bondState = device.getBondState();
                    if (bondState != BluetoothDevice.BOND_BONDING) {
                        mContext.unregisterReceiver(bondReceiver);
                        if (bondListener != null) {
                            if (bondState == BluetoothDevice.BOND_BONDED) {
                                bondListener.OnBonded(device);
                            } else {
                                bondListener.OnBondCancel(device);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Uses the field, which holds this call's receiver unless a later bondDevice call
                // has replaced it.
                if (deviceBondReceiver != null && mContext != null) {
                    mContext.unregisterReceiver(deviceBondReceiver);
                }
            }
        }
    }

    /**
     * 根据mac地址来获取指定的远程设备
     *
     * @param macAddress mac地址
     * @return BluetoothDerverMsgItem
     */
    public BluetoothDeviceMsg getRemoteDevice(String macAddress) {
        // A malformed address makes getRemoteDevice throw IllegalArgumentException; that, like a
        // missing adapter, ends in a null return. checkBluetoothAddress can screen the string
        // beforehand.
        BluetoothDeviceMsg deviceMsgItem = null;
        try {
            BluetoothAdapter bluetoothAdapter = getBluetoothAdapter();
            BluetoothDevice remoteDevice = bluetoothAdapter.getRemoteDevice(macAddress);
            if (remoteDevice != null) {
                BluetoothDeviceMsgDao bluetoothDeviceMsgDao = BluetoothDeviceMsgDao.getInstance();
                deviceMsgItem = bluetoothDeviceMsgDao.getDeviceMsgItem(remoteDevice);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deviceMsgItem;
    }

    /**
     * 判断设备是否已经配对
     *
     * @param device BluetoothDevice
     * @return boolean
     */
    public boolean isDeviceBonded(BluetoothDevice device) {
        // Returns false for a null device or when reading the bond state throws.
        boolean result = false;
        if (device != null) {
            try {
                int bondState = device.getBondState();
                if (BluetoothDevice.BOND_BONDED == bondState) {
                    result = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     *判断物理地址是否是有效的
     * @param address 物理地址
     * @return 是否有效
     */
    public boolean checkBluetoothAddress(String address) {
        // A static format check of the string that needs no adapter. Valid addresses are six
        // colon-separated uppercase hex pairs, and any exception yields false.
        boolean result = false;
        try {
            result = BluetoothAdapter.checkBluetoothAddress(address);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    /**
     * 获取已配对的设备列表
     *
     * @return List<BluetoothDeviceMsg> deviceList
     */

    public List<BluetoothDeviceMsg> getBondedDevives() {
        // Returns an empty list when nothing is bonded, and null when the adapter is missing or
        // anything throws, so callers must tell null apart from empty. Each bonded device gives
        // one entry, converted by the DAO, in the set's iteration order.
        List<BluetoothDeviceMsg> deviceList = null;
        try {
            BluetoothAdapter bluetoothAdapter = getBluetoothAdapter();
            Set<BluetoothDevice> bondedDevices = bluetoothAdapter.getBondedDevices();
            deviceList = new ArrayList<BluetoothDeviceMsg>();
            BluetoothDeviceMsgDao dao = BluetoothDeviceMsgDao.getInstance();
            for (BluetoothDevice device : bondedDevices) {
                BluetoothDeviceMsg deviceMsgItem = dao.getDeviceMsgItem(device);
                deviceList.add(deviceMsgItem);
            }
        } catch (Exception e) {
            deviceList = null;
            e.printStackTrace();
        }
        return deviceList;
    }
    /**
     * 获取BluetoothAdapter
     *
     * @return BluetoothAdapter
     */
    public BluetoothAdapter getBluetoothAdapter() {
        // Caches the default adapter once a lookup returns non-null; callers above rely on their
        // catch blocks when it returns null.
        if (bluetoothAdapter == null) {
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        }
        return bluetoothAdapter;
    }

    /**
     * 判断蓝牙功能是否支持
     *
     * @return true false
     */
    public boolean isBLSupported() {
        boolean result = false;
        try {
            // Queries getDefaultAdapter directly, bypassing the cache; a non-null adapter counts
            // as support.
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            result = bluetoothAdapter != null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 检测蓝牙功能是否可用
     *
     * @return 错误代码 如果可用就返回成功
     */
    public DeviceErr checkBluetoothStatus() {
        // Starts at 10000 and overrides it: 11001 with no adapter, 11004 when the adapter is off,
        // and 11005 if a check throws. For example, a phone with Bluetooth turned off yields 11004
        // with SYSTEM_BL_NOT_OPEN, which openBluetooth answers by launching the enable request.
        DeviceErr dataErr = null;
        try {
            int code = -1;
            String msg = "";
            dataErr = new DeviceErr(10000, msg);
            if (!isBLSupported()) {
                code = 11001;
                msg = ErrMSG.BL_NOT_SUPPORT;
                dataErr.setErrCode(code);
                dataErr.setErrMsg(msg);
            } else {
                BluetoothAdapter bluetoothAdapter = getBluetoothAdapter();
                if (!bluetoothAdapter.isEnabled()) {
                    code = 11004;
                    msg = ErrMSG.SYSTEM_BL_NOT_OPEN;
                    dataErr.setErrCode(code);
                    dataErr.setErrMsg(msg);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            dataErr.setErrCode(11005);
            dataErr.setErrMsg(ErrMSG.SYSTEM_BL_STATUS_CHECK_ERR);
        }
        return dataErr;
    }

    /**
     * 判断蓝牙是否开启成功
     *
     * @param resultCode  resultCode
     * @param requestCode requestCode
     * @param data        data
     * @return 是否开启成功
     */
    public boolean isBluetoothOpenSucc(int resultCode, int requestCode, Intent data) {
        // True only when the request code matches and the result is RESULT_OK. For example,
        // requestCode 0 with RESULT_CANCELED, which the user gets by declining the dialog, gives
        // false.
        boolean result = false;
        if (requestCode == BLUETOOTH_OPEN_REQUEST_CODE) {
            if (Activity.RESULT_OK == resultCode) {
                result = true;
            }
        }
        return result;
    }
}
