/*
 * Lets the user deduct a number of times from a member's goods count. The number comes from the
 * on-screen digital keyboard and is checked against the remaining balance. The record is then sent
 * as a negative change through VipApiService. On success it opens MinusTimesStatusDialog with the
 * returned record and item ID, then flags a refresh on the view model shared with the grandparent
 * fragment. The dialog then closes itself. On error it stays open so the user can retry.
 */
package com.ellalin.desktop.module.sales.ui.cardwriteoffdialog

import android.os.Build
import android.os.Bundle
import android.text.Selection
import android.text.Spannable
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import com.ellalin.android.componentlib.api.DataEntity2
import com.ellalin.android.componentlib.callback.OnResponseCallback
import com.ellalin.android.componentlib.ui.BaseDialogFragment
import com.ellalin.desktop.GlobalVariables
import com.ellalin.desktop.R
import com.ellalin.desktop.bean.vip.VipGoodsCount
import com.ellalin.desktop.bean.vip.VipGoodsCountItem
import com.ellalin.desktop.common.format.NumberFormatter
import com.ellalin.desktop.common.utils.KeyboardUtils
import com.ellalin.desktop.module.vip.apiservice.VipApiService
import com.ellalin.desktop.ui.widget.DigitalKeyboard

class MinusTimesDialog(private val vipGoodsCount: VipGoodsCount) : BaseDialogFragment() {

    private val vipGoodsCountViewModel by lazy {
        // Scoped to the parent's parent fragment, so the owning screen sees the refresh flag set
        // after a successful update. This requires the dialog to be nested two fragments deep, or
        // requireParentFragment throws. Being lazy, it is only resolved on the first success.
        ViewModelProviders.of(requireParentFragment().requireParentFragment())[VipGoodsCountViewModel::class.java]
    }

    private val globalVariables by lazy {
        GlobalVariables.share()
    }

    private val formatter by lazy {
        NumberFormatter.share()
    }

    override fun afterCreate(savedInstanceState: Bundle?) {
        initView()
        initData()
        initEven()
    }

    private fun initView() {
        val tvTitle = requireView().findViewById<TextView>(R.id.tv_title)
        tvTitle.text = getString(R.string.minus_times_title)
        val keyboard = requireView().findViewById<DigitalKeyboard>(R.id.digital_keyboard)
        keyboard.btnClear.text = getString(R.string.clear)
        requireView().findViewById<DigitalKeyboard>(R.id.digital_keyboard)
            .addEditText(requireView().findViewById<EditText>(R.id.et_times))
        // With the decimal point key hidden, the keyboard can only type whole numbers for the
        // integer parse below.
        requireView().findViewById<DigitalKeyboard>(R.id.digital_keyboard).setPointBtnGone(true)

        // showSoftInputOnFocus exists from API 21; it keeps the system keyboard closed so the
        // DigitalKeyboard is the only input.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            requireView().findViewById<EditText>(R.id.et_times).showSoftInputOnFocus = false
        }
        requireView().findViewById<EditText>(R.id.et_times).setSelectAllOnFocus(true)
        requireView().findViewById<EditText>(R.id.et_times).requestFocus()
        // Posted so that it runs after the view has laid out and taken focus; otherwise the
        // select-all and keyboard hiding could be undone by the focus change.
        requireView().findViewById<EditText>(R.id.et_times).post {
            Selection.selectAll(requireView().findViewById<EditText>(R.id.et_times).text as Spannable)
            KeyboardUtils.hideSoftInput(requireView().findViewById<EditText>(R.id.et_times))
        }
    }

    private fun initData() {
        // This instance is scoped to the dialog itself, not the grandparent-scoped
        // vipGoodsCountViewModel used after an update.
        ViewModelProviders.of(this)[VipGoodsCountViewModel::class.java].refresh.value = true
    }

    private fun initEven() {
        requireView().findViewById<LinearLayout>(R.id.ll_close)
            .setOnClickListener { dismiss() }
        requireView().findViewById<DigitalKeyboard>(R.id.digital_keyboard)
            .setOnOKClickListener {
                val times = requireView().findViewById<EditText>(R.id.et_times).text.toString()
                if (times.isBlank()) {
                    toast(R.string.input_times_of_decrease_times_please)
                } else {
                    // toInt throws if the unformatted text is not a plain integer.
                    val timesNum = formatter.unFormat(times).toInt()
                    // Equal is allowed. For example, with BalCount 5, typing 5 gives ChangeCount
                    // -5, while typing 6 only shows the toast and sends nothing. Zero passes the
                    // check and is sent as a change of 0.
                    if (timesNum > vipGoodsCount.BalCount) {
                        toast(R.string.times_of_decrease_times_cannot_gt_the_rest_of_times)
                    } else {
                        // Modifies the constructor's VipGoodsCount in place, adding the current
                        // base and user, before sending it.
                        vipGoodsCount.ChangeCount = -timesNum
                        vipGoodsCount.BaseID = globalVariables.baseID
                        vipGoodsCount.BaseName = globalVariables.baseName
                        vipGoodsCount.BaseCode = globalVariables.baseCode
                        vipGoodsCount.UserName = globalVariables.myUser.userName
                        updateVipGoodsCount(vipGoodsCount)
                    }
                }
            }
    }

    private fun updateVipGoodsCount(vipGoodsCount: VipGoodsCount) {
        showLoadingDialog()
        VipApiService().run {
            updateVipGoodsCount(vipGoodsCount, object : OnResponseCallback<DataEntity2<VipGoodsCount, VipGoodsCountItem>> {
                override fun success(dataEntity: DataEntity2<VipGoodsCount, VipGoodsCountItem>?) {
                    dismissLoadingDialog()
                    // On a null body only the loading dialog is dismissed.
                    dataEntity?.let {
                        // first() throws if either returned table is empty. A null
                        // GoodsCountItemID becomes "" as the sheet ID used for printing. The
                        // status dialog is shown before this dialog dismisses.
                        showUpdateSuccessDialog(it.table1.first(),it.table2.first().GoodsCountItemID?:"")
                        vipGoodsCountViewModel.setRefresh(true)
                        dismiss()
                    }
                }

                override fun error(errorCode: Int, errorMsg: String?) {
                    dismissLoadingDialog()
                    // The input dialog is not dismissed here, so the entered value can be
                    // corrected and sent again.
                    showErrorToast(errorCode, errorMsg)
                }
            })
        }
    }

    private fun showUpdateSuccessDialog(vipGoodsCount: VipGoodsCount, sheetID:String) {
        // Shown on the same fragment manager as this dialog; the !! throws if the dialog is no
        // longer attached.
        MinusTimesStatusDialog(vipGoodsCount,sheetID).show(fragmentManager!!, null)
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_edit_number
    }
}
