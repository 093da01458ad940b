/*
 * Shows one fixed help page in a WebView that fills the dialog; the WebView is created in
 * onCreateView, the window is sized in onStart and the WebView is destroyed in onDestroyView.
 */
package com.ellalin.desktop.module.home.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

/**
 * 帮助（云学堂）: shows the help course pages of the vendor's school in a dialog over the home page.
 */
public class DalnoDorSchoolDialog extends DialogFragment {

    private static final String SCHOOL_URL = "http://m.vendor.example/School#/pages/detail/detail?ProjectID=937619365&CourseID=SPC567043909";

    private WebView mWebView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        if (getDialog() != null) {
            // Asked for before the view is returned, since a window feature can only be requested
            // before the dialog's content is set.
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        mWebView = new WebView(requireContext());
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps links opening inside this WebView instead of handing them to
        // a browser.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.loadUrl(SCHOOL_URL);
        return mWebView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window is sized in onStart, once it exists; e.g. a 1920×1080 screen gives 1536×864.
        Window window = getDialog() != null ? getDialog().getWindow() : null;
        if (window != null) {
            // Four fifths of the screen in each direction.
            int width = getResources().getDisplayMetrics().widthPixels * 4 / 5;
            int height = getResources().getDisplayMetrics().heightPixels * 4 / 5;
            window.setLayout(width, height);
        }
    }

    @Override
    public void onDestroyView() {
        if (mWebView != null) {
            // Frees the page's resources along with the view; a later onCreateView builds a new
            // WebView.
            mWebView.destroy();
        }
        super.onDestroyView();
    }
}
