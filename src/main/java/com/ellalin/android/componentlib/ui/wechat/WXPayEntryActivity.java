/*
 * Receives WeChat payment results. initData creates and registers a WeChat API handle with the key
 * from EnvVar and hands the launching intent to handleIntent, which calls onResp. For a pay
 * response, onResp copies the PayResp fields into a WxPayResp returned as the "result" extra. It
 * also notifies the one-shot PayCallback held by the WXAPI singleton, then clears it, and finally
 * closes the screen.
 */
package com.ellalin.android.componentlib.ui.wechat;

import android.app.Activity;
import android.content.Intent;

import com.ellalin.android.componentlib.EnvVar;
import com.ellalin.android.componentlib.bean.wechat.WxPayResp;
import com.ellalin.android.componentlib.common.wechat.WXAPI;
import com.ellalin.android.componentlib.ui.BaseActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付界面
 */
public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    private IWXAPI mIWXAPI;

    @Override
    public void setContentView() {

    }

    @Override
    public void initView() {

    }

    @Override
    public void initEvent() {

    }

    @Override
    public void initData() {
        String wxKey = EnvVar.share().getWeChatKey();

        // mIWXAPI is set only here, and onNewIntent relies on it, so initData must run before any
        // new intent is delivered.
        mIWXAPI = WXAPIFactory.createWXAPI(this, wxKey, true);

        // 将该app注册到微信
        mIWXAPI.registerApp(wxKey);

        mIWXAPI.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent){
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest intent before handleIntent dispatches
        // it.
        setIntent(intent);
        mIWXAPI.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Only pay responses produce a result or a callback; any other type just finishes the
        // activity.
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {    //微信支付返回结果
            PayResp payResp = (PayResp) baseResp;
            WxPayResp resp = new WxPayResp();
            resp.setErrCode(payResp.errCode);
            resp.setErrStr(payResp.errStr);
            resp.setTransaction(payResp.transaction);
            resp.setOpenId(payResp.openId);
            resp.prepayId = payResp.prepayId;
            resp.returnKey = payResp.returnKey;
            resp.extData = payResp.extData;
            Intent intent = new Intent();
            intent.putExtra("result", resp);
            setResult(Activity.RESULT_OK, intent);
            // The callback is optional; when none is registered, the result extra is the only
            // output.
            WXAPI.PayCallback payCallback = WXAPI.getInstance().getPayCallback();
            if (payCallback != null) {
                // Only three codes reach the callback; any other errCode calls none of its
                // methods.
                switch (payResp.errCode) {
                    case BaseResp.ErrCode.ERR_OK: //支付成功
                        payCallback.onSuccess(payResp);
                        break;
                    case BaseResp.ErrCode.ERR_USER_CANCEL:
                        payCallback.onCancel(payResp);
                        break;
                    case BaseResp.ErrCode.ERR_COMM:
                        payCallback.onFailure(payResp);
                        break;
                }
                // The callback is cleared after every pay response, including codes that matched
                // no case, so each registration serves one payment.
                WXAPI.getInstance().removeCallback();
            }
        }
        // 关闭当前支付界面
        finish();
    }
}
