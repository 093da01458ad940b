/*
 * A dialog that asks for a four-digit SMS verification code for the phone number passed in its
 * arguments. The time of each successful send is kept per number in a process-wide companion map,
 * so reopening the dialog within a minute resumes the countdown instead of sending again. When
 * more than five minutes have passed, opening it requests a code automatically. VerifyHandler
 * ticks once a second through checkVerifyTime, which relabels the PatternButton and re-enables it
 * when the minute is up, and that ends the ticks. Typed characters are spread over four TextViews,
 * and the confirm listener gets the code once four are entered.
 */
package com.ellalin.desktop.ui.widget.verificationcode

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.InputFilter
import android.text.SpannableString
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ellalin.android.common.utils.DensityUtils
import com.ellalin.android.common.utils.ViewUtils
import com.ellalin.android.componentlib.callback.OnResponseListener
import com.ellalin.android.componentlib.ui.BaseDialogFragment
import com.ellalin.android.widget.button.PatternButton
import com.ellalin.desktop.R
import com.ellalin.desktop.module.sales.apiservice.PosSalApiService
import com.ellalin.utils.android.KeyboardUtils
import java.lang.ref.WeakReference

/**
 * 零售收银的验证码输入弹窗
 */
class PosSalVerificationCodeDialog : BaseDialogFragment() {
    /**
     * Read lazily from the arguments that newInstance sets; the `!!` throws if the "data" key is
     * missing.
     */
    private val number by lazy { requireArguments().getString("data")!! }// 手机号
    private val tips by lazy { requireArguments().getString("data2")!! }
    /**
     * The handler holds the dialog only weakly, so queued timer messages do not keep a closed
     * dialog reachable.
     */
    private val verifyHandler = VerifyHandler(this)
    private val posSalApiService = PosSalApiService()

    companion object {
        /**
         * 下面这个map只在程序进程存在，并且不会清除缓存
         */
        private val lastVerifyTimeMap = HashMap<String, Long>()

        const val ONE_MINUTE = 1000 * 60L//验证的秒数，60s
        const val ONE_SECOND = 1000L//一秒
        /**
         *
         * @param phone String     手机号
         */
        @JvmStatic
        fun newInstance(phone: String,tips:String): PosSalVerificationCodeDialog {
            // The "data" and "data2" keys must match those read by number and tips.
            val posInputDialog = PosSalVerificationCodeDialog()
            val bundle = Bundle()
            bundle.putString("data", phone)
            bundle.putString("data2", tips)
            posInputDialog.arguments = bundle
            return posInputDialog
        }
    }

    override fun afterCreate(savedInstanceState: Bundle?) {
        initView()
        initData()
        initEvent()
    }

    var onCodeConfirmListener: OnCodeConfirmListener? = null
    var onCodeCancelListener: OnCodeCancelListener? = null

    private fun initView() {
        initDialog()
        // The keyboard opens after 1000 ms; the view check skips it if the dialog's view is
        // already gone, since showKeyboard calls requireView.
        requireView().findViewById<EditText>(R.id.etCode).postDelayed({
            if (view != null) showKeyboard()
        }, 1000)
    }

    private fun initDialog() {
        dialog?.window?.apply {
            attributes.width = DensityUtils.dp2px(mContext, 400f)
            attributes.height = DensityUtils.dp2px(mContext, 200f)
            // Assigning attributes back goes through Window.setAttributes, which makes the window
            // apply the 400dp by 200dp size; editing the fields alone does not.
            attributes = attributes
        }
    }

    private fun showKeyboard() {
        // If the EditText cannot take focus, requestFocus returns false and no keyboard is shown.
        if (requireView().findViewById<EditText>(R.id.etCode).requestFocus()) {
            KeyboardUtils.showSoftInput(requireView().findViewById<EditText>(R.id.etCode))
        }
    }

    private fun initData() {
        showTitle(number)
        showTips(tips)

        // Example: a last send 20 s ago disables the button and starts the countdown. One 90 s ago
        // enables "get code again" without requesting. A number never sent, or one last sent more
        // than 5 minutes ago, passes both checks and requests a code at once.
        if (checkVerifyTime(number)) {
            if (isVerificationCodeChanged(number)) {
                requestVerificationCode()
            }
        } else {
            startTimer()
        }
    }

