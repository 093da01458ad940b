/*
 * One shared instance keeps at most one payment callback: it is set before paying, fetched through
 * getPayCallback to report success, cancel or failure, and cleared by removeCallback.
 */
package com.ellalin.android.componentlib.common.wechat;

import com.tencent.mm.opensdk.modelpay.PayResp;

/**
 * Holds the callback of the WeChat payment in progress until WXPayEntryActivity reports its
 * answer.
 */
public class WXAPI {

    private static final WXAPI INSTANCE = new WXAPI();

    private PayCallback mPayCallback;

    private WXAPI() {
    }

    public static WXAPI getInstance() {
        return INSTANCE;
    }

    public PayCallback getPayCallback() {
        return mPayCallback;
    }

    /**
     * A new callback replaces the previous one, which is then never called.
     */
    public void setPayCallback(PayCallback payCallback) {
        mPayCallback = payCallback;
    }

    public void removeCallback() {
        mPayCallback = null;
    }

    public interface PayCallback {
        void onSuccess(PayResp resp);

        void onCancel(PayResp resp);

        void onFailure(PayResp resp);
    }
}
