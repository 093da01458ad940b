/*
 * Walks the user through a four-page USB port binding wizard, where position (1 to MAX_POSITION)
 * chooses each page's background and tip in switchBackgroundAndTip. Page 2 listens for USB attach
 * and permission broadcasts. When an attached device's first interface has the printer class, its
 * vendor ID, product ID and device name are recorded, and havePrinter lets Next move past page 2.
 * Page 3 stops listening and shows the recorded values, and Done on page 4 hands the product ID to
 * OnCallBack.
 */
package com.ellalin.desktop.module.print.ui.printer;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ellalin.android.common.utils.DensityUtils;
import com.ellalin.android.componentlib.ui.BaseDialogFragment;
import com.ellalin.desktop.R;
import com.ellalin.desktop.broadcast.UsbBroadcastReceiver;
import com.ellalin.logger.Logger;

public class PrinterPortDialog extends BaseDialogFragment {
    private LinearLayout llClose;
    private LinearLayout llOverView;
    private TextView tvNext;
    private TextView tvBefore;
    /**
     * Set only on page 4, where Next acts as Done.
     */
    private boolean lastPage = false;
    /**
     * Gate for leaving page 2; it is reset on pages 1 and 2 and set once a printer-class device's
     * IDs are recorded.
     */
    private boolean havePrinter = false;
    private int position = 1;
    private static final int MAX_POSITION = 4;
    private static final int MAX_SECOND = 10;
    private int second = MAX_SECOND;
    private UsbDevice mDevice;
    /**
     * Decimal strings taken from the detected device; pID is what OnCallBack receives as the port.
     */
    private String vID = "";
    private String pID = "";
    private String localPort = "";
    /**
     * Custom action for the permission result broadcast requested in getNewUsbDevice.
     */
    private static final String ACTION_USB_PERMISSION = "com.ellalin.desktop.printer.USB_PERMISSION";
    private static final String ACTION = "android.hardware.usb.action.USB_DEVICE_ATTACHED";
    private UsbBroadcastReceiver usbBroadcastReceiver;
    private UsbManager manager;
    private TextView tvTips;
    private TextView tvTitle;
    private OnCallBack onCallBack;

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initDialog();
        initView();
        initData();
        initEven();
    }

    private void initDialog() {
        if (null != getDialog() && null != getDialog().getWindow()) {
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = DensityUtils.dp2px(mContext, 600);
            attributes.height = DensityUtils.dp2px(mContext, 500);
            window.setAttributes(attributes);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_printer_port;
    }

    private void initView() {
        tvBefore = getView(R.id.tv_before);
        tvTitle = getView(com.ellalin.android.componentservice.R.id.tv_title);
        llClose = getView(R.id.ll_close);
        llOverView = getView(R.id.ll_overview);
        tvNext = getView(R.id.tv_next);
        tvTips = getView(R.id.tv_tips);
    }

    private void initData() {
        tvTitle.setText(getString(R.string.port_bing_hint));
        switchBackgroundAndTip();
    }

    private void initEven() {
        llClose.setOnClickListener(view -> {
            // Stops listening before closing; onDestroy repeats this, and unRegisterReceiver
            // ignores the second call.
            unRegisterReceiver();
            dismiss();
        });

        // Back is shown only on pages 2 and 3, so position never drops below 1 here; returning to
        // page 2 resets havePrinter and restarts listening.
        tvBefore.setOnClickListener(view -> {
            position--;
            switchBackgroundAndTip();
        });

        tvNext.setOnClickListener(view -> {
            // On the last page the dialog closes only when a callback is set; otherwise Next does
            // nothing.
            if (lastPage) {
                if (onCallBack != null) {
                    onCallBack.onCallBack(pID);
                    dismiss();
                }
            } else if (position == 2) {//中间页，处理实机数据
                // Page 2 can only be left once a printer was found; otherwise the user gets a
                // toast.
                if (havePrinter) {
                    position++;
                    switchBackgroundAndTip();
                } else {
                    showErrorToast("未发现打印机");
                }
            } else {
                position++;
                switchBackgroundAndTip();
            }
        });
    }

    private void switchBackgroundAndTip() {
        switch (position) {
            case 1:
                second = 0;
                tvTips.setText(Html.fromHtml(getString(R.string.port_one_tip)));
                llOverView.setBackground(ContextCompat.getDrawable(mContext, R.drawable.port_order_one));
                lastPage = false;
                havePrinter = false;
                break;
            case 2:
                second = MAX_SECOND;
                // The tip is formatted with MAX_SECOND as text, e.g. "10".
                tvTips.setText(Html.fromHtml(getString(R.string.port_two_tip, String.valueOf(MAX_SECOND))));
                // Each visit to page 2 registers a fresh receiver and clears havePrinter, so a
                // device must be detected again after going back.
                startMonitorUSB();
                lastPage = false;
                havePrinter = false;
                llOverView.setBackground(ContextCompat.getDrawable(mContext, R.drawable.port_order_two));
                break;
            case 3:
                // Listening ends once the values are shown; moving back to page 2 starts it again.
                unRegisterReceiver();
                second = 0;
                lastPage = false;
                tvTips.setText(Html.fromHtml(getString(R.string.port_three_tip_find, vID, pID, localPort)));
                llOverView.setBackground(ContextCompat.getDrawable(mContext, R.drawable.port_order_three));
                break;
            case MAX_POSITION:
                lastPage = true;
                second = 0;
                unRegisterReceiver();
                // Next turns into Done here, and nothing resets this text because Back is hidden
                // on page 4.
                tvNext.setText(getString(R.string.done));
                tvTips.setText(Html.fromHtml(getString(R.string.port_four_tip)));
                llOverView.setBackground(ContextCompat.getDrawable(mContext, R.drawable.port_order_four));
                break;
            default:
                break;
        }

        // Back is hidden on the first and last pages.
        if (position == 1 || position == MAX_POSITION) {
            tvBefore.setVisibility(View.GONE);
        } else {
            tvBefore.setVisibility(View.VISIBLE);
        }

    }

    private void startMonitorUSB() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION);
        filter.addAction(ACTION_USB_PERMISSION);
        manager = (UsbManager) mContext.getSystemService(Context.USB_SERVICE);
        // Drops any receiver left from an earlier visit, so only one listens at a time.
        unRegisterReceiver();
        usbBroadcastReceiver = new UsbBroadcastReceiver(mContext, new UsbBroadcastReceiver.OnUsbListener() {
            @Override
            public void onPermissionListener(Intent intent) {
                // mDevice was stored when permission was requested, so the IDs come from it rather
                // than from the broadcast intent.
                if (mDevice != null) {
                    int vendorId = mDevice.getVendorId();
                    int productId = mDevice.getProductId();
                    localPort = mDevice.getDeviceName();
                    Logger.i("打印机vID：" + vendorId);
                    Logger.i("打印机pID：" + productId);
                    Logger.i("打印机端口：" + localPort);
                    vID = String.valueOf(vendorId);
                    pID = String.valueOf(productId);
                    havePrinter = true;
                } else {
                    Logger.i("获取不到打印机");
                }
            }

            @Override
            public void onAttachedListener(Intent intent) {
                // Attached devices go through the printer-class check and the permission step in
                // getNewUsbDevice.
                UsbDevice usbDevice = (UsbDevice) intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                if (usbDevice != null) {
                    getNewUsbDevice(usbDevice);
                }
            }

            @Override
            public void onDetachedListener(Intent intent) {

            }
        });
    }

    private void getNewUsbDevice(UsbDevice usbDevice) {
        Intent intent = new Intent(ACTION_USB_PERMISSION);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, 0, intent, 0);
        // Only the first interface is inspected.
        UsbInterface anInterface = usbDevice.getInterface(0);
        int interfaceClass = anInterface.getInterfaceClass();
        // 7 为打印机类设备
        if (interfaceClass == 7) {
            // With permission already held, the IDs are recorded at once. Otherwise the device is
            // kept in mDevice, and the permission broadcast's handler records them.
            if (manager.hasPermission(usbDevice)) {
                vID = String.valueOf(usbDevice.getVendorId());
                pID = String.valueOf(usbDevice.getProductId());
                localPort = usbDevice.getDeviceName();
                havePrinter = true;
            } else {
                mDevice = usbDevice;
                manager.requestPermission(usbDevice, pendingIntent);
            }
        } else {
            showErrorToast("此设备不是打印机类型");
        }
    }


    public void setOnCallBack(OnCallBack onCallBack) {
        this.onCallBack = onCallBack;
    }

    @Override
    public void onDestroy() {
        unRegisterReceiver();
        super.onDestroy();
    }

    public interface OnCallBack {
        void onCallBack(String printerPort);
    }

    /**
     * Repeat calls do nothing once the receiver is cleared; it is called on page changes, from the
     * close button and from onDestroy.
     */
    public void unRegisterReceiver() {
        if (usbBroadcastReceiver != null) {
            usbBroadcastReceiver.unRegisterReceiver();
        }
        usbBroadcastReceiver = null;
    }


}
