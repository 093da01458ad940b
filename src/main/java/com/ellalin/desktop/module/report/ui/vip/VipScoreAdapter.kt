/*
 * Binds VipScoreForm rows into item_vip_score_list for both member reports. The type set at
 * construction decides whether the value column shows points or money. setSelectPosition stores
 * one highlighted position and redraws all rows. convert compares each row's adapter position with
 * it to choose the background colour and the detail link's setGone flag. Taps on that link go to
 * the single OnDetailListener, which receives the bound item.
 */
package com.ellalin.desktop.module.report.ui.vip

import android.view.View
import androidx.core.content.ContextCompat
import com.ellalin.android.common.recyclerviewadapterhelper.BaseQuickAdapter
import com.ellalin.android.common.recyclerviewadapterhelper.BaseViewHolder
import com.ellalin.android.componentlib.common.imageloader.InfinityImageLoader
import com.ellalin.desktop.R
import com.ellalin.desktop.common.format.NumberFormatter
import com.ellalin.desktop.common.utils.TimeUtils
import com.ellalin.desktop.module.report.bean.VipScoreForm

class VipScoreAdapter(private var type: Int = TYPE_SCORE) : BaseQuickAdapter<VipScoreForm, BaseViewHolder>(R.layout.item_vip_score_list) {
    companion object {
        const val TYPE_SCORE = 1
        const val TYPE_BAL_AMO = 2
    }

    /**
     * -1 matches no adapter position, so no row starts highlighted.
     */
    private var selectPosition = -1

    private val numberFormatter by lazy {
        NumberFormatter.share()
    }

    private val infinityImageLoader by lazy {
        InfinityImageLoader.share()
    }

    private var onDetailListener: OnDetailListener? = null


    override fun convert(helper: BaseViewHolder, item: VipScoreForm) {
        infinityImageLoader.displayUserImage(item.headImg, helper.getView(R.id.im_vip_header),R.drawable.default_recent)
        // The rank is 1-based: adapter position 0 shows 1.
        helper.setText(R.id.tv_position, (helper.adapterPosition + 1).toString())
            .setText(R.id.tv_vip_name, item.vipName)
            .setText(R.id.tv_vip_phone, converString(item.phone))
            .setText(R.id.tv_vip_level, item.vipClassName)
            .setText(R.id.tv_vip_create_date, converString(TimeUtils.subDate(item.beginDate, "yyyy-MM-dd")))
            .setText(R.id.tv_vip_flower, converString(item.followUserName))
            .setText(R.id.tv_vip_base, item.baseName)

        if (type == TYPE_SCORE) {
            helper.setText(R.id.tv_vip_bal_score, numberFormatter.formatTotal(item.score))
        } else {
            helper.setText(R.id.tv_vip_bal_score, numberFormatter.formatRMBMoney(item.balAmo))
        }
        // The selected row gets the yellow background, and setGone receives true. All other rows
        // get white and false.
        if (selectPosition == helper.adapterPosition) {
            helper.setGone(R.id.tv_detail, true)
            helper.setBackgroundColor(R.id.ll_content, ContextCompat.getColor(mContext, R.color.yellow_ffeaac))
        } else {
            helper.setBackgroundColor(R.id.ll_content, ContextCompat.getColor(mContext, R.color.white))
            helper.setGone(R.id.tv_detail, false)
        }

        // A new listener is attached on each bind and reads onDetailListener at click time. A
        // listener set later still gets taps, and with none set a click does nothing.
        helper.setOnClickListener(R.id.tv_detail, object : View.OnClickListener {
            override fun onClick(v: View?) {
                onDetailListener?.onDetailListener(item)
            }

        })
    }


    /**
     * Empty text shows as a dash, so blank phone, date or follower cells are not left empty.
     */
    private fun converString(string: String): String {
        return if (string.isEmpty()) "-" else string
    }


    fun setSelectPosition(position: Int) {
        selectPosition = position
        // Rebinds every row, since both the old and the new highlighted rows must redraw.
        notifyDataSetChanged()
    }


    fun setOnDetailListener(listener: OnDetailListener) {
        onDetailListener = listener
    }

    interface OnDetailListener {
        fun onDetailListener(item: VipScoreForm)
    }
}
