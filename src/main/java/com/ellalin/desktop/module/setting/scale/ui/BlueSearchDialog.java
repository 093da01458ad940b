/*
 * Lets the user pick a Bluetooth scale. It scans with BleManager and lists each named device found
 * in a RecyclerView. A tap, or finding a name starting with "XS", opens a confirmation dialog.
 * Confirming disconnects the previously saved "XS" device, stores the new one in Remember, starts
 * the connection through BleBluetoothHelper and closes both dialogs. Connection progress goes to
 * an optional OnBleItemChangeListener, and tapping the search area starts a new scan.
 */
package com.ellalin.desktop.module.setting.scale.ui;

import android.os.Bundle;
import android.os.Parcel;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.data.BleDevice;
import com.ellalin.android.common.scheduler.TaskScheduler;
import com.ellalin.android.common.store.Remember;
import com.ellalin.android.componentlib.ui.BaseDialogFragment;
import com.ellalin.desktop.R;
import com.ellalin.desktop.common.weight.IWeighing;
import com.ellalin.desktop.common.weight.SENSSUNWeighting;
import com.ellalin.desktop.common.weight.WeighResult;
import com.ellalin.desktop.module.setting.scale.ParcelableUtil;
import com.ellalin.desktop.module.setting.scale.adapter.BlueDevicesAdapter;

import java.util.ArrayList;
import java.util.List;

public class BlueSearchDialog extends BaseDialogFragment {

    private TextView mTvTitle;
    private LinearLayout mLlClose;

    private RecyclerView mRvDevice;
    private TextView mTvRefrsh;
    private ProgressBar mPbSearch;
    private FrameLayout mFlSearch;

    /**
     * Name prefix that decides two things: which scanned device is offered for confirmation
     * automatically, and whether the stored previous device is disconnected.
     */
    private static final String TYPE_SENSUN_PREFIX = "XS";

