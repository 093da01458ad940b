/*
 * Lets the user enter a start and end value to filter members by score or by balance amount, with
 * the constructor's type choosing which. afterCreate sizes the window, then initView sets the
 * titles, hints and the two error messages for the chosen type, then initEven wires the buttons.
 * On confirm, both trimmed inputs must be non-empty and the start must not be numerically greater
 * than the end. Balance values are then formatted as money before both go to the registered
 * listener and the dialog closes.
 */
package com.ellalin.desktop.module.report.ui.vip

import android.os.Bundle
import android.text.TextUtils
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView

import com.ellalin.android.common.utils.DensityUtils
import com.ellalin.android.componentlib.ui.BaseDialogFragment
import com.ellalin.android.widget.clearedittext.ClearEditText
import com.ellalin.desktop.R
import com.ellalin.desktop.common.format.NumberFormatter
import com.ellalin.desktop.module.sales.calcbiz.PosSalCalculator

/**
 * initView treats any value other than TYPE_SCORE as balance, while confirm formats as money only
 * when type equals TYPE_BAL_AMO exactly.
 */
class VipScoreFilterDialog(private var type: Int = TYPE_SCORE) : BaseDialogFragment() {
    
    private val posSalCalculator: PosSalCalculator by lazy { PosSalCalculator() }
    
    private val numberFormatter: NumberFormatter by lazy { NumberFormatter.share() }

    private var onConfirmClickListener: OnConfirmClickListener? = null

    /**
     * These default to the score messages, and initView replaces both in balance mode. The confirm
     * handler must therefore run only after initView.
     */
    private var emptyTip: Int = R.string.score_empty
    private var otherTip: Int = R.string.start_score_bigger_than_end_score

    override fun getLayoutId(): Int = R.layout.dialog_vip_score_filter

    /**
     * Window sizing, texts and listeners are set in this order. The texts are set before the
     * listeners, so emptyTip and otherTip are final before any click.
     */
    override fun afterCreate(savedInstanceState: Bundle?) {
        initDialog()
        initView()
        initEven()
    }

    private fun initView() {
        if (type == TYPE_SCORE) {
            requireView().findViewById<TextView>(R.id.tv_title).text = getString(R.string.vip_score_filter_title)
            requireView().findViewById<TextView>(R.id.tv_tip_hint).text = getString(R.string.vip_score_filter)
            requireView().findViewById<ClearEditText>(R.id.cet_start_score).apply {
                hint = getString(R.string.vip_score_filter_start_hint)
            }
            requireView().findViewById<ClearEditText>(R.id.cet_end_score).apply {
                hint = getString(R.string.vip_score_filter_end_hint)
            }
        } else {
            requireView().findViewById<TextView>(R.id.tv_title).text = getString(R.string.vip_bal_filter_title)
            requireView().findViewById<TextView>(R.id.tv_tip_hint).text = getString(R.string.vip_bal_filter)
            requireView().findViewById<ClearEditText>(R.id.cet_start_score).apply {
                hint = getString(R.string.start_bal_amo)
            }
            requireView().findViewById<ClearEditText>(R.id.cet_end_score).apply {
                hint = getString(R.string.end_bal_amo)
            }
            emptyTip = R.string.amo_empty
            otherTip = R.string.start_amo_bigger_than_end_amo
        }
    }

    private fun initEven() {
        requireView().findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            dismiss()
        }
        requireView().findViewById<LinearLayout>(R.id.ll_close).setOnClickListener {
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            val startScore = getStartScore()
            val endScore = getEndScore()
            // If either value is empty, the empty-value message is shown and the listener is not
            // called.
            if (TextUtils.isEmpty(startScore) || TextUtils.isEmpty(endScore)) {
                showErrorToast(getString(emptyTip))
                return@setOnClickListener
            }

            // Both values are compared as numbers rather than strings, so a start of 9 and an end
            // of 10 passes. Equal values also pass, because only a start strictly greater than the
            // end is rejected.
            val bigNum = posSalCalculator.convertQuaDecimal(startScore)
            val endNum = posSalCalculator.convertQuaDecimal(endScore)
            if (bigNum > endNum) {
                showErrorToast(getString(otherTip))
                return@setOnClickListener
            }

            // dismiss sits inside run, so with no listener set, valid input leaves the dialog
            // open.
            onConfirmClickListener?.run {
                // A balance value goes through formatMoneyWithSymbol; a score value is passed on
                // exactly as typed, after trimming.
                val formatStartScore = if (type == TYPE_BAL_AMO) numberFormatter.formatMoneyWithSymbol(startScore) else startScore
                val formatEndScore = if (type == TYPE_BAL_AMO) numberFormatter.formatMoneyWithSymbol(endScore) else endScore
                onConfirmClickListener(formatStartScore, formatEndScore)
                dismiss()
            }
        }
    }

    /**
     * Requests a 640 by 300 dp window, converted to pixels. It does nothing when the dialog has no
     * window.
     */
    private fun initDialog() {
        dialog?.window?.let {
            val params: WindowManager.LayoutParams = it.attributes
            params.width = DensityUtils.dp2px(mContext, 640.0f)
            params.height = DensityUtils.dp2px(mContext, 300.0f)
            it.attributes = params
        }
    }

    /**
     * Trimming means input made only of spaces counts as empty in the confirm check.
     */
    private fun getStartScore() : String {
        return requireView().findViewById<ClearEditText>(R.id.cet_start_score).text.toString().trim()
    }

    private fun getEndScore() : String {
        return requireView().findViewById<ClearEditText>(R.id.cet_end_score).text.toString().trim()
    }
    
    /**
     * Only one listener is held; a later call replaces the earlier one.
     */
    fun setOnConfirmClickListener(onConfirmClickListener: OnConfirmClickListener) {
        this.onConfirmClickListener = onConfirmClickListener
    }
    
    interface OnConfirmClickListener {
        fun onConfirmClickListener(startScore: String, endScore: String)
    }
    
    companion object {
        const val TYPE_SCORE = 1
        const val TYPE_BAL_AMO = 2
    }
}
