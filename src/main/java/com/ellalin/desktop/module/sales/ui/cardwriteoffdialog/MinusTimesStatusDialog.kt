/*
 * Shows the outcome of a times deduction: goods name, modifying user, change count and
 * modification time. The value part of each line is colored, and the change count is shown in red.
 * It prints the record identified by sheetID right away when the view is set up, and again each
 * time the print button is tapped. Both prints go through the auto-print check.
 */
package com.ellalin.desktop.module.sales.ui.cardwriteoffdialog

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ellalin.android.componentlib.callback.OnResponseCallback
import com.ellalin.android.componentlib.ui.BaseDialogFragment
import com.ellalin.desktop.R
import com.ellalin.desktop.bean.vip.VipGoodsCount
import com.ellalin.desktop.common.utils.TimeUtils
import com.ellalin.desktop.module.print.bean.PrintSetItems
import com.ellalin.desktop.module.print.printmachine.OnPrintCallback
import com.ellalin.desktop.module.print2.util.AutoPrintHelper

class MinusTimesStatusDialog(private val vipGoodsCount: VipGoodsCount,private val sheetID:String) : BaseDialogFragment() {

    override fun afterCreate(savedInstanceState: Bundle?) {
        initData()
        initEven()
    }

    private fun initData() {
        requireView().findViewById<TextView>(R.id.tv_goods_name).text = coverText(getString(R.string.minus_times_name_x,vipGoodsCount.GoodsName),5,R.color.black)
        requireView().findViewById<TextView>(R.id.tv_user_name).text = coverText(getString(R.string.minus_times_user_x,vipGoodsCount.ModifyUserName),4,R.color.black)
        requireView().findViewById<TextView>(R.id.tv_minus_times).text = coverText(getString(R.string.minus_times_x,vipGoodsCount.ChangeCount.toString()),5,R.color.red_FF0000)
        requireView().findViewById<TextView>(R.id.tv_minus_time).text = coverText(getString(R.string.minus_times_time_x,TimeUtils.subDate(vipGoodsCount.ModifyDate, "yyyy-MM-dd HH:mm")),5,R.color.black)
        // Runs as soon as the data is shown, so a configured auto print needs no user action.
        print(sheetID)
    }

    private fun initEven() {
        requireView().findViewById<LinearLayout>(R.id.ll_close)
            .setOnClickListener { dismiss() }
        requireView().findViewById<TextView>(R.id.tv_print)
            .setOnClickListener {
                print(sheetID)
            }
        requireView().findViewById<TextView>(R.id.tv_dismiss)
            .setOnClickListener { dismiss() }
    }

    private fun print(sheetID:String) {
        // Nothing is printed unless auto print is configured for this print type, so the print
        // button is then silent too.
        if (AutoPrintHelper.isNeedAutoPrint("VIPGOODSCOUNTITEMS")) {

            AutoPrintHelper(mContext)
                .enableV1AutoPrint(true)
                .setOnResponseCallback(object : OnResponseCallback<List<PrintSetItems?>?> {
                    override fun error(errorCode: Int, errorMsg: String) {
                        toast(errorMsg)
                    }

                    // A successful settings lookup needs no action; the print outcome arrives
                    // through onResult.
                    override fun success(data: List<PrintSetItems?>?) {
                    }
                })
                .setOnPrintCallback(object : OnPrintCallback {
                    override fun onResult(s: String?) {
                        toast(s)
                    }
                })
                .startPrint("VIPGOODSCOUNTITEMS", sheetID)
        }
    }

    // Colors the text from startIndex to the end
    private fun coverText(content:String,startIndex:Int,colorID: Int): SpannableString {
        val tips = SpannableString(content)
        // Colors from startIndex to the end. With startIndex 5, the first five characters keep
        // their default color. An index past the text length makes setSpan throw.
        tips.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(mContext, colorID)),
            startIndex,
            content.length,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        return tips
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_minus_times_status
    }
}
