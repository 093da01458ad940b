/*
 * Shows the member invitation poster in a dialog. A cached poster image is shown in an ImageView
 * while a BridgeWebView loads the template, and the image is hidden once the page reports its
 * height. VipInvitePosterPresent drives the screen through the View methods: it can ask for
 * storage permission before downloading the poster library, pushes data into the page, and
 * receives page messages through the messageFromWeb handler. Closing the dialog snapshots the page
 * and hands the bitmap to the presenter. Creating and detaching the view also start DisplayService
 * when overlays are allowed.
 */
package com.ellalin.desktop.module.vip.ui.invite;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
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
import com.ellalin.android.common.permission.EasyPermissions;
import com.ellalin.android.common.utils.DensityUtils;
import com.ellalin.android.componentlib.common.imageloader.InfinityImageLoader;
import com.ellalin.android.componentlib.ui.BaseMvpDialogFragment;
import com.ellalin.desktop.R;
import com.ellalin.desktop.module.display.service.DisplayService;

import java.io.File;
import java.util.List;
import java.util.Map;

public class VipInvitePosterDialogFragment extends BaseMvpDialogFragment implements
        VipInvitePosterContract.View,
        EasyPermissions.PermissionCallbacks, View.OnClickListener {

    public static final String POSTER_VIP_TAG = "FilterVipTag";

    private TextView mTvTitle;
    private ViewGroup mLLClose;
    private ImageView mIvPoster;
    private BridgeWebView mWebView;
    /**
     * Height of the web view when its page finished loading. It stays 0 until then, which makes
     * getClientHeight stretch the view to full parent height.
     */
    private int mWebViewOriginHeight;
    private VipInvitePosterContract.Presenter mPresenter;
    private static final int REQUEST_PERMISSION_WRITE = 2562; //写文件

    public static VipInvitePosterDialogFragment newInstance() {
        Bundle args = new Bundle();
        VipInvitePosterDialogFragment fragment = new VipInvitePosterDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        // enableSlowWholeDocumentDraw takes effect only before any WebView exists in the process.
        // It lets capturePicture in captureWebView draw the whole page, not just the visible part.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            WebView.enableSlowWholeDocumentDraw();
        }
        return R.layout.dialog_vip_invite_poster;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // initView runs first so the views exist before initData creates and starts the presenter.
        // The messageFromWeb handler reads mPresenter only when a message arrives, so it can be
        // registered earlier.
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
        mTvTitle = getView(R.id.tv_title);
        mLLClose = getView(R.id.ll_back);
        mWebView = getView(R.id.web_view);
        mIvPoster = getView(R.id.iv_poster);
        mTvTitle.setText(R.string.member_add);
        initWebView();
        showDifferentDisplay();
    }

    private void showDifferentDisplay() {
        switchDisplay(1);
    }

    public void initData() {
        mPresenter = new VipInvitePosterPresent(this);
        mPresenter.initData(PosterType.USER_INVITE);
        fetchData();
    }

    public void initEvent() {
        // The dialog is dismissed first and the page is captured afterwards. When the page has no
        // size yet, the snapshot is null and nothing is saved.
        mLLClose.setOnClickListener(v -> {
            dismiss();
            Bitmap snapshot = captureWebView(mWebView);
            if (snapshot != null) {
                mPresenter.saveCacheImg(snapshot);
            }
        });
    }

    @Override
    public void requestWritePermission() {
        String[] perms = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // If the permission is already held, the download starts at once. Otherwise it starts from
        // onPermissionsGranted after the user allows it under the same request code.
        if (EasyPermissions.hasPermissions(mContext, perms)) {
            mPresenter.downLoadPosterLib();
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.write_external_request),
                    REQUEST_PERMISSION_WRITE, perms);
        }
    }

    @Override
    public void showStateEmpty(int resourceId) {
        TextView emptyView = getStateView().findViewById(R.id.empty_text);
        if (emptyView != null) {
            emptyView.setText(getString(resourceId));
        }
    }

    @Override
    public void goOtherApp(Uri uri) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.setType("image/*");
        goActivity(Intent.createChooser(shareIntent, getString(R.string.share_to)));
    }

    @Override
    public void enableShare(boolean enable) {

    }

    @Override
    public void showTemplatesOption(List<PosterTemplateEntity.TemplateType> types, Map<String, List<PosterTemplateEntity.Template>> templates) {

    }


    @Override
    public void resetWebViewHeight() {
        // Runs script in the page that reads the body height and passes it to
        // JsCallback.getClientHeight, which resizes the view.
        mWebView.loadUrl("javascript:JsCallback.getClientHeight(document.body.clientHeight)");
    }

    @Override
    public void loadTemplateFrame(String url) {
        // Posted so the load runs on the web view's UI thread, whatever thread the presenter calls
        // from. The page must register a messageFromApp handler for sendData2Web's data to arrive.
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

    protected void initWebView() {
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setTextZoom(100);//无论系统字体(配置)如何变化，统一显示保持一致
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (newProgress == 100) {
                    mWebViewOriginHeight = view.getHeight();
                }
            }
        });
        if (android.os.Build.VERSION.SDK_INT >= 17) {
            mWebView.addJavascriptInterface(new JsCallback(), "JsCallback");
        }
        mWebView.registerHandler("messageFromWeb", (data, function) -> mPresenter.handleMessageFromWeb(data));
    }

    @Override
    public void detachMvpView() {
        mPresenter.detachView();
        switchDisplay(0);
        if (mWebView != null) {
            // The page is blanked and its history cleared. Then the view is detached from its
            // parent before destroy, the order WebView teardown expects.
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
            // Script-interface methods run on a WebView background thread, so the layout change is
            // moved to the UI thread.
            runOnUiThread(() -> {
                int realHeight = DensityUtils.dp2px(getContext(), height);
                ViewGroup.LayoutParams layoutParams = mWebView.getLayoutParams();
                // -1 is MATCH_PARENT. For example, if dp2px scales by a density of 2, a page
                // height of 400 becomes 800 px. With an original height of 1000 the view shrinks
                // to 800, while a page of 600 (1200 px) fills the parent.
                layoutParams.height = mWebViewOriginHeight <= realHeight ? -1 : realHeight;
                mWebView.setLayoutParams(layoutParams);
                // The cached poster stays visible for 500 ms after the resize, then is hidden.
                mWebView.postDelayed(() -> {
                    mIvPoster.setVisibility(View.GONE);
                }, 500);
            });
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if (requestCode == REQUEST_PERMISSION_WRITE) {
            mPresenter.downLoadPosterLib();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        toast(getString(R.string.please_open_write_permission_to_preview_poster));
    }

    private Bitmap captureWebView(WebView webView) {
        Picture snapShot = webView.capturePicture();
        // capturePicture reports a zero size for a page that has not been laid out, and
        // createBitmap rejects a zero dimension, so null is returned instead.
        if (snapShot.getWidth() <= 0 || snapShot.getHeight() <= 0) {
            return null;
        }
        // RGB_565 uses 2 bytes per pixel with no alpha, so a 1080 by 3000 page needs about 6.5 MB.
        Bitmap bmp = Bitmap.createBitmap(snapShot.getWidth(), snapShot.getHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bmp);
        snapShot.draw(canvas);
        return bmp;
    }

    private void switchDisplay(int type) {
        // The service starts only on API 23 and up, and only while the app may draw overlays;
        // otherwise the call does nothing. The type travels in the "data" extra: 1 on creation, 0
        // on detach.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && Settings.canDrawOverlays(mContext.getApplicationContext())) {
            Intent intent = new Intent(getActivity(), DisplayService.class);
            intent.putExtra("data", type);
            mContext.startService(intent);
        }
    }

}
