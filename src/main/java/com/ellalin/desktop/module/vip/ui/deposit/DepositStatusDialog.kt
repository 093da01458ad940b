/*
 * A dialog that confirms a finished deposit or pickup. Type "0" shows deposit wording, and any
 * other value shows pickup wording. On creation, initData fills each label from successData and
 * colours each string from index 5 to its end. It also starts an automatic print when the SheetID
 * is non-empty. The Print button retries printing, and both close controls dismiss the dialog.
 */
package com.ellalin.desktop.module.vip.ui.deposit

import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.ellalin.android.componentlib.callback.OnResponseCallback
import com.ellalin.android.componentlib.ui.BaseDialogFragment
import com.ellalin.desktop.GlobalVariables
import com.ellalin.desktop.R
import com.ellalin.desktop.common.format.NumberFormatter
import com.ellalin.desktop.common.utils.TimeUtils
import com.ellalin.desktop.module.print.bean.PrintSetItems
import com.ellalin.desktop.module.print.printmachine.OnPrintCallback
import com.ellalin.desktop.module.print2.util.AutoPrintHelper
import com.ellalin.desktop.module.vip.bean.VipDepositSuccess

class DepositStatusDialog(private var type: String, private var successData: VipDepositSuccess) : BaseDialogFragment() {

    override fun getLayoutId() = R.layout.dialog_deposit_status

    override fun afterCreate(savedInstanceState: Bundle?) {
        initData()
        initEven()
    }

    private fun initData() {
        // Only the exact string "0" counts as a deposit; every other type falls to the pickup
        // texts.
        if (type == "0") {
            // Colouring starts at character 5 of the formatted string and runs to its end.
            requireView().findViewById<TextView>(R.id.tvDepositBase).text = coverText(getString(R.string.deposit_base_x, GlobalVariables.share().baseName), 5, R.color.black)
            requireView().findViewById<TextView>(R.id.tvDepositType).text = getString(R.string.deposit_success)
        } else {
            requireView().findViewById<TextView>(R.id.tvDepositType).text = getString(R.string.receive_success)
            requireView().findViewById<TextView>(R.id.tvDepositBase).text = coverText(getString(R.string.receive_base_x, GlobalVariables.share().baseName), 5, R.color.black)
        }
        requireView().findViewById<TextView>(R.id.tvVipName).text = coverText(getString(R.string.vip_name_x, successData.VipName), 5, R.color.black)
        requireView().findViewById<TextView>(R.id.tvVipID).text = coverText(getString(R.string.vip_code_x, successData.VipCode), 5, R.color.black)
        requireView().findViewById<TextView>(R.id.tvQuaSpec).text = coverText(getString(R.string.locker_qua_x, NumberFormatter.share().formatQuantity(successData.Qua)), 5, R.color.black)
        // CreatedDate is passed through TimeUtils.subDate with the pattern "yyyy-MM-dd" before
        // display.
        requireView().findViewById<TextView>(R.id.tvDepositDate).text = coverText(getString(R.string.deposit_date_x, TimeUtils.subDate(successData.CreatedDate, "yyyy-MM-dd")), 5, R.color.black)
        // Printing on open needs a SheetID that is both non-null and non-empty.
        successData.SheetID?.takeIf { it.isNotEmpty() }?.let { printSheet(it) }
    }

    private fun initEven() {
        requireView().findViewById<LinearLayout>(R.id.ll_close).setOnClickListener { dismiss() }
        requireView().findViewById<TextView>(R.id.tvPrint).setOnClickListener {
            // The manual button needs only a non-null SheetID, so an empty id is still passed to
            // printSheet.
            successData.SheetID?.let { printSheet(it) }
        }
        requireView().findViewById<TextView>(R.id.tvDismiss).setOnClickListener { dismiss() }
    }

    private fun printSheet(sheetID: String) {
        // printSheet does nothing unless auto-printing is enabled for "VIPDEPOSITSHEET", and this
        // applies to the Print button as well.
        if (AutoPrintHelper.isNeedAutoPrint("VIPDEPOSITSHEET")){
            AutoPrintHelper(mContext).enableV1AutoPrint(true)
                    .setOnResponseCallback(object : OnResponseCallback<List<PrintSetItems>> {
                        override fun error(errorCode: Int, msg: String) {
                            toast(msg)
                        }

                        // A successful settings response is ignored; errors and printer messages
                        // are shown as toasts.
                        override fun success(data: List<PrintSetItems>?) {
                        }
                    }).setOnPrintCallback(OnPrintCallback { content -> toast(content) })
                    .startPrint("VIPDEPOSITSHEET", sheetID)
        }
    }

    private fun coverText(content: String, start: Int, color: Int): SpannableString {
        val spanString = SpannableString(content)
        //需要变色的字符串的起始位置
        val indexBegin = start
        //需要变色的字符串的终点位置
        val indexEnd = content.length
        //设置改变颜色的字符串的起始位置，终点位置以及标志
        spanString.setSpan(ForegroundColorSpan(ContextCompat.getColor(mContext, color)), indexBegin, indexEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        return spanString
    }
}
