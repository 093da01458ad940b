/*
 * Confirmation dialog for connecting to one BLE device. newInstance stores the device in the
 * fragment arguments under "data". After the views are bound, initData reads it back and shows its
 * name and MAC. The confirm button calls the optional onConnectOperateListener and then dismisses;
 * cancel only dismisses.
 */
package com.ellalin.desktop.module.setting.scale.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.clj.fastble.data.BleDevice;
import com.ellalin.android.componentlib.ui.BaseDialogFragment;
import com.ellalin.desktop.R;

public class BlueToothConnectConfirmDialog extends BaseDialogFragment {

    private TextView mTvConfirm;
    private TextView mTvCancel;
    private TextView mTvDeviceName;
    private TextView mTvMac;
    private onConnectOperateListener mOnConnectOperateListener;

    /**
     * Passing the device through arguments rather than a field lets the fragment get it back when
     * it is recreated.
     */
    public static BlueToothConnectConfirmDialog newInstance(BleDevice device) {
        BlueToothConnectConfirmDialog blueToothAddDialog = new BlueToothConnectConfirmDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable("data", device);
        blueToothAddDialog.setArguments(bundle);
        return blueToothAddDialog;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_bluetooth_add;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initView();
        initData();
        initEvent();
    }

    private void initData() {
        BleDevice bleDevice = null;
        // If the arguments or the device are missing, the name and MAC views keep their layout
        // defaults.
        if (getArguments() != null) {
            bleDevice = getArguments().getParcelable("data");
        }

        if (bleDevice != null) {
            mTvDeviceName.setText(bleDevice.getName());
            // The MAC follows the R.string.mac label text in the same view.
            mTvMac.setText(getString(R.string.mac) + bleDevice.getMac());
        }

    }

    private void initEvent() {
        mTvConfirm.setOnClickListener(v -> {
            if (mOnConnectOperateListener != null) {
                mOnConnectOperateListener.onConfirm();
            }
            // Dismisses even when no listener is set, so confirm always closes the dialog.
            dismiss();
        });
        mTvCancel.setOnClickListener(v -> {
            dismiss();
        });
    }

    private void initView() {
        mTvConfirm = (TextView) getView(R.id.tv_connect_and_set);
        mTvCancel = (TextView) getView(R.id.tv_do_not_connect);

        mTvDeviceName = (TextView) getView(R.id.tv_device_name);
        mTvMac =  (TextView) getView(R.id.tv_mac);
    }


    public void setOnConnectOperateListener(onConnectOperateListener listener) {
        this.mOnConnectOperateListener  = listener;
    }


    /**
     * Single callback, fired only from the confirm button.
     */
    public interface onConnectOperateListener {
        void onConfirm();
    }
}
