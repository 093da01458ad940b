/*
 * Binds one deposit-log record to each row. depositType "1" shows as a withdrawal: red text, the
 * R.string.get label, and sheetBaseName as the shop. Every other value shows as a deposit in
 * black_lighter with baseName as the shop. Only "0" adds a plus sign to the quantity, so a null or
 * unknown type shows as a deposit with no sign. The selected row, tracked by selectPosition in the
 * base adapter, gets a yellow background and swaps the remark view for the print view. This list
 * submits nothing.
 */
package com.ellalin.desktop.module.vip.ui.deposit.adapter

import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ellalin.android.common.recyclerviewadapterhelper.BaseViewHolder
import com.ellalin.desktop.R
import com.ellalin.desktop.common.utils.TimeUtils
import com.ellalin.desktop.module.vip.bean.VipDepositRecord

class AccessLogAdapter : BaseDepositAdapter<VipDepositRecord>(R.layout.item_access_deposit_log) {
    override fun convert(helper: BaseViewHolder, item: VipDepositRecord) {
        // The position is read once, at bind time, and captured by every click lambda below.
        val itemPosition = helper.adapterPosition
        // A null type becomes an empty string, which falls into the non-"1" branch of each helper.
        val type = item.depositType.orEmpty()
        val color = convertColor(type)
        helper.setText(R.id.tv_index, (itemPosition + 1).toString())
            .setTextColor(R.id.tv_status, color)
            .setText(R.id.tv_status, convertType(type))
            .setText(R.id.tv_date, convertDate(item.createdDate.orEmpty()))
            .setText(R.id.tv_goods_name, item.goodsName.orEmpty())
            .setText(R.id.tv_goods_id, item.goodsCode.orEmpty())
            .setText(R.id.tv_unit_label, item.unit.orEmpty())
            .setText(R.id.tv_ref, convertSkuName(item.skuName.orEmpty()))
            .setText(R.id.tv_locked_qua, symbolByQua(type, numberFormatter.formatQuantity(item.qua.orEmpty())))
            .setTextColor(R.id.tv_locked_qua, color)
            .setText(R.id.tv_last_qua, numberFormatter.formatQuantity(item.depositQua.orEmpty()))
            .setText(R.id.tv_shop, setBaseContent(item))
            .setText(R.id.tv_user, item.createUserName.orEmpty())
            .setText(R.id.tv_remark, item.remark ?: "")
        // tv_print and tv_remark always get opposite flags, so only one of them shows, and the
        // pair swaps when the row is selected.
        if (selectPosition == itemPosition) {
            helper.itemView.setBackgroundResource(R.color.yellow_FFEAAC)
            helper.setGone(R.id.tv_print, true).setGone(R.id.tv_remark, false)
        } else {
            helper.setGone(R.id.tv_print, false).setGone(R.id.tv_remark, true)
            helper.itemView.setBackgroundResource(0)
        }
        // Sends the whole record and its position, so the listener can edit the remark and
        // identify which row changed.
        helper.getView<TextView>(R.id.tv_remark).setOnClickListener {
            mOnOperateListener.onEditRemarkListener(
                item,
                itemPosition
            )
        }
        // A missing sheetID is sent as an empty string.
        helper.getView<TextView>(R.id.tv_print).setOnClickListener {
            mOnOperateListener.onPrint(
                item.sheetID.orEmpty()
            )
        }
        // Tapping anywhere on the row passes its bind-time position to setSelectItem.
        helper.itemView.setOnClickListener { setSelectItem(itemPosition) }
    }

    private fun convertType(type: String): String {
        return if (type == "1") mContext.getString(R.string.get) else mContext.getString(R.string.deposit)
    }

    /**
     * Picks the shop name field by record type. A null name gives an empty cell instead of the
     * text "null".
     */
    private fun setBaseContent(item: VipDepositRecord): String {
        val sheetBaseName: String?
        if (item.depositType.orEmpty() == "1") {
            sheetBaseName = item.sheetBaseName
            if (sheetBaseName == null) return ""
        } else {
            sheetBaseName = item.baseName
            if (sheetBaseName == null) return ""
        }
        return sheetBaseName
    }

    /**
     * For example, type "0" with a formatted quantity of 3 shows "+3", while type "1" shows "3".
     */
    private fun symbolByQua(type: String, quaStr: String): String {
        return if (type == "0") "+$quaStr" else quaStr
    }

    override fun getNeedSubmitItems(): List<VipDepositRecord> {
        return emptyList()
    }

    private fun convertColor(type: String): Int {
        return if (type == "1")
            ContextCompat.getColor(mContext, R.color.red_F74D61)
        else
            ContextCompat.getColor(mContext, R.color.black_lighter)
    }

    /**
     * Formats the same timestamp twice, once with the date pattern and once with the time pattern,
     * and joins them with a newline so the cell shows two lines.
     */
    private fun convertDate(date: String): String {
        return TimeUtils.subDate(date, "yyyy-MM-dd") + "\n" + TimeUtils.subDate(date, "HH:mm:ss")
    }
}
