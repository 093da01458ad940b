/*
 * Shows Bluetooth LE devices by name as a single-selection list. Tapping a row toggles its
 * selection, and the listener is told only when a row becomes newly selected. Every change
 * triggers a full refresh so that the previous row loses its highlight. getSelectItem and
 * cancleSelect let the host read or clear the selection.
 */
package com.ellalin.desktop.module.setting.scale.adapter;

import com.clj.fastble.data.BleDevice;
import com.ellalin.android.common.recyclerviewadapterhelper.BaseQuickAdapter;
import com.ellalin.android.common.recyclerviewadapterhelper.BaseViewHolder;
import com.ellalin.desktop.R;

import java.util.List;

public class BlueDevicesAdapter extends BaseQuickAdapter<BleDevice, BaseViewHolder> {

    private OnItemClickListener mOnItemClickListener;
    /**
     * Adapter position of the selected device; -1 means nothing is selected.
     */
    private int selectedIndex = -1;

    public BlueDevicesAdapter(List<BleDevice> data) {
        super(R.layout.item_bluetooth_device, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BleDevice item) {
        helper.setText(R.id.item_tv_device_name, item.getName());
        // The selected flag on the root view drives its highlighted look.
        helper.getView(R.id.item_cl_device_root).setSelected(helper.getAdapterPosition() == selectedIndex);
        helper.getView(R.id.item_cl_device_root).setOnClickListener(view -> {
            // Compares the position at tap time. Tapping the selected row again deselects it, with
            // no listener call.
            if (selectedIndex != helper.getAdapterPosition()) {
                selectedIndex = helper.getAdapterPosition();

                if (mOnItemClickListener != null) {
                    mOnItemClickListener.getDevice(item);
                }

            } else {
                selectedIndex = -1;
            }

            // A full refresh is needed because the previously selected row also has to be redrawn.
            notifyDataSetChanged();

        });
    }

    /**
     * Any exception while reading the data is printed and reported as false.
     */
    public boolean isNotEmptyList() {
        boolean result = false;

        try {
            if (getData() != null && !getData().isEmpty()) {
                result = true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Returns null when nothing is selected or when the lookup throws.
     */
    public BleDevice getSelectItem() {
        BleDevice item = null;

        try {
            if (selectedIndex >= 0) {
                item = getItem(selectedIndex);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return item;
    }

    /**
     * Clears the selection and redraws without notifying the listener.
     */
    public void cancleSelect() {
        selectedIndex = -1;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void getDevice(BleDevice device);
    }
}
