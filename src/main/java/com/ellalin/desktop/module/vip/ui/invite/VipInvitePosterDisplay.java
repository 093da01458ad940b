/*
 * Shows the same invitation poster on a given Display. It builds its own VipInvitePosterPresent
 * for USER_INVITE and runs the same load, message and resize steps as
 * VipInvitePosterDialogFragment. When the page reports its height, the web view is resized. 500 ms
 * later, both the cached poster image and the background image are hidden. Unlike the dialog, it
 * has no close action, no snapshot and no DisplayService calls.
 */
package com.ellalin.desktop.module.vip.ui.invite;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.ellalin.android.common.utils.DensityUtils;
import com.ellalin.android.componentlib.common.imageloader.InfinityImageLoader;
import com.ellalin.desktop.R;
import com.ellalin.desktop.ui.BaseMvpPresentation;

import java.io.File;
import java.util.List;
import java.util.Map;

public class VipInvitePosterDisplay extends BaseMvpPresentation implements VipInvitePosterContract.View,
        View.OnClickListener {

    public static final String POSTER_VIP_TAG = "FilterVipTag";

    private ImageView mIvPoster;
    private ImageView mIvBackground;
    private BridgeWebView mWebView;
    private VipInvitePosterContract.Presenter mPresenter;
    private int mWebViewOriginHeight;
    private static final int REQUEST_PERMISSION_WRITE = 2562; //写文件


    public VipInvitePosterDisplay(Context context, Display display) {
        super(context, display);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view is set before initView, whose lookups need the inflated layout; the
        // presenter is created only after the views exist.
        setContentView(R.layout.layout_display_poster);
        initView();
        initData();
        initEvent();
    }

    @Override
    protected void fetchData() {
        super.fetchData();
        mPresenter.start();
    }

    public void initView() {
        mIvPoster = getView(R.id.iv_poster);
        mIvBackground = getView(R.id.iv_background);
        mWebView = getView(R.id.web_view);
        initWebView();
    }

    public void initData() {
        mPresenter = new VipInvitePosterPresent(this);
        mPresenter.initData(PosterType.USER_INVITE);
        fetchData();
    }

    public void initEvent() {

    }

    @Override
    public void requestWritePermission() {

    }

    @Override
    public void showStateEmpty(int resourceId) {
        TextView emptyView = getStateView().findViewById(R.id.empty_text);
        if (emptyView != null) {
            // Strings come from mContext here, where the fragment version uses its own getString.
            emptyView.setText(mContext.getString(resourceId));
        }
    }

    @Override
    public void resetWebViewHeight() {
        // Triggers JsCallback.getClientHeight through script in the page. That callback is
        // registered only on API 17 and up; see initWebView.
        mWebView.loadUrl("javascript:JsCallback.getClientHeight(document.body.clientHeight)");
    }

    @Override
    public void loadTemplateFrame(String url) {
        // Posted so loading and bridge calls run on the web view's thread, whatever thread the
        // presenter uses.
        mWebView.post(() -> mWebView.loadUrl(url));
    }

    @Override
    public void sendData2Web(String request, CallBackFunction callBackFunction) {
        mWebView.post(() -> mWebView.callHandler("messageFromApp", request, callBackFunction));
    }

    @Override
    public void showCacheImage(File file) {
        InfinityImageLoader.share().displayImage(file, mIvPoster);
        showStateContent();
    }

    @Override
    public void showTemplatesOption(List<PosterTemplateEntity.TemplateType> types, Map<String, List<PosterTemplateEntity.Template>> templates) {

    }

    protected void initWebView() {
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setTextZoom(100);//无论系统字体(配置)如何变化，统一显示保持一致
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (newProgress == 100) {
                    // The height at full load is the reference for getClientHeight. Before then it
                    // is 0, and any reported page height fills the parent.
                    mWebViewOriginHeight = view.getHeight();
                }
            }
        });
        if (Build.VERSION.SDK_INT >= 17) {
            // JavascriptInterface annotations are honoured from API 17, so the height bridge is
            // added only from that version on.
            mWebView.addJavascriptInterface(new JsCallback(), "JsCallback");
        }
        // The page's messages go to the presenter; the reply function passed with them is not
        // used.
        mWebView.registerHandler("messageFromWeb", (data, function) -> mPresenter.handleMessageFromWeb(data));
    }

    @Override
    public void detachMvpView() {
        mPresenter.detachView();
        if (mWebView != null) {
            // The page is blanked and its history cleared, and the view is detached from its
            // parent before destroy.
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebView.clearHistory();
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.destroy();
        }
    }

    @Override
    public void onClick(android.view.View v) {

    }

    private class JsCallback {

        @JavascriptInterface
        public void getClientHeight(int height) {
            // Calls from script arrive on a WebView background thread, so the resize is moved to
            // the UI thread.
            runOnUiThread(() -> {
                int realHeight = DensityUtils.dp2px(getContext(), height);
                ViewGroup.LayoutParams layoutParams = mWebView.getLayoutParams();
                // -1 is MATCH_PARENT: the view fills its parent unless the converted page height
                // is shorter than the original. For example, if dp2px scales by a density of 1.5,
                // a height of 500 becomes 750 px. That is below an original 900, so the view is
                // set to 750.
                layoutParams.height = mWebViewOriginHeight <= realHeight ? -1 : realHeight;
                mWebView.setLayoutParams(layoutParams);
                mWebView.postDelayed(() -> {
                    // The poster and its background stay visible for 500 ms after the resize, then
                    // both are hidden.
                    mIvPoster.setVisibility(View.GONE);
                    mIvBackground.setVisibility(View.GONE);
                }, 500);
            });
        }
    }

    @Override
    public void enableShare(boolean enable) {

    }

    @Override
    public void goOtherApp(Uri uri) {

    }

}
