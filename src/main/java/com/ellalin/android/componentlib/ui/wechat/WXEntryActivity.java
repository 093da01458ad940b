/*
 * Handles WeChat login responses for the app. initData builds a WeChat API handle with the key
 * from EnvVar, registers the app, and passes the launching intent to handleIntent, which calls
 * back onReq or onResp on this activity. onResp copies the SendAuth fields into a WXBaseResp,
 * returns it as the "result" extra and closes the screen; no layout or views are set up.
 */
package com.ellalin.android.componentlib.ui.wechat;

import android.app.Activity;
import android.content.Intent;

import com.ellalin.android.componentlib.EnvVar;
import com.ellalin.android.componentlib.bean.wechat.WXBaseResp;
import com.ellalin.android.componentlib.ui.BaseActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信登录、微信分享
 */
public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {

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

        // mIWXAPI is assigned only here, and onNewIntent uses it, so initData must have run before
        // a new intent arrives.
        mIWXAPI = WXAPIFactory.createWXAPI(this, wxKey, true);

        // 将该app注册到微信
        mIWXAPI.registerApp(wxKey);

        mIWXAPI.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent){
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this newer intent; handleIntent then
        // dispatches it to onReq or onResp.
        setIntent(intent);
        mIWXAPI.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Only login responses set a result; any other type just finishes. RESULT_OK is sent
        // whatever errCode holds, so the receiver must check errCode inside the WXBaseResp.
        if (baseResp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {  //调用登录接口时
            SendAuth.Resp sendResp = (SendAuth.Resp) baseResp;
            WXBaseResp resp = new WXBaseResp();
            resp.setErrCode(sendResp.errCode);
            resp.setCode(sendResp.code);
            resp.setState(sendResp.state);
            resp.setLang(sendResp.lang);
            resp.setCountry(sendResp.country);
            Intent intent = new Intent();
            intent.putExtra("result", resp);
            setResult(Activity.RESULT_OK, intent);
        }
        finish();
    }

}
