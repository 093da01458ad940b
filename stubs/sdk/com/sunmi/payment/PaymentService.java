package com.sunmi.payment;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Sunmi payment app's PaymentService: callPayment answers each request with the
 * app's result broadcast ("sunmi.payment.action.result", extra "response"), declined (T07) unless
 * test code has set it to paid (T00). It must be init'ed first, as the real one.
 */
public class PaymentService {
    public static final String ACTION_RESULT = "sunmi.payment.action.result";
    private static final PaymentService INSTANCE = new PaymentService();
    private static volatile boolean sPaidForTest;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private volatile Context mContext;

    public static PaymentService getInstance() {
        return INSTANCE;
    }

    /**
     * Only test code may call this: makes later payments answer paid.
     */
    public static void setPaidForTest(boolean paid) {
        sPaidForTest = paid;
    }

    public boolean init(Context context) {
        mContext = context.getApplicationContext();
        return true;
    }

    public boolean callPayment(String requestJson) {
        Context context = mContext;
        if (context == null) {
            return false;
        }
        JSONObject response = new JSONObject();
        try {
            JSONObject request = new JSONObject(requestJson);
            boolean paid = sPaidForTest;
            response.put("resultCode", paid ? "T00" : "T07");
            response.put("resultMsg", paid ? "交易成功" : "交易失败");
            response.put("transType", request.optString("transType"));
            response.put("orderId", request.optString("orderId"));
            response.put("amount", paid ? request.optLong("amount") : 0);
        } catch (JSONException e) {
            return false;
        }
        mHandler.post(() -> context.sendBroadcast(new Intent(ACTION_RESULT).putExtra("response", response.toString())));
        return true;
    }
}
