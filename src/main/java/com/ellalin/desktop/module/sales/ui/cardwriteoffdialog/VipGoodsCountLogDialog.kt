/*
 * Shows one card item's usage log in a fixed-size dialog. After creation it sizes the window, sets
 * a title from the item's name, places a VipGoodsCountLogFragment for that item into the content
 * frame, and wires the close area to dismiss.
 */
package com.ellalin.desktop.module.sales.ui.cardwriteoffdialog

import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView

import com.ellalin.android.common.utils.DensityUtils
import com.ellalin.android.componentlib.ui.BaseDialogFragment
import com.ellalin.desktop.R
import com.ellalin.desktop.bean.vip.VipGoodsCount

/**
 * 描述：会员卡核销 - 使用日志
 */
class VipGoodsCountLogDialog constructor(private val vipGoodsCount: VipGoodsCount) : BaseDialogFragment() {

    override fun getLayoutId(): Int = R.layout.dialog_goods_count_log

    override fun afterCreate(savedInstanceState: Bundle?) {
        // Sizing runs first, then the content is filled, then the close handler is attached.
        initDialog()
        initData()
        initEven()
    }

    private fun initDialog() {
        // With no dialog or window, the null-safe calls skip the resizing and the default size
        // stays.
        val window = dialog?.window
        val attributes = window?.attributes
        // Fixed at 540 by 600 dp, converted to pixels for the current screen density.
        attributes?.width = DensityUtils.dp2px(mContext, 540f)
        attributes?.height = DensityUtils.dp2px(mContext, 600f)
        window?.attributes = attributes
    }

    private fun initData() {
        requireView().findViewById<TextView>(R.id.tv_title).apply {
            text = getString(R.string.x_goods_count_log_title, vipGoodsCount.GoodsName)
        }
        // A child fragment manager is used so the log list lives and ends with this dialog.
        childFragmentManager.beginTransaction()
            .add(R.id.fl_content, VipGoodsCountLogFragment(vipGoodsCount))
            .commit()

    }

    private fun initEven() {
        requireView().findViewById<LinearLayout>(R.id.ll_close).setOnClickListener {
            dismiss()
        }
    }

}
