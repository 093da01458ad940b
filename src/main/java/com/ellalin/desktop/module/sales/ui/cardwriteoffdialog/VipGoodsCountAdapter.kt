/*
 * Fills each row of the write-off card list from a VipGoodsCount: cover image, name, a count line,
 * a validity line, the action buttons and an expiry badge. The status passed at construction is
 * the same for every row, so it alone decides which buttons show, which texts are used and whether
 * the badge appears. The three helpers build the texts and the badge image from the item's fields
 * plus that status. Button taps are handed to the OnOperateListener with the bound item.
 */
package com.ellalin.desktop.module.sales.ui.cardwriteoffdialog

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.ellalin.android.common.recyclerviewadapterhelper.BaseQuickAdapter
import com.ellalin.android.common.recyclerviewadapterhelper.BaseViewHolder
import com.ellalin.android.componentlib.common.imageloader.InfinityImageLoader
import com.ellalin.desktop.R
import com.ellalin.desktop.bean.vip.VipGoodsCount
import com.ellalin.desktop.common.utils.TimeUtils

/**
 * 描述：会员卡核销 - 卡项核销适配器
 */
class VipGoodsCountAdapter constructor(private val status: Int, private val onOperateListener: OnOperateListener) :
    BaseQuickAdapter<VipGoodsCount, BaseViewHolder>(
        R.layout.item_goodscount
    ) {

    /**
     * Obtained once per adapter and reused for every row's image load.
     */
    private val infinityImageLoader = InfinityImageLoader.share()

    override fun convert(helper: BaseViewHolder, item: VipGoodsCount) {
        infinityImageLoader.displayUserImage(
            item.GoodsCoverImg,
            helper.getView<ImageView>(R.id.iv_goods_img),
            R.drawable.global_goods_default
        )
        // The setGone and setVisible flags depend only on the adapter-wide status, so every row of
        // one list shows the same set of buttons.
        helper.setText(R.id.tv_name, item.GoodsName)
            .setText(R.id.tv_count, coverGoodsCount(item))
            .setText(R.id.tv_day, coverLimitDay(item))
            .setGone(R.id.tv_log, status != 2)
            .setGone(R.id.tv_use, status == 1)
            .setGone(R.id.tv_buy, status == 2)
            .setVisible(R.id.im_expired_cause_by, status == 3)
            .setBackgroundRes(R.id.im_expired_cause_by, coverImage(item.BalCount))
        // Listeners are set again on every bind, so a recycled row's buttons report the item it
        // now shows, not the one it first held.
        helper.getView<TextView>(R.id.tv_use).setOnClickListener {
            onOperateListener.onUseClickListener(item)
        }
        helper.getView<TextView>(R.id.tv_log).setOnClickListener {
            onOperateListener.onLogClickListener(item)
        }
        helper.getView<TextView>(R.id.tv_buy).setOnClickListener {
            onOperateListener.onBuyClickListener(item)
        }

    }

    /**
     * 计算剩余次数 **次
     */
    private fun coverGoodsCount(item: VipGoodsCount): SpannableString {
        // Status 2 shows the card's total GoodsCount. Any other status shows the remaining
        // BalCount, for example "remaining 3 times" style text with BalCount 3.
        var text: String
        if (status != 2) { // 剩余 xx 次
            text = mContext.getString(R.string.remaining_times_x, item.BalCount)
        } else { // 包含 xx 次
            text = mContext.getString(
                R.string.including_times_x, item.GoodsCount
            )
        }
        // Both branches colour from index 5 to the end, which assumes the formatted string has at
        // least five leading characters before the number. Only the colour differs: red when the
        // balance is used up outside status 2, grey otherwise.
        val (position: Int, foregroundColorSpan: ForegroundColorSpan) =
            if (status != 2 && item.BalCount == 0) { // xxx 次
                Pair(
                    5,
                    ForegroundColorSpan(
                        ContextCompat.getColor(
                            mContext,
                            R.color.red_FF0000
                        )
                    )
                )
            } else { // xxx 次
                Pair(5, ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.grey_font_primary)))
            }
        val ss = SpannableString(text)
        // With EXCLUSIVE_INCLUSIVE, text later inserted at the end would take the same colour.
        ss.setSpan(foregroundColorSpan, position, text.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        return ss
    }

    /**
     * 计算有限期内
     */
    private fun coverLimitDay(item: VipGoodsCount): SpannableString {

        // The end date is turned into a yyyy-MM-dd string once and used both for the text and for
        // the today check below.
        val endDay = TimeUtils.subDate(item.GoodsCountEndDate, "yyyy-MM-dd")

        // Any non-zero GoodsCountType counts as limited. Status 2 shows the length in days, and
        // every other status shows the end date.
        var text: String = if (item.GoodsCountType != 0) { // 0永久  其他是有期限
            if (status == 2) { // 有效期xxx天
                mContext.getString(R.string.valid_period_x, item.GoodsCountDays)
            } else { // 有效期至 xxx
                mContext.getString(R.string.valid_until_x, endDay)
            }
        } else {
            // For permanent cards, status 1 and any other status except 2 give the same
            // valid_period_forever text, while status 2 uses the shorter forever text.
            when (status) {
                1 -> {
                    mContext.getString(R.string.valid_period_forever)
                }
                2 -> { //永久
                    mContext.getString(R.string.forever)
                }
                else -> mContext.getString(R.string.valid_period_forever)
            }
        }

        // Red only when status is 3, the type is exactly 1 (not just non-zero) and the end date is
        // not today. Other limited types, or status 3 ending today, stay grey.
        val (position: Int, foregroundColorSpan: ForegroundColorSpan) =
            if (status == 3 && item.GoodsCountType == 1 && !TimeUtils.isEqualToaday(
                    endDay
                )
            ) { // 有效期截止日期  xxxx.xx.xx
                Pair(
                    5, ForegroundColorSpan(
                        ContextCompat.getColor(
                            mContext,
                            R.color.red_FF0000
                        )
                    )
                )
            } else { // 有限期至 xxxx.xx.xx
                Pair(5, ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.grey_font_primary)))
            }

        val ss = SpannableString(text)
        ss.setSpan(foregroundColorSpan, position, text.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        return ss
    }

    /**
     * Callbacks receive the row's VipGoodsCount so the host can act on that card item.
     */
    interface OnOperateListener {
        /**
         * 使用 按钮监听器
         */
        fun onUseClickListener(vipGoodsCount: VipGoodsCount)

        /**
         * 使用日志 按钮监听器
         */
        fun onLogClickListener(vipGoodsCount: VipGoodsCount)

        /**
         * 立即购买 按钮监听器
         */
        fun onBuyClickListener(vipGoodsCount: VipGoodsCount)
    }

    /**
     * 计算过期原因图标：次数用完或已失效
     */
    private fun coverImage(balCount: Int): Int {
        // The badge is made visible only for status 3. There, a zero balance picks the finished
        // icon, and any remaining balance picks the failure icon. The outer else value is never
        // seen because the badge is hidden.
        return if (status == 3) {
            if (balCount == 0) {
                R.drawable.coupon_finish
            } else {
                R.drawable.business_returenseal_failure
            }
        } else {
            R.drawable.business_returenseal_failure
        }
    }
}
