/*
 * Wraps a bare ProgressBar in a title-less dialog with a transparent window. show() moves itself
 * onto the main looper and walks the context chain to find its activity. It skips showing once
 * that activity is finishing or destroyed, and it never shows twice.
 */
package com.ellalin.android.componentlib.ui.widget.loadingdialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * Modal spinner shown while a request runs. show() may be called from any thread and does nothing
 * once the owning activity is finishing; touches outside do not close it.
 */
public class LoadingDialog extends Dialog {

    /**
     * Handler on the main looper that carries show() calls made from other threads.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public LoadingDialog(Context context) {
        super(context);
        // Must run before any content is set; the content is set in onCreate on the first show.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new ProgressBar(getContext()));
        Window window = getWindow();
        if (window != null) {
            // A transparent window background leaves only the spinner visible.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    public void show() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mMainHandler.post(this::show);
            return;
        }
        // A context that is not an activity yields null, and the dialog is then shown without the
        // finishing check.
        Activity activity = findActivity(getContext());
        if (activity != null && (activity.isFinishing() || activity.isDestroyed())) {
            return;
        }
        // Repeated calls while the dialog is already visible are ignored.
        if (!isShowing()) {
            super.show();
        }
    }

    private static Activity findActivity(Context context) {
        // Unwraps ContextWrapper layers, such as a themed wrapper, until an Activity is found; the
        // walk ends at the first context that is not a wrapper.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
