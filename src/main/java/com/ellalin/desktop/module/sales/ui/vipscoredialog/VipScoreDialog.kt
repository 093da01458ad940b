/*
 * Dialog for entering how many member points to spend, built on the discount input layout.
 * afterCreate hides the discount-only views, attaches the on-screen digital keyboard to et_value
 * and wires its OK key to validate the entry. A valid entry is passed to the listener as the typed
 * string and the dialog closes. Otherwise a toast explains the problem and the dialog stays open.
 */
package com.ellalin.desktop.module.sales.ui.vipscoredialog

import android.os.Build
import android.os.Bundle
import android.text.Selection
import android.text.Spannable
import android.view.View
import com.ellalin.android.componentlib.ui.BaseDialogFragment
import com.ellalin.desktop.R
import com.ellalin.desktop.common.utils.KeyboardUtils
import kotlinx.android.synthetic.main.dialog_discount_input.*

//会员积分弹窗
class VipScoreDialog(
    private val availableScore: String,
    private val interactionListener: OnFragmentInteractionListener
) :
    BaseDialogFragment() {
    // Parsed only on first use inside the OK handler; availableScore must hold a plain integer or
    // toInt throws there.
    private val availableScoreInt by lazy { availableScore.toInt() }

    interface OnFragmentInteractionListener {
        fun ok(value: String)
    }

    override fun getLayoutId() = R.layout.dialog_discount_input


    override fun afterCreate(savedInstanceState: Bundle?) {
        initView()
        initData()
        initEven()
    }

    private fun initView() {
        ll_sheet_amo.visibility = View.INVISIBLE
        tv_dis_amo.visibility = View.INVISIBLE
        tv_unit.visibility = View.GONE
        // the score goes into et_value; et_dis is the discount dialog's field
        et_dis.visibility = View.GONE
        et_value.visibility = View.VISIBLE
        tv_title.text = getString(R.string.input_vip_score)
        tv_unit_hint.text = getString(R.string.vip_score_hint)
        tv_tips.text = getString(R.string.available_score, availableScore)
    }


    private fun initData() {
        if (Build.VERSION.SDK_INT >= 21) {
            // Stops the system keyboard from appearing on focus on API 21 and above, since
            // digital_keyboard supplies the input.
            et_value.showSoftInputOnFocus = false
        }
        et_value.setSelectAllOnFocus(true)
        et_value.requestFocus()
        // Posted so it runs after layout: the whole text gets selected, and any soft keyboard
        // opened by requestFocus is hidden.
        et_value.post {
            Selection.selectAll(et_value.text as Spannable)
            KeyboardUtils.hideSoftInput(et_value)
        }
        digital_keyboard.addEditText(et_value)
    }


    private fun initEven() {
        ll_close.setOnClickListener {
            dismiss()
        }
        digital_keyboard.setOnOKClickListener {
            //点击确定
            val score = et_value.text.toString()
            if (score.isEmpty()) {
                showErrorToast(getString(R.string.input_vip_score_toast))
                return@setOnOKClickListener
            }
            // Text that is not a whole number, or is too large for Int, gets the same toast as
            // empty input.
            val scoreInt = score.toIntOrNull()
            if (scoreInt == null) {
                showErrorToast(getString(R.string.input_vip_score_toast))
                return@setOnOKClickListener
            }
            // With availableScore "100", an input of "150" fails here and "0" fails at the next
            // check, so only 1 to 100 reaches the listener.
            if (scoreInt > availableScoreInt) {
                showErrorToast(getString(R.string.vip_score_error_toast))
                return@setOnOKClickListener
            }
            if (scoreInt <= 0) {
                showErrorToast(getString(R.string.vip_score_zero_toast))
                return@setOnOKClickListener
            }
            interactionListener.ok(score)
            dismiss()
        }
    }


}
