/*
 * Listens for USB permission results and device attach and detach broadcasts. It forwards each one
 * to the matching method of a single OnUsbListener. It registers itself on construction, and it
 * stays registered until unRegisterReceiver is called on the same instance.
 */
package com.ellalin.desktop.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.ellalin.logger.Logger;

public class UsbBroadcastReceiver extends BroadcastReceiver {

    private static final String ACTION_PERMISSION = "com.ellalin.desktop.printer.USB_PERMISSION";
    private static final String ACTION_ATTACHED = "android.hardware.usb.action.USB_DEVICE_ATTACHED";
    private static final String ACTION_DETACHED = "android.hardware.usb.action.USB_DEVICE_DETACHED";
    private OnUsbListener usbListener;
    private Context context;

    /**
     * Registration happens inside the constructor, so creating an instance starts delivery right
     * away. The context kept here is the one later used to unregister.
     */
    public UsbBroadcastReceiver(Context context, OnUsbListener usbListener) {
        this.usbListener = usbListener;
        this.context = context;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_PERMISSION);
        intentFilter.addAction(ACTION_ATTACHED);
        intentFilter.addAction(ACTION_DETACHED);
        Logger.i("成功注册USB广播监听");
        context.registerReceiver(this, intentFilter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // A null action is dropped before the switch, because switching on a null String throws
        // NullPointerException. Any action other than the three registered ones matches no case
        // and is ignored.
        if (action == null) {
            return;
        }
        switch (action) {
            case ACTION_PERMISSION:
                usbListener.onPermissionListener(intent);
                break;

            case ACTION_ATTACHED:
                usbListener.onAttachedListener(intent);
                break;

            case ACTION_DETACHED:
                usbListener.onDetachedListener(intent);
                break;
        }
    }

    /**
     * Context.unregisterReceiver throws IllegalArgumentException if this receiver is no longer
     * registered, so this should be called only once per instance.
     */
    public void unRegisterReceiver() {
        Logger.i("成功销毁USB广播监听");
        context.unregisterReceiver(this);
    }

    public interface OnUsbListener {
        void onPermissionListener(Intent intent);

        void onAttachedListener(Intent intent);

        void onDetachedListener(Intent intent);
    }
}
