/*
 * Lists printer models by name with a check icon. Only the row whose adapter position equals
 * selectPosition is marked; setSelectPrinterModel changes that position and redraws the list.
 */
package com.ellalin.desktop.module.print.ui.printer

import com.ellalin.android.common.recyclerviewadapterhelper.BaseQuickAdapter
import com.ellalin.android.common.recyclerviewadapterhelper.BaseViewHolder
import com.ellalin.desktop.R
import com.ellalin.desktop.module.print.bean.PrintModel

class PrinterModelAdapter() :
    BaseQuickAdapter<PrintModel, BaseViewHolder>(R.layout.item_universal_options) {
    //选择的打印机型号
    private var selectPosition = -1


    override fun convert(helper: BaseViewHolder, item: PrintModel) {
        helper.setText(R.id.tv_content, item.modelName)
        // Both branches set the icon because rows are recycled, and a reused row must drop a
        // previous check.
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

    /**
     * @param selectPosition 选择打印机型号
     */
    fun setSelectPrinterModel(selectPosition: Int) {
        this.selectPosition = selectPosition
        // A full refresh also clears the row that was checked before.
        notifyDataSetChanged()
    }
}
