/*
 * Keeps one process-wide handle to a USB printer and sends raw bytes to it by bulk transfer.
 * initPrinter stores the context and builds a receiver whose attach and detach callbacks rescan
 * devices, and whose granted-permission callback reselects from the current list. destroyPrinter
 * unregisters it, closes any connection and drops the singleton. getUsbDevice lists the
 * printer-class devices the app may use and asks permission for the rest, then getPrinterDevice
 * picks one and notifies connect listeners. print rescans, claims interface 0, writes the data to
 * the first OUT endpoint printAmount times, reports the result and closes the connection.
 */
package com.ellalin.desktop.common.usb;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import com.ellalin.desktop.broadcast.UsbBroadcastReceiver;
import com.ellalin.desktop.module.print.bean.Printer;
import com.ellalin.logger.Logger;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

/**
 * USB打印机
 */
public class USBPrinter {

    private static final String TAG = "USBPrinter";

    private static final int PRINT_TIME = 1;

    /**
     * Created lazily by getInstance; destroy sets it back to null, so the next getInstance builds
     * a fresh object that needs initPrinter again.
     */
    private static USBPrinter mInstance;
    /**
     * The Printer passed to the last print call; its local port is matched against product ids,
     * and null means the first found printer is taken.
     */
    private Printer printerDevice;
    private UsbManager mUsbManager;
    /**
     * Held softly, so get() can return null later; each use checks for that.
     */
    private SoftReference<Context> mContext;
    /**
     * The selected printer, or null when none; cleared at the start of every scan and by
     * closeConnect.
     */
    private UsbDevice mUsbDevice;
    /**
     * Non-null only between a successful connect and closeConnect.
     */
    private UsbDeviceConnection mUsbDeviceConnection;
    private UsbBroadcastReceiver mUsbDeviceReceiver;
    /**
     * Printer-class devices with permission; cleared by each scan and appended to by the
     * permission callback.
     */
    private List<UsbDevice> printerDeviceList = new ArrayList<>();
    private static final String ACTION_USB_PERMISSION = "com.ellalin.desktop.printer.USB_PERMISSION";
    /**
     * Holds the last device a permission request was sent for; the grant callback adds this device
     * to the list.
     */
    private UsbDevice newUsbDevice;
    private List<OnUsbConnectListener> mOnUsbConnectListenerList;

    private USBPrinter() {
    }

    public static USBPrinter getInstance() {
        if (mInstance == null) {
            mInstance = new USBPrinter();
        }
        return mInstance;
    }

    /**
     * 打印机初始化
     *
     * @param context 上下文
     */
    public static void initPrinter(Context context) {
        getInstance().init(context);
    }

    /**
     * 打印机销毁
     */
    public static void destroyPrinter() {
        getInstance().destroy();
    }

    /**
     * 打印机连接监听
     *
     * @param listener 连接监听
     */
    public void addOnUsbConnectListener(OnUsbConnectListener listener) {
        // Created on first add; the same listener added twice receives every event twice.
        if (mOnUsbConnectListenerList == null) {
            mOnUsbConnectListenerList = new ArrayList<>();
        }
        mOnUsbConnectListenerList.add(listener);
    }

    /**
     * 移除
     *
     * @param listener 连接监听
     */
    public void removeOnUsbConnectListener(OnUsbConnectListener listener) {
        if (mOnUsbConnectListenerList != null) {
            mOnUsbConnectListenerList.remove(listener);
        }
    }

    /**
     * Runs a full rescan rather than checking the open connection, so it notifies listeners and
     * may trigger permission requests; before initPrinter no context is held and it returns false.
     */
    public boolean isConnected() {
        return getUsbDevice();
    }

