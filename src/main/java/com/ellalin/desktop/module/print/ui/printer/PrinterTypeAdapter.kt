/*
 * Lists printer types by name with a check icon, marking the row at selectPosition.
 * setSelectPrinterType moves the mark and refreshes every row.
 */
package com.ellalin.desktop.module.print.ui.printer

import com.ellalin.android.common.recyclerviewadapterhelper.BaseQuickAdapter
import com.ellalin.android.common.recyclerviewadapterhelper.BaseViewHolder
import com.ellalin.desktop.R
import com.ellalin.desktop.module.print.bean.PrinterType

class PrinterTypeAdapter() :
    BaseQuickAdapter<PrinterType, BaseViewHolder>(R.layout.item_universal_options) {

    //选择的打印机类型
    private var selectPosition = -1
    /**
     * @param selectPosition 选择打印机类型
     */
    fun setSelectPrinterType(selectPosition: Int) {
        this.selectPosition = selectPosition
        // Redrawing all rows removes the mark from the old row as well as adding it to the new
        // one.
        notifyDataSetChanged()
    }

    override fun convert(helper: BaseViewHolder, item: PrinterType) {
        helper.setText(R.id.tv_content, item.printerTypeName)
        // The comparison uses the row's current adapter position, e.g. after
        // setSelectPrinterType(2) only the third row gets global_check_selected.
        if (selectPosition == helper.getAdapterPosition()) {
            helper.setBackgroundRes(
                R.id.im_select_status,
                R.drawable.global_check_selected
            )
        } else {
            helper.setBackgroundRes(
                R.id.im_select_status,
                R.drawable.global_check_default
            )
        }
    }
}
