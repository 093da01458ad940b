/*
 * Collects a number through an on-screen DigitalKeyboard instead of the system soft keyboard, then
 * passes it to a listener once it is non-blank and not above a maximum. Call setOnConfirmListener
 * before the user can press OK, because the listener is lateinit. Call setMax as well: max starts
 * at zero, so without it any positive entry is rejected. afterCreate sets up the views first and
 * then attaches the close and OK handlers.
 */
package com.ellalin.desktop.module.vip.ui.deposit

import android.os.Build
import android.os.Bundle
import android.text.Selection
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.ellalin.android.componentlib.ui.BaseDialogFragment
import com.ellalin.desktop.R
import com.ellalin.desktop.common.format.NumberFormatter
import com.ellalin.desktop.common.utils.KeyboardUtils
import com.ellalin.desktop.ui.widget.DigitalKeyboard
import java.math.BigDecimal

class FastEditNumberDialog: BaseDialogFragment() {

    private var max: BigDecimal = BigDecimal.ZERO
    private lateinit var onConfirmListener: OnConfirmListener
    private val numberFormatter by lazy { NumberFormatter.share() }

    interface OnConfirmListener{
        fun onConfirmListener(number: BigDecimal)
    }

    fun setOnConfirmListener(onConfirmListener: OnConfirmListener) {
        this.onConfirmListener = onConfirmListener
    }

    fun setMax(max: BigDecimal) {
        this.max = max
    }

    override fun getLayoutId(): Int = R.layout.dialog_edit_number

    override fun afterCreate(savedInstanceState: Bundle?) {
        initView()
        initData()
        initEven()
    }

    private fun initView() {
        requireView().findViewById<TextView>(R.id.tv_title).text = getString(R.string.edit_number_title)
        requireView().findViewById<DigitalKeyboard>(R.id.digital_keyboard).btnClear.text = getString(R.string.clear)
        requireView().findViewById<DigitalKeyboard>(R.id.digital_keyboard).addEditText(requireView().findViewById(R.id.et_times))
        // The decimal point key is hidden when numberFormatter.quaDigitsLength is zero, so only
        // whole numbers can be typed.
        requireView().findViewById<DigitalKeyboard>(R.id.digital_keyboard).setPointBtnGone(numberFormatter.quaDigitsLength == 0)
        // showSoftInputOnFocus exists only from API 21. Setting it to false keeps the system
        // keyboard from opening over the DigitalKeyboard.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            requireView().findViewById<EditText>(R.id.et_times).showSoftInputOnFocus = false
        }
        requireView().findViewById<EditText>(R.id.et_times).setSelectAllOnFocus(true)
        requireView().findViewById<EditText>(R.id.et_times).requestFocus()
        // Posting runs the select-all and keyboard hide after focus has settled. With the text
        // selected, the first key pressed replaces the old value instead of appending to it.
        requireView().findViewById<EditText>(R.id.et_times).post {
            Selection.selectAll(requireView().findViewById<EditText>(R.id.et_times).text)
            KeyboardUtils.hideSoftInput(requireView().findViewById<EditText>(R.id.et_times))
        }
    }

    private fun initEven() {
        requireView().findViewById<LinearLayout>(R.id.ll_close).setOnClickListener{
            dismiss()
        }
        requireView().findViewById<DigitalKeyboard>(R.id.digital_keyboard).setOnOKClickListener{
            val numText = requireView().findViewById<EditText>(R.id.et_times).text.toString()
            // Blank text is handled before parsing, because BigDecimal("") throws
            // NumberFormatException.
            if(numText.isBlank()){
                toast(R.string.number_empty)
            }
            else if(BigDecimal(numText) > max){
                toast(getString(R.string.number_bigger_max_x, numberFormatter.formatQuantity(max.toPlainString())))
            }
            else{
                onConfirmListener.onConfirmListener(BigDecimal(numText))
                dismiss()
            }
        }
    }

    private fun initData() {
    }
}