    private void init(Context context) {
        mContext = new SoftReference<>(context);
        // A failure here is printed and ignored, which can leave mUsbManager unset.
        try {
            register();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void register() {
        if (mContext.get() != null) {
            mUsbDeviceReceiver = new UsbBroadcastReceiver(mContext.get(), new UsbBroadcastReceiver.OnUsbListener() {
                @Override
                public void onPermissionListener(Intent intent) {
                    // This locks the anonymous listener object, not the USBPrinter instance.
                    synchronized (this) {
                        //授权获取USB成功
                        if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                            // Selection reruns on the list from the last scan plus this device,
                            // without enumerating devices again.
                            printerDeviceList.add(newUsbDevice);
                            getPrinterDevice();
                        }
                    }
                }

                @Override
                public void onAttachedListener(Intent intent) {
                    // Attach and detach both rebuild the whole device list and selection.
                    getUsbDevice();
                }

                @Override
                public void onDetachedListener(Intent intent) {
                    getUsbDevice();
                }
            });
            // Stays null if the context was already gone, since this sits inside the null check.
            mUsbManager = (UsbManager) mContext.get().getSystemService(Context.USB_SERVICE);
        }
    }

    private void unregister() {
        if (mContext.get() != null
                && mUsbDeviceReceiver != null) {
            mUsbDeviceReceiver.unRegisterReceiver();
        }
    }

    /**
     * Unregister errors are swallowed so that the connection is still closed and the singleton
     * still cleared.
     */
    private void destroy() {
        try {
            unregister();
        } catch (Exception e) {
            e.printStackTrace();
        }

        closeConnect();

        mInstance = null;

    }

    /**
     * An existing connection is reused as is; a new one is opened and interface 0 is claimed with
     * force, and on failure it is closed and nulled so the next call retries from scratch.
     */
    private boolean connect() {
        boolean state = false;

        UsbInterface usbInterface = mUsbDevice.getInterface(0);

        if (mUsbDeviceConnection == null) {
            Logger.t(TAG).i("尝试连接USB设备...");
            mUsbDeviceConnection = mUsbManager.openDevice(mUsbDevice);
            state = mUsbDeviceConnection != null
                    //请求对USB设备的独占访问
                    && mUsbDeviceConnection.claimInterface(usbInterface, true);
            if (!state && mUsbDeviceConnection != null) {
                mUsbDeviceConnection.close();
                mUsbDeviceConnection = null;
            }
        } else
            state = true;

        return state && mUsbDeviceConnection != null;
    }

    /**
     * Also forgets the selected device, so using the printer again requires a rescan, which print
     * does first.
     */
    private void closeConnect() {
        if (mUsbDeviceConnection != null) {
            mUsbDeviceConnection.close();
            mUsbDeviceConnection = null;
        }

        mUsbDevice = null;
    }

    /**
     * Returns whether a printer ended up selected; devices without permission are not selected
     * now, only after their grant arrives through the receiver.
     */
    private boolean getUsbDevice() {
        printerDeviceList.clear();
        mUsbDevice = null;
        if (mContext != null && mContext.get() != null) {

            // One broadcast with the custom permission action serves every request made in this
            // scan.
            PendingIntent pi = PendingIntent.getBroadcast(mContext.get(), 0,
                    new Intent(ACTION_USB_PERMISSION), 0);
            for (UsbDevice usbDevice : mUsbManager.getDeviceList().values()) {
                // Devices with no interfaces are skipped, and only interface 0's class is checked.
                if (usbDevice.getInterfaceCount() > 0) {
                    // 接口类型 7 为打印机
                    if (usbDevice.getInterface(0).getInterfaceClass() == 7) {
                        if (mUsbManager.hasPermission(usbDevice)) {
                            //将获取到的打印机放到队列
                            printerDeviceList.add(usbDevice);
                        } else {
                            //申请获取USB权限
                            newUsbDevice = usbDevice;
                            mUsbManager.requestPermission(usbDevice, pi);
                        }
                    }
                }
            }

            // Runs even on an empty list, which notifies listeners of permission false and
            // disconnect.
            getPrinterDevice();
        }

        return mUsbDevice != null;
    }

    /**
     * With a requested Printer, the device whose decimal product id equals its local port is
     * chosen, the last match winning; e.g. local port "1234" selects productId 1234, and no match
     * leaves mUsbDevice null. Without a requested Printer the first listed device is taken.
     */
    private void getPrinterDevice() {
        if (printerDeviceList != null && !printerDeviceList.isEmpty()) {
            if (printerDevice != null) {
                for (UsbDevice usbDevice : printerDeviceList) {
                    if (printerDevice.getLocalPort().equals(String.valueOf(usbDevice.getProductId()))) {
                        mUsbDevice = usbDevice;
                    }
                }
            } else {
                mUsbDevice = printerDeviceList.get(0);
            }

            if (mUsbDevice != null) {
                onPermission(true);
                onConnected();
            } else {
                onPermission(false);
                onDisconnect();
                closeConnect();
            }
        } else {
            onPermission(false);
            onDisconnect();
            closeConnect();
        }
    }

    /**
     * A printAmount of 0 or less makes no transfer, yet count 0 equals printAmount, so onSuccess
     * is reported.
     */
    public void print(int printAmount, byte[] printData, Printer printerDevice, OnUsbPrintListener listener) {
        //获取当前打印机设备
        this.printerDevice = printerDevice;
        // The rescan comes before the data check, so listeners are notified even when the data is
        // empty.
        getUsbDevice();

        if (printData == null || printData.length == 0) {
            Logger.t(TAG).e("打印数据为空");
            onError(listener, -1, "打印数据为空");
            return;
        }

        if (mUsbDevice == null) {
            Logger.t(TAG).w("打印失败，打印机未连接");
            onError(listener, -1, "打印失败，打印机未连接");
            return;
        }

        // 1.获取usb interface
        UsbInterface usbInterface = mUsbDevice.getInterface(0);

        // 2.建立连接
        if (connect()) {
            Logger.t(TAG).i("USB已连接!");

            // 3.查找合适Endpoint 输出端点
            for (int i = 0; i < usbInterface.getEndpointCount(); i++) {
                // 输出端点-用于打印
                UsbEndpoint epout = usbInterface.getEndpoint(i);
                // Only the first OUT endpoint is used; if interface 0 has none, the loop ends
                // without any listener call and the connection stays open.
                if (epout.getDirection() == UsbConstants.USB_DIR_OUT) {
                    int count = 0;

                    //打印数据
                    for (int printCount = 0; printCount < printAmount; printCount++) {

                        // 4.通过Connection传输指令集、图片数据
                        int result = mUsbDeviceConnection.bulkTransfer(epout, printData, printData.length, 2000);
                        Logger.t(TAG).i("打印数据返回长度：" + result);

                        // bulkTransfer returns the byte count or a negative value on failure, with
                        // a 2000 ms timeout; only -1 counts as failure here, so a short write is
                        // counted as a success.
                        if (result == -1) {
                            Logger.t(TAG).i("打印第" + printCount + "次" + " ：失败");
                        } else {
                            Logger.t(TAG).i("打印第" + printCount + "次" + " ：成功");
                            count++;
                        }

                    }

                    // For example, printAmount 3 with one failed transfer gives count 2, so
                    // onError is reported.
                    if (count == printAmount) {
                        //打印成功
                        onSuccess(listener);
                    } else {
                        //打印失败
                        onError(listener, -1, "打印失败");
                    }

                    //5.断开连接
                    closeConnect();
                    break;
                }
            }
        } else {
            Logger.t(TAG).e("USB连接失败!");
            onError(listener, -1, "USB连接失败!");
        }
    }

    /**
     * A null listener is allowed and simply gets no callback.
     */
    private void onSuccess(OnUsbPrintListener listener) {
        if (listener != null) {
            listener.onSuccess();
        }
    }

    private void onError(OnUsbPrintListener listener, int code, String message) {
        if (listener != null) {
            listener.onError(code, message);
        }
    }

    private void onDisconnect() {
        if (mOnUsbConnectListenerList != null) {
            for (OnUsbConnectListener listener : mOnUsbConnectListenerList) {
                listener.onDisconnect();
            }
        }
    }

    private void onConnected() {
        if (mOnUsbConnectListenerList != null) {
            for (OnUsbConnectListener listener : mOnUsbConnectListenerList) {
                listener.onConnected();
            }
        }
    }

    private void onPermission(boolean b) {
        if (mOnUsbConnectListenerList != null) {
            for (OnUsbConnectListener listener : mOnUsbConnectListenerList) {
                listener.onPermission(b);
            }
        }
    }

    public interface OnUsbPrintListener {
        void onSuccess();

        void onError(int errCode, String errMsg);
    }


    public interface OnUsbConnectListener {
        void onConnected();

        void onPermission(boolean b);

        void onDisconnect();
    }
}
