/*
 * Binds each Item<String> row to its name text and shows the select mark only when the trimmed
 * name equals the stored selected name. A row click passes the holder's adapter position and the
 * item to one optional listener. The stored name starts as the R.string.unconnect text until
 * setSelectedDevice replaces it.
 */
package com.ellalin.desktop.module.setting.ui.scale

import android.widget.LinearLayout

import com.ellalin.android.common.recyclerviewadapterhelper.BaseQuickAdapter
import com.ellalin.android.common.recyclerviewadapterhelper.BaseViewHolder
import com.ellalin.android.common.utils.LanguageUtils
import com.ellalin.desktop.R
import com.ellalin.desktop.bean.Item

class ScaleWeightDeviceAdapter : BaseQuickAdapter<Item<String>, BaseViewHolder>(R.layout.item_weight_device) {
    private var selectedDevice: String = LanguageUtils.getString(R.string.unconnect)

    private var onDeviceItemClickListener: OnDeviceItemClickListener? = null

    override fun convert(helper: BaseViewHolder, item: Item<String>) {

        // Both sides are trimmed, so " Scale A" and "Scale A" count as a match.
        val er = selectedDevice.trim() == item.name.trim()
        helper.setVisible(R.id.ivSelect, er)
        helper.setText(R.id.name, item.name)
        helper.getView<LinearLayout>(R.id.root).setOnClickListener { v ->
            if (onDeviceItemClickListener != null) {
                onDeviceItemClickListener!!.onItemSelected(helper.adapterPosition, item)
            }
        }
    }

    fun setSelectedDevice(deviceName: String) {
        // An empty name is ignored and the current selection is kept.
        if (deviceName.length > 0) selectedDevice = deviceName
    }

    fun setOnDeviceItemClickListener(o: OnDeviceItemClickListener) {
        onDeviceItemClickListener = o
    }

    interface OnDeviceItemClickListener {
        fun onItemSelected(position: Int, item: Item<String>)
    }
}
