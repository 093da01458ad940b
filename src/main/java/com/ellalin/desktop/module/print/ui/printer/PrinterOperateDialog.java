/*
 * Shows the bound printers in a list. From there the user picks one to hand back through
 * OnPrinterListener, adds one through the footer, or switches to edit mode and opens a row in
 * AddPrinterDialog. The list comes from PrintDataService, and each printer gets its local port
 * from PrinterDBService. getDeviceConnectStatus then matches those ports against the product IDs
 * of attached USB devices, sets each row's connection status and hands the list to the adapter.
 * USB permission and detach broadcasts rerun that match, and AddPrinterDialog's click callback
 * reloads the list. printerID, printer and isEdit are shared by the click handlers and decide what
 * is highlighted and what OK returns.
 */
package com.ellalin.desktop.module.print.ui.printer;

import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ellalin.android.common.utils.DensityUtils;
import com.ellalin.android.componentlib.api.DataEntity3;
import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.android.componentlib.ui.BaseDialogFragment;
import com.ellalin.desktop.R;
import com.ellalin.desktop.broadcast.UsbBroadcastReceiver;
import com.ellalin.desktop.module.print.apiservice.PrintDataService;
import com.ellalin.desktop.module.print.apiservice.PrinterDBService;
import com.ellalin.desktop.module.print.bean.Printer;
import com.ellalin.desktop.module.print.bean.YunBoxPrinter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

/**
 * Lets the user pick, add or edit a bound printer and shows each one's USB connection state.
 * printerID holds the last tapped row, or UN_CHECK once that row is tapped again. defaultPrinterID
 * keeps the ID passed in (kept in the arguments), so leaving edit mode can restore it.
 */
public class PrinterOperateDialog extends BaseDialogFragment {
    private LinearLayout llClose;
    private UsbBroadcastReceiver usbBroadcastReceiver;
    private TextView tvTitle;
    private RecyclerView rvPrinter;
    private PrinterListAdapter printerListAdapter;
    private TextView tvOk;
    /**
     * Starts as an empty map in initData and is replaced by UsbManager's current device list on
     * each status check; it keeps the last list if the USB service is unavailable.
     */
    private HashMap<String, UsbDevice> deviceMap;
    private View footer;
    private TextView tvEdit;
    private boolean isEdit = false;
    private PrinterDBService printerDBService;
    private List<Printer> printerList = new ArrayList<>();
    private UsbManager manager;
    private OnPrinterListener onPrinterListener;
    /**
     * Sentinel ID meaning no row is selected, used both for the adapter highlight and for
     * printerID.
     */
    private static final String UN_CHECK = "-1";
    private String printerID;
    private String defaultPrinterID;
    private PrintDataService printDataService;
    /**
     * Printer handed to the listener on OK; null means OK only dismisses.
     */
    private Printer printer;
    /**
     * The single USB connection opened by connect() and closed by releaseConnection().
     */
    private UsbDeviceConnection mUsbDeviceConnection;
    private UsbInterface mUsbInterface;

    /**
     * The system re-creates the dialog (rotation, process restore) through this constructor; the
     * printer ID is then read back from the arguments.
     */
    public PrinterOperateDialog() {
    }

    /**
     * Stores the preselected ID under DATA, so afterCreate reads it the same way whether the
     * dialog was built here or re-created by the system.
     */
    public PrinterOperateDialog(String printerID) {
        Bundle bundle = new Bundle();
        bundle.putString(DATA, printerID);
        setArguments(bundle);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.dialog_printer_operate;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        printerID = requireArguments().getString(DATA);
        defaultPrinterID = printerID;
        initDialog();
        initView();
        initData();
        // Must run after initData, which creates the footer and adapter these listeners are set
        // on; initView must come before both because they use the views it looks up.
        initEven();
    }

    private void initDialog() {
        if (null != getDialog() && null != getDialog().getWindow()) {
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams attributes = window.getAttributes();
            // Fixed 600 x 400 dp window; the resize is skipped when the dialog or its window is
            // not yet available.
            attributes.width = DensityUtils.dp2px(mContext, 600);
            attributes.height = DensityUtils.dp2px(mContext, 400);
            window.setAttributes(attributes);
        }
    }

