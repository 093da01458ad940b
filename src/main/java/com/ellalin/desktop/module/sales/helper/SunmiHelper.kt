/*
 * Queries a single payment transaction through the payment service and returns the result, which
 * arrives later as a broadcast. singleQuery registers a receiver, stores the callback and sends a
 * JSON query request. If the first send is refused, it initializes the service on a background
 * thread, waits, and tries once more, reporting an error on the UI thread if that also fails. The
 * receiver unregisters itself, parses the response extra, calls success or error, and drops the
 * callback. The Activity is held weakly, and onDestroy releases both the receiver and the
 * reference.
 */
package com.ellalin.desktop.module.sales.helper

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.fragment.app.Fragment
import com.ellalin.android.common.utils.DeviceUtils
import com.ellalin.android.common.utils.GsonUtils
import com.ellalin.android.componentlib.callback.OnBankResponseCallback
import com.ellalin.desktop.bean.finance.SunmiResultCode
import com.ellalin.desktop.module.sales.bean.sunmi.PaymentRequest
import com.ellalin.desktop.module.sales.bean.sunmi.PaymentResponse
import com.ellalin.desktop.module.sales.bean.sunmi.TransType
import com.ellalin.logger.Logger
import com.sunmi.payment.PaymentService
import java.lang.ref.WeakReference
import java.util.concurrent.Executors

class SunmiHelper(activity: Activity) {

    /**
     * Callback of the query in flight; each singleQuery replaces it, and the receiver answers it
     * at most once before clearing it.
     */
    private var singleQueryCallback: OnBankResponseCallback<PaymentResponse>? = null

    /**
     * Weak reference, so the helper does not keep the Activity alive; every later use goes through
     * getActivity and is skipped once the Activity is gone.
     */
    private val activityReference: WeakReference<Activity> = WeakReference(activity)

    /**
     * 将 Fragment 转化为弱引用
     */
    constructor(fragment: Fragment) : this(fragment.requireActivity())

    // 接收 POS 机广播消息
    val SUNMI_BROADCAST_ACTION = "sunmi.payment.action.result"

    private val paymentService: PaymentService = PaymentService.getInstance()

    fun singleQuery(context: Activity, orderId: String, callback: OnBankResponseCallback<PaymentResponse>) {
        registerSunmiReceiver()
        singleQueryCallback = callback
        val request = createSingleQueryJson(context, orderId)
        // A false return from callPayment starts the retry path below; a true return leaves the
        // result to the broadcast receiver.
        if (!paymentService.callPayment(request)) {
            // A new single-thread executor is made for each refused call, and the retry runs off
            // the calling thread.
            val thread = Executors.newSingleThreadExecutor()
            thread.execute {
                paymentService.init(context.application)
                // The second attempt runs 1500 ms after init returns, blocking only the executor
                // thread.
                Thread.sleep(1500)
                if (!paymentService.callPayment(request)) {
                    // The failure is posted to the UI thread only while the Activity is still
                    // reachable.
                    getActivity()?.runOnUiThread {
                        callback.error((-1).toString(), "商米单笔交易记录查询失败")
                    }
                }
            }
            // shutdown accepts no new tasks but lets the retry already submitted run to
            // completion.
            thread.shutdown()
        }
    }

    private fun createSingleQueryJson(context: Context, orderId: String): String {
        val request = PaymentRequest()
        request.appId = context.packageName
        request.transType = TransType.QUERY.Code()
        request.orderId = orderId
        return GsonUtils.toJson(request)
    }

    /**
     * 注册 POS 机广播
     */
    private fun registerSunmiReceiver() {
        // The receiver is registered only when DeviceUtils reports this machine type; elsewhere
        // nothing listens for the result broadcast.
        if (DeviceUtils.isSunMiMachine(getActivity())) {
            // 注册动态广播
            val filter = IntentFilter()
            filter.addAction(SUNMI_BROADCAST_ACTION)
            getActivity()?.let {
                it.registerReceiver(sunmiReceiver, filter)
                Logger.i("注册商米 POS 机广播成功")
            }
        }
    }

    /**
     * 反注册 POS 机广播
     */
    private fun unregisterSunmiReceiver() {
        // unregisterReceiver throws for a receiver that is not registered, and the empty catch
        // lets this run from both the receiver and onDestroy without failing.
        try {
            if (DeviceUtils.isSunMiMachine(getActivity())) {
                getActivity()?.let {
                    it.unregisterReceiver(sunmiReceiver)
                    Logger.i("反注册商米 POS 机广播")
                }
            }
        } catch (e: Exception) {
        }
    }

    private val sunmiReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (SUNMI_BROADCAST_ACTION == intent.action) {
                // 广播回调，注销广播事件
                unregisterSunmiReceiver()

                // With no stored callback, the broadcast is only used to unregister.
                singleQueryCallback?.apply {
                    val resp = GsonUtils.fromJson(intent.getStringExtra("response"), PaymentResponse::class.java)
                    // Only the SUCCEED result code counts as success; any other code goes to error
                    // with the response's own code and message.
                    if (SunmiResultCode.SUCCEED.resultCode == resp.resultCode) {
                        success(resp)
                    } else {
                        error(resp.resultCode, resp.resultMsg)
                    }
                    // 清空接口引用
                    singleQueryCallback = null
                }

            }
        }
    }

    private fun getActivity() : Activity? {
        return activityReference.get()
    }

    fun onDestroy() {
        unregisterSunmiReceiver()
        activityReference.clear()
    }
}
