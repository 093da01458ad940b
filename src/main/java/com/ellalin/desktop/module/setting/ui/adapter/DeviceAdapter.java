/*
 * Shows each EntDevice as a row with its name and three operation buttons. Each button passes a
 * fixed type code and the row's device to the registered OnDeviceListClickListener.
 */
package com.ellalin.desktop.module.setting.ui.adapter;

import com.ellalin.android.common.recyclerviewadapterhelper.BaseQuickAdapter;
import com.ellalin.android.common.recyclerviewadapterhelper.BaseViewHolder;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.device.EntDevice;

public class DeviceAdapter extends BaseQuickAdapter<EntDevice, BaseViewHolder> {

    private OnDeviceListClickListener mOnDeviceListClickListener;

    public DeviceAdapter() {
        super(R.layout.item_rvdevice);
    }

    public void setOnDeviceListClickListener(OnDeviceListClickListener onDeviceListClickListener) {
        mOnDeviceListClickListener = onDeviceListClickListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, EntDevice item) {
        // Compares the adapter position with the last data index so that the divider shows under
        // every row except the final one. With three devices, only position 2 hides it.
        boolean isLast = helper.getAdapterPosition() == getData().size() - 1;
        helper.setGone(R.id.line, !isLast);
        helper.setText(R.id.tv_device_name, item.getDeviceName());

        // Operation types: 1 copy and add, 2 edit, 4 send PLU
        helper.getView(R.id.tv_copy_and_add).setOnClickListener(v
            -> mOnDeviceListClickListener.onDeviceOperate(1, item));
        helper.getView(R.id.tv_edit).setOnClickListener(v
            -> mOnDeviceListClickListener.onDeviceOperate(2, item));

        helper.getView(R.id.tv_send_plu).setOnClickListener(v
            -> mOnDeviceListClickListener.onDeviceOperate(4, item));
    }

    /**
     * Receives the type code of the tapped button together with the device of that row.
     */
    public interface OnDeviceListClickListener {
        void onDeviceOperate(int type, EntDevice device);
    }
}