    private void initEven() {
        llClose.setOnClickListener(view -> dismiss());
        //添加
        footer.setOnClickListener(view -> showEditPrinterDialog(null));
        //编辑、完成
        tvEdit.setOnClickListener(view -> {
            // Toggles edit mode; the adapter is told the new mode after either branch.
            isEdit = !isEdit;
            if (!isEdit) {//退出编辑
                tvEdit.setText(getString(R.string.edit));
                tvTitle.setText(getString(R.string.select_printer));
                footer.setVisibility(View.VISIBLE);
                // Leaving edit mode drops any taps made while editing and returns to the ID given
                // to the constructor, with no printer chosen to hand over on OK.
                printerListAdapter.setSelectedPrinterID(defaultPrinterID);
                printerID = defaultPrinterID;
                printer = null;
            } else {//进入编辑
                // Entering edit mode clears the selection, so the first tap on any row opens its
                // editor instead of deselecting it.
                printerID = UN_CHECK;
                printerListAdapter.setSelectedPrinterID(UN_CHECK);
                tvEdit.setText(getString(R.string.cancel));
                tvTitle.setText(getString(R.string.edit_printer));
                footer.setVisibility(View.GONE);
            }
            printerListAdapter.setEdit(isEdit);
        });

        printerListAdapter.setOnItemClickListener((adapter, view, position) -> {
            Printer item = printerListAdapter.getItem(position);//绑定的打印机
            if (item != null) {
                // printer is set before the branch, so in edit mode the row opened for editing
                // also becomes the printer that OK hands over.
                printer = item;
                String printerID = item.getPrinterID();
                // Tapping the row whose ID was last tapped clears the highlight and the chosen
                // printer, and printerID records UN_CHECK, so the next tap on it selects it again.
                if (TextUtils.equals(this.printerID, printerID)) {//取消选择
                    printerListAdapter.setSelectedPrinterID(UN_CHECK);
                    printer = null;
                    printerID = UN_CHECK;
                } else {//选中/编辑
                    if (isEdit) {//编辑
                        // In edit mode a second tap on the same row deselects it rather than
                        // reopening the editor.
                        showEditPrinterDialog(printer);
                    } else {//选中
                        printerListAdapter.setSelectedPrinterID(printerID);
                    }
                }
                // The local printerID shadows the field; this write stores either the tapped ID
                // or, after a deselect, UN_CHECK.
                this.printerID = printerID;
            }
        });

        // 完成
        tvOk.setOnClickListener(view -> {
            // With a printer chosen, the dialog closes only if a listener is set, otherwise the
            // tap does nothing; with no printer chosen, OK just closes.
            if (printer != null) {
                if (onPrinterListener != null) {
                    onPrinterListener.onPrinterListener(printer);
                    dismiss();
                }
            } else {
                dismiss();
            }
        });
    }

    private void showEditPrinterDialog(Printer printer) {
        if (getFragmentManager() != null) {
            // A null printer opens the dialog for adding, and isEdit tells it which mode; its
            // click callback reloads this list through requestPrinterList.
            AddPrinterDialog addPrinterDialog = AddPrinterDialog.newInstance(printer, isEdit);
            addPrinterDialog.show(getFragmentManager(), null);
            addPrinterDialog.setOnClick(this::requestPrinterList);
        }
    }

    private void initData() {
        tvEdit.setText(getString(R.string.edit));
        tvTitle.setText(getString(R.string.select_printer));
        deviceMap = new HashMap<>();
        // The footer row is the add-printer entry; it is attached to the adapter below and hidden
        // while editing.
        footer = View.inflate(getActivity(), R.layout.view_add_printer, null);
        rvPrinter.setLayoutManager(new LinearLayoutManager(mContext));
        // Starts empty; rows arrive with the first requestPrinterList result.
        printerListAdapter = new PrinterListAdapter(null);
        printerListAdapter.bindToRecyclerView(rvPrinter);
        printerListAdapter.addFooterView(footer);
        printDataService = new PrintDataService();
        printerDBService = new PrinterDBService();
        // Permission grants and detaches rerun the USB match so rows reflect the current
        // connection; attach events do nothing here.
        usbBroadcastReceiver = new UsbBroadcastReceiver(mContext, new UsbBroadcastReceiver.OnUsbListener() {
            @Override
            public void onPermissionListener(Intent intent) {
                getDeviceConnectStatus();
            }

            @Override
            public void onAttachedListener(Intent intent) {
            }

            @Override
            public void onDetachedListener(Intent intent) {
                getDeviceConnectStatus();
            }
        });
        requestPrinterList();
    }

    private void initView() {
        tvTitle = getView(com.ellalin.android.componentservice.R.id.tv_title);
        llClose = getView(R.id.ll_close);
        rvPrinter = getView(R.id.rv_printer);
        tvOk = getView(R.id.tv_ok);
        tvEdit = getView(R.id.tv_edit);
    }

