/*
 * Turns the payment result broadcast into a success or failure callback. When an intent with the
 * result action arrives, its "response" extra is parsed from JSON into a PaymentResponse. The
 * parsed object is then handed to the callback registered through setResultCallback.
 */
package com.ellalin.desktop.module.sales.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.ellalin.android.common.utils.GsonUtils;
import com.ellalin.desktop.module.sales.bean.sunmi.PaymentResponse;

public class SunmiResultReceiver extends BroadcastReceiver {
    private static final String TAG = "SunmiResultReceiver";
    public final static String SUNMI_PAYMENT_ACTION_RESULT = "sunmi.payment.action.result";
    private PayResultCallback payResultCallback;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any broadcast whose action differs from SUNMI_PAYMENT_ACTION_RESULT is ignored.
        if (SUNMI_PAYMENT_ACTION_RESULT.equals(intent.getAction())) {
            String response = intent.getStringExtra("response");
            Log.e(TAG, "response = " + response);
            PaymentResponse paymentResponse = GsonUtils.fromJson(response, PaymentResponse.class);
            // Only the result code "T00" counts as success; every other code, including null, goes
            // to onFail with the same parsed object.
            if ("T00".equals(paymentResponse.resultCode)) {
                payResultCallback.onSuccess(paymentResponse);
            } else {
                payResultCallback.onFail(paymentResponse);
            }
        }
    }

    /**
     * This must be called before a result broadcast arrives, because onReceive uses the callback
     * directly.
     */
    public void setResultCallback(PayResultCallback resultCallback) {
        this.payResultCallback = resultCallback;
    }

    public interface PayResultCallback {
        void onSuccess(PaymentResponse paymentResponse);
        void onFail(PaymentResponse paymentResponse);
    }

}
