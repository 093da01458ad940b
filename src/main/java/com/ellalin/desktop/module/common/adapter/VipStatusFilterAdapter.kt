/*
 * Shows each VipStatus option as a text row and hands a tapped row's status to the listener. The
 * listener can be set through the public field or setOnItemClickListener; while it is null, taps
 * do nothing.
 */
package com.ellalin.desktop.module.common.adapter

import android.view.View

import com.ellalin.android.common.recyclerviewadapterhelper.BaseQuickAdapter
import com.ellalin.android.common.recyclerviewadapterhelper.BaseViewHolder
import com.ellalin.desktop.R
import com.ellalin.desktop.enumconstants.VipStatus

/**
 * description: 会员状态筛选option adapter
 */
class VipStatusFilterAdapter :
    BaseQuickAdapter<VipStatus, BaseViewHolder>(R.layout.item_text) {
    var mOnItemClickListener: OnItemClickListener? = null
    override fun convert(helper: BaseViewHolder, item: VipStatus) {
        helper.setText(R.id.tv_text, item.value)
        // The click handler is rebound on every bind, so a recycled row always reports the status
        // it currently shows.
        helper.itemView.setOnClickListener {
            mOnItemClickListener?.apply {
                setOnItemClick(item)
            }
        }
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.mOnItemClickListener = onItemClickListener
    }

    interface OnItemClickListener {
        fun setOnItemClick(type: VipStatus)
    }
}
