package com.ellalin.desktop.module.setting.ui.activity;

import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.ellalin.android.componentlib.ui.BaseActivity;
import com.ellalin.android.componentlib.ui.widget.commontopbar.CommonTopBar;

/**
 * 网页页面: shows the page whose url comes in the extra "data", under a top bar titled with the
 * extra "data1". Back goes back in the page history first, then closes.
 */
public class WebViewActivity extends BaseActivity {

    private CommonTopBar mTopBar;
    private WebView mWebView;

    @Override
    public void setContentView() {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mTopBar = new CommonTopBar(this);
        root.addView(mTopBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        mWebView = new WebView(this);
        root.addView(mWebView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
    }

    @Override
    public void initView() {
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Links open inside this page rather than in a browser.
        mWebView.setWebViewClient(new WebViewClient());
    }

    @Override
    public void initData() {
        String title = getIntent().getStringExtra(DATA_1);
        if (title != null) {
            mTopBar.setTopbarTitle(title);
        }
        String url = getIntent().getStringExtra(DATA);
        if (url != null) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    public void initEvent() {
        mTopBar.setOnBackListener(v -> onBackPressed());
    }

    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        mWebView.destroy();
        super.onDestroy();
    }
}
