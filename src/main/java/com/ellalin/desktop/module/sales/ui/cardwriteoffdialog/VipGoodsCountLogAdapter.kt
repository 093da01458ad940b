/*
 * Binds VipGoodsCountLog entries as a timeline of add and deduct records, showing avatar, date,
 * time, name, type, changed count and remaining balance. A Type of "0" means an addition. Any
 * other value, including null, which becomes an empty string, is shown as a deduction.
 */
package com.ellalin.desktop.module.sales.ui.cardwriteoffdialog

import android.widget.ImageView

import com.ellalin.android.common.recyclerviewadapterhelper.BaseQuickAdapter
import com.ellalin.android.common.recyclerviewadapterhelper.BaseViewHolder
import com.ellalin.android.componentlib.common.imageloader.InfinityImageLoader
import com.ellalin.desktop.R
import com.ellalin.desktop.bean.vip.VipGoodsCountLog
import com.ellalin.desktop.common.utils.TimeUtils

/**
 * 描述：会员卡核销 - 卡项使用日志
 */
class VipGoodsCountLogAdapter : BaseQuickAdapter<VipGoodsCountLog, BaseViewHolder>(R.layout.item_goods_count_log) {

    /**
     * Fetched lazily on the first bind and then shared by all rows.
     */
    private val infinityImageLoader by lazy { InfinityImageLoader.share() }

    override fun convert(helper: BaseViewHolder, item: VipGoodsCountLog) {
        infinityImageLoader.displayUserImage(item.HeadImg, helper.getView<ImageView>(R.id.iv_head_img), R.drawable.default_recent)
        // The connector line above the date dot is hidden on the first row (adapter position 0),
        // so the timeline starts at its dot. Date and time are two formats of the same
        // CreatedDate.
        helper.setVisible(R.id.line_above_date_dot, helper.adapterPosition != 0)
            .setText(R.id.tv_date, TimeUtils.subDate(item.CreatedDate, "yyyy-MM-dd"))
            .setText(R.id.tv_time, TimeUtils.subDate(item.CreatedDate, "HH:mm"))
            .setText(R.id.tv_operator_name, item.VipName)
            .setText(R.id.tv_type, coverType(item.Type ?: ""))
            .setText(R.id.tv_count, coverCount(item.Count, item.Type ?: ""))
            .setText(R.id.tv_balCount, mContext.getString(R.string.remaining_times_x, item.BalCount))
    }

    /**
     * 0新增 其他减次
     */
    private fun coverType(type: String): String {
        // Only the exact string "0" counts as an addition, so "00" or an empty type fall into the
        // deduction text.
        return when (type) {
            "0" -> mContext.getString(R.string.add_count)
            else -> mContext.getString(R.string.minus_count)
        }
    }

    /**
     * 0新增 其他减次
     */
    private fun coverCount(count: Int?, type: String): String {
        // Uses the same type rule as coverType so the label and the number always agree. A null
        // count is passed to the format string unchanged.
        return when (type) {
            "0" -> mContext.getString(R.string.add_count_x, count)
            else -> mContext.getString(R.string.minus_count_x, count)
        }

    }
}