    private fun showTitle(phone: String) {
        // takeLast(4) gives the last four digits, or the whole string if it is shorter.
        val tail=getString(R.string.tail_number_xx, phone.takeLast(4))
        val content = getString(
                R.string.sms_has_sent_to_xx,
            tail
        )
        val tv = requireView().findViewById<TextView>(R.id.tvTitle)
        val spannableString = SpannableString(content)
        val colorSpan = ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.colorPrimary))
        // The index of the tail inside the formatted message marks the span that is colored with
        // colorPrimary.
        val index = content.indexOf(tail)
        spannableString.setSpan(colorSpan, index, index + tail.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        tv.text = spannableString
    }

    private fun showTips(phone: String) {
        val tv = requireView().findViewById<TextView>(R.id.tvTips)
        tv.text = getString(R.string.phone_verification_tip, phone)
    }

    /**
     * 计时器，使用handler延时每隔一秒执行一次
     */
    private fun startTimer() {
        // Removing queued ticks first means a restart after a resend never runs two tick chains at
        // once.
        verifyHandler.removeMessages(VerifyHandler.WHAT_TIMER)
        verifyHandler.sendEmptyMessage(VerifyHandler.WHAT_TIMER)
    }

    /**
     * 根据上一次验证码的请求时间，来判断是否需要倒计时
     */
    private fun checkVerifyTime(phone: String): Boolean {
        // Integer division truncates: 20 500 ms elapsed gives (60 000 − 20 500) / 1000 = 39, shown
        // as "39s". For a number with no entry, elapsed is the full current epoch time.
        val elapsed = System.currentTimeMillis() - getLastVerifyTime(phone)
        // The comparison is strict, so at exactly 60 000 ms the button still reads "0s" and the
        // next tick enables it.
        val needCount = elapsed > ONE_MINUTE
        if (needCount) {
            requireView().findViewById<PatternButton>(R.id.patternBtnCode).run {
                setRightButtonEnable(true)
                setRightBtnText(if (isFirstVerify(phone)) getString(R.string.get_verification_code) else getString(R.string.get_code_again))
            }
        } else {
            requireView().findViewById<PatternButton>(R.id.patternBtnCode).run {
                setRightButtonEnable(false)
                setRightBtnText("${(ONE_MINUTE - elapsed) / ONE_SECOND}s ${getString(R.string.get_code_again)}")
            }
        }
        // True means the countdown is over, which VerifyHandler takes as the signal to stop
        // ticking.
        return needCount
    }

    /**
     * 获取上一次验证的时间
     */
    private fun getLastVerifyTime(phone: String): Long {
        return lastVerifyTimeMap[phone] ?: 0
    }

    /**
     * 是否是首次验证
     */
    private fun isFirstVerify(phone: String): Boolean {
        return getLastVerifyTime(phone) == 0L;
    }

    /**
     * 验证码是否已更换（距上次请求超过五分钟）
     */
    private fun isVerificationCodeChanged(phone: String): Boolean {
        // With no stored time this is always true, so a first open always requests a code.
        return System.currentTimeMillis() - getLastVerifyTime(phone) > 5 * ONE_MINUTE
    }

    private fun initEvent() {
        requireView().findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            dismiss()
            onCodeCancelListener?.onCodeCancel()
        }
        requireView().findViewById<View>(R.id.viewCode).setOnClickListener {
            showKeyboard()
        }
        // The 4-character cap is why only tvCode1 to tvCode4 exist.
        ViewUtils.addInputFilter(requireView().findViewById<EditText>(R.id.etCode), InputFilter.LengthFilter(4))
        requireView().findViewById<EditText>(R.id.etCode).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Each box shows one character or is cleared; for example "12" fills boxes one and two
            // and empties three and four.
            override fun afterTextChanged(editable: Editable?) {
                if (null == editable) {
                    return
                }
                val tryCode = editable.toString()
                requireView().findViewById<TextView>(R.id.tvCode1).text = if (tryCode.length > 0) tryCode.substring(0, 1) else null
                requireView().findViewById<TextView>(R.id.tvCode2).text = if (tryCode.length > 1) tryCode.substring(1, 2) else null
                requireView().findViewById<TextView>(R.id.tvCode3).text = if (tryCode.length > 2) tryCode.substring(2, 3) else null
                requireView().findViewById<TextView>(R.id.tvCode4).text = if (tryCode.length > 3) tryCode.substring(3, 4) else null
                // Because of the length filter this means exactly four characters, and any edit
                // that leaves four fires the listener again.
                if (tryCode.length > 3) {
                    onCodeConfirmListener?.onCodeConfirm(tryCode)
                }
            }
        })
        // During the countdown checkVerifyTime disables this button, so only an expired or first
        // countdown allows a manual request.
        requireView().findViewById<PatternButton>(R.id.patternBtnCode).setOneButtonClickListener {
            requestVerificationCode()
        }
    }

    /**
     * 发送验证码请求
     */
    private fun requestVerificationCode() {
        posSalApiService.getVerification(null, number, object : OnResponseListener {
            override fun success(result: String?){
                dismissLoadingDialog()
                toast(R.string.change_tel_tip_after_l)
                // The send time is stored only on success, so a failed request starts no countdown
                // and leaves the button enabled. A reply that comes after the dialog closed starts none.
                lastVerifyTimeMap[number] = System.currentTimeMillis()
                if (view != null) startTimer()
            }

            // On failure the loading dialog is closed, errorMsg is logged and a toast shows
            // errorCode and errorMsg.
            override fun error(errorCode: Int, errorMsg: String?){
                dismissLoadingDialog()
                logError(errorMsg)
                showErrorToast(errorCode, errorMsg)
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Queued ticks are removed because a tick on a destroyed dialog would reach requireView in
        // checkVerifyTime; pending requests are also cancelled through the service.
        verifyHandler.removeMessages(VerifyHandler.WHAT_TIMER)
        posSalApiService.cancelAll()
    }


    interface OnCodeConfirmListener {
        fun onCodeConfirm(code: String)
    }

    interface OnCodeCancelListener {
        fun onCodeCancel()
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_retail_verification_code
    }


    override fun isCancelTouchOutSide(): Boolean {
        return true
    }

    /**
     * The no-argument Handler constructor binds to the looper of the thread that creates the
     * dialog.
     */
    class VerifyHandler(dialog: PosSalVerificationCodeDialog) : Handler() {
        private val mReference: WeakReference<PosSalVerificationCodeDialog> = WeakReference(dialog)

        companion object {
            const val WHAT_TIMER = 1
        }

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                WHAT_TIMER -> {
                    // Once the dialog has been collected, get() returns null, so the tick is
                    // dropped and the chain ends.
                    mReference.get()?.run {
                        // A next tick is scheduled 1000 ms later only while the countdown is still
                        // running.
                        if (!checkVerifyTime(number)) {
                            sendEmptyMessageDelayed(WHAT_TIMER, 1000)
                        }
                    }
                }
            }
        }
    }

}