    private void requestPrinterList() {
        printDataService.getBluetoothAndYunPrinterList(new OnResponseCallback<DataEntity3<Printer, YunBoxPrinter, Printer>>() {
            @Override
            public void success(DataEntity3<Printer, YunBoxPrinter, Printer> response) {
                // Only the third table of the response feeds this list; when it is null the list
                // and the rows are left as they were.
                List<Printer> table3 = response.getTable3();
                if (table3 != null) {
                    for (Printer printer : table3) {
                        //获取本地端口信息
                        Printer portByPrinterID = printerDBService.getPortByPrinterID(printer.getPrinterID());
                        if (portByPrinterID != null) {
                            printer.setLocalPort(portByPrinterID.getLocalPort());
                        }
                    }
                    printerList = table3;
                    getDeviceConnectStatus();
                }
            }

            @Override
            public void error(int code, String errorMsg) {
                showError(code, errorMsg);
            }
        });
    }

    private void getDeviceConnectStatus() {
        manager = (UsbManager) mContext.getSystemService(Context.USB_SERVICE);
        if (manager != null) {
            deviceMap = manager.getDeviceList();
        }
        //进行匹配
        if (!deviceMap.isEmpty()) {
            for (Printer printer : printerList) {
                //数据库查询到匹配的打印机返回打印机的pID
                String pID = printer.getLocalPort();
                // Printers without a local port are skipped and keep their status.
                if (!TextUtils.isEmpty(pID)) {
                    Collection<UsbDevice> values = deviceMap.values();
                    for (UsbDevice device : values) {
                        // The local port holds a product ID as a decimal string, so a device with
                        // product ID 1234 matches port "1234". Each non-matching device sets
                        // status 2 and the loop goes on. The first match sets 1 if connect
                        // succeeds, else 2, and stops, so a printer ends at 2 unless a match
                        // connects.
                        if (String.valueOf(device.getProductId()).equals(pID)) {
                            // connect() replaces any connection held from an earlier printer, so
                            // after the loop only the last matched device stays open.
                            boolean connect = connect(device);
                            if (connect) {
                                printer.setPrinterConnectStatus(1);
                            } else {
                                printer.setPrinterConnectStatus(2);
                            }
                            break;
                        } else {
                            printer.setPrinterConnectStatus(2);
                        }
                    }
                }
            }
        }
        printerListAdapter.setNewData(printerList);
        // The remembered row is highlighted again only if its ID is still in the reloaded list.
        if (!TextUtils.isEmpty(printerID)) {
            for (Printer printer : printerList) {
                if (printer.getPrinterID().equals(printerID)) {
                    printerListAdapter.setSelectedPrinterID(printerID);
                    break;
                }
            }
        }
    }

    /**
     * 连接设备
     *
     * @param device usb device 对象
     * @return boolean
     */
    private boolean connect(UsbDevice device) {
        boolean result = false;

        // Only the device's first interface is claimed; passing true to claimInterface lets
        // Android detach a kernel driver holding it.
        UsbInterface usbInterface = device.getInterface(0);
        // Every call opens the given device. The connection held from the call before is released
        // and closed first, so one connection is held at a time, until onDestroy.
        releaseConnection();
        mUsbInterface = usbInterface;
        mUsbDeviceConnection = manager.openDevice(device);
        // True only when the device opened and its interface was claimed; a failed open leaves
        // mUsbDeviceConnection null.
        result = mUsbDeviceConnection != null && mUsbDeviceConnection.claimInterface(usbInterface, true);

        return result && mUsbDeviceConnection != null;
    }


    public void setOnPrinterListener(OnPrinterListener onPrinterListener) {
        this.onPrinterListener = onPrinterListener;
    }

    public interface OnPrinterListener {
        void onPrinterListener(Printer printer);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (usbBroadcastReceiver != null) {
            usbBroadcastReceiver.unRegisterReceiver();
        }
        usbBroadcastReceiver = null;
        releaseConnection();
    }

    /**
     * Releases the interface and closes the connection that connect() holds.
     */
    private void releaseConnection() {
        if (mUsbDeviceConnection != null) {
            // Releases the interface stored alongside this connection in connect().
            mUsbDeviceConnection.releaseInterface(mUsbInterface);
            mUsbDeviceConnection.close();
        }
        // Nulling the field makes a second call do nothing, so connect() and onDestroy can both
        // call this.
        mUsbDeviceConnection = null;
    }

}