    private IWeighing mWeighing = new SENSSUNWeighting();
    private BlueDevicesAdapter mDeviceAdapter;
    /**
     * Package-private and may stay null; every call site checks it before use.
     */
    OnBleItemChangeListener mOnBleItemChangeListener;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_blue_tooth_search;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // Views must be bound first, because initData builds the adapter on mRvDevice and
        // startScan toggles the progress views.
        initView();
        initData();
        initEvent();
    }

    private void initData() {
        initAdapter();
        startScan();
    }

    private void initEvent() {
        mFlSearch.setOnClickListener(v -> {
            startScan();
        });
    }

    private void initView() {
        mRvDevice =  (RecyclerView) getView(R.id.rv_bluetooth);
        mTvRefrsh =  (TextView) getView(R.id.tv_refresh);
        mPbSearch =  (ProgressBar) getView(R.id.progress_bar);
        mFlSearch =  (FrameLayout) getView(R.id.fl_search);
        initHeader();
    }

    private void initHeader() {
        mTvTitle = (TextView) getView(R.id.tv_title);
        mLlClose = (LinearLayout) getView(R.id.ll_close);
        mTvTitle.setText("选择蓝牙称重设备");
        mLlClose.setOnClickListener(v-> {
            dismiss();
        });
    }

    private void initAdapter() {
        mRvDevice .setLayoutManager(new LinearLayoutManager(mContext));
        mDeviceAdapter = new BlueDevicesAdapter(new ArrayList<>());
        mDeviceAdapter.bindToRecyclerView(mRvDevice);
        mDeviceAdapter.setOnItemClickListener((BleDevice device) -> {
            showConfirmDialog(device);
        });
    }

    /**
     * Everything inside the listener runs only when the user confirms in the child dialog;
     * cancelling leaves the current connection and the stored device untouched.
     */
    private void showConfirmDialog(BleDevice device) {
        BlueToothConnectConfirmDialog confirmDialog = BlueToothConnectConfirmDialog.newInstance(device);
        confirmDialog.setOnConnectOperateListener(() -> {
            // Must run before saveDevice, since it reads the previously stored parcel that
            // saveDevice overwrites.
            releaseLastConnect();
            saveDevice(device);

            // onBleItemChangeSelect fires right after the new device is saved, before any
            // connection attempt starts.
            if (mOnBleItemChangeListener != null) {
                mOnBleItemChangeListener.onBleItemChangeSelect();
            }

            BleBluetoothHelper.getInstance().setConnectProgress(new BleBluetoothHelper.ConnectProgress() {
                @Override
                public void onStartConnect() {
                    if (mOnBleItemChangeListener != null) {
                        mOnBleItemChangeListener.onBleItemChangeStart(device);
                    }
                }

                @Override
                public void onConnectFail() {
                    // Failure and success are posted to the UI thread because they show a toast
                    // and call back into host UI code.
                    runOnUiThread(()->{
                        if (mOnBleItemChangeListener != null) {
                            mOnBleItemChangeListener.onBleItemChangeFail();
                        }
                        toast(BleBluetoothHelper.getInstance().getConnectStatus());
                    });
                }

                @Override
                public void onConnectSuccess() {
                    runOnUiThread(() -> {
                        toast(BleBluetoothHelper.getInstance().getConnectStatus());
                        if (mOnBleItemChangeListener != null) {
                            mOnBleItemChangeListener.onBleItemChangeSuccess();
                        }
                    });
                }

                @Override
                public void onDisconnect() {

                }

                @Override
                public void onResult(WeighResult weighResult) {

                }
            });
            BleBluetoothHelper.getInstance().connectBlueTooth(device, mContext);

            confirmDialog.dismiss();
            // Both dialogs close at once, so later connection results reach the host only through
            // mOnBleItemChangeListener and toasts.
            dismiss();

        });
        confirmDialog.show(getChildFragmentManager(), "");

    }

    private void saveDevice(BleDevice device) {
        // Name, MAC and device type 1 are written here directly; the full parcel is written by a
        // background task, so it may be stored slightly later.
        Remember.putString("blue_tooth_scale_name",device.getName());
        Remember.putString("blue_tooth_scale_address",device.getMac());
        Remember.putInt("blue_tooth_scale_device_type",1);
        TaskScheduler.execute(()->{
            // The device is marshalled to bytes and Base64-encoded so it fits in a string
            // preference; getLastBleDevice reverses this.
            final String bleDeviceInfo = android.util.Base64.encodeToString(ParcelableUtil.marshall(device), android.util.Base64.DEFAULT);
            Remember.putString("BLUE_TOOTH_SCALE_DEVICE_PARCELABLE", bleDeviceInfo);
        });
    }

    private void releaseLastConnect() {
        BleDevice lastDevice = getLastBleDevice();
        // When no parcel has been stored, getLastBleDevice returns null and nothing is
        // disconnected.
        if (lastDevice!=null && lastDevice.getName().startsWith(TYPE_SENSUN_PREFIX)) {
            BleManager.getInstance().disconnect(lastDevice);
        }
    }

    private void startScan() {
        showProgressBar(true);
        BleManager.getInstance().scan(new BleScanCallback() {
            @Override
            public void onScanStarted(boolean success) {
                // Clears the list at the start of each scan, so a rescan from the search area does
                // not append to old results.
                mDeviceAdapter.setNewData(null);
            }
            @Override
            public void onScanning(BleDevice bleDevice) {
               // Devices with a null or empty name are not listed.
               if (TextUtils.isEmpty(bleDevice.getName())) {
                   return;
               }
               mDeviceAdapter.addData(bleDevice);
               mDeviceAdapter.notifyDataSetChanged();
               // A SENSSUN scale is offered for connection as soon as it is found
               if (bleDevice.getName().startsWith(TYPE_SENSUN_PREFIX)) {
                   showConfirmDialog(bleDevice);
                   stopScan();
               }
            }
            @Override
            public void onScanFinished(List<BleDevice> scanResultList) {
                // Shows the refresh text again so the user can tap to scan again.
                showProgressBar(false);
            }
        });
    }

    private BleDevice getLastBleDevice () {
        BleDevice device = null;
        // The empty default stands for "nothing saved yet" and leads to a null result.
        String bleDeviceInfo = Remember.getString("BLUE_TOOTH_SCALE_DEVICE_PARCELABLE", "");
        if (!TextUtils.isEmpty(bleDeviceInfo)) {
            byte[] deviceByte = Base64.decode(bleDeviceInfo,Base64.DEFAULT);
            Parcel parcel = ParcelableUtil.unmarshall(deviceByte);
            // Rebuilds the BleDevice through its Parcelable CREATOR from the bytes that saveDevice
            // wrote.
            device = BleDevice.CREATOR.createFromParcel(parcel);
        }
        return device;
    }

    private void stopScan() {
        BleManager.getInstance().cancelScan();
    }

    private void showProgressBar(boolean show) {
        if (show) {
            mTvRefrsh.setVisibility(View.GONE);
            mPbSearch.setVisibility(View.VISIBLE);
        } else {
            mTvRefrsh.setVisibility(View.VISIBLE);
            mPbSearch.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a scan that is still running, so its callbacks stop updating this dialog's
        // adapter once the dialog is destroyed.
        stopScan();
    }


    public void setOnBleItemChangeListener(OnBleItemChangeListener listener) {
        this.mOnBleItemChangeListener = listener;
    }


    /**
     * Implemented by the host to follow a selection: Select after the device is saved, Start when
     * connecting begins, then Fail or Success on the UI thread.
     */
    public interface OnBleItemChangeListener {
        void onBleItemChangeStart(BleDevice bleDevice);

        void onBleItemChangeSuccess();

        void onBleItemChangeFail();

        void onBleItemChangeSelect();
    }
}
