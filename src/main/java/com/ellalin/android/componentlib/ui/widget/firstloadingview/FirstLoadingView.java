/*
 * Builds its spinner, status text and retry button in code and switches between two looks: loading
 * with a percent, or an error with a retry button. setPercent and showErrorText re-post themselves
 * to the main thread, so sync code can call them directly. A retry click first returns the view to
 * 0% and then hands control to the caller's listener.
 */
package com.ellalin.android.componentlib.ui.widget.firstloadingview;

import android.content.Context;
import android.graphics.Color;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ellalin.android.componentlib.R;

/**
 * Covers a screen while its data is first synchronised: a spinner with the percent done, or on
 * failure the error text and a retry button. Updates may come from any thread.
 */
public class FirstLoadingView extends LinearLayout {

    private final ProgressBar mProgressBar;
    private final TextView mTextTV;
    private final TextView mRetryTV;
    private OnClickListener mOnRetryClickListener;

    public FirstLoadingView(Context context) {
        this(context, null);
    }

    public FirstLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FirstLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // Swallows touches so the screen below stays untouched while loading.
        setClickable(true);
        // A background set in XML or by a style is kept; only a view with no background is painted
        // white.
        if (getBackground() == null) {
            setBackgroundColor(Color.WHITE);
        }
        // 8 dp converted to pixels for this screen, for example 16 px at density 2.0.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                context.getResources().getDisplayMetrics());
        mProgressBar = new ProgressBar(context);
        mTextTV = new TextView(context);
        mTextTV.setGravity(Gravity.CENTER);
        mTextTV.setPadding(padding, padding, padding, padding);
        mRetryTV = new TextView(context);
        mRetryTV.setText(R.string.retry_sync);
        mRetryTV.setPadding(padding, padding, padding, padding);
        mRetryTV.setVisibility(GONE);
        mRetryTV.setOnClickListener(v -> {
            // Switches back to the loading look at 0% before the listener restarts the sync, so
            // the old error text does not linger.
            setPercent(0);
            if (mOnRetryClickListener != null) {
                mOnRetryClickListener.onClick(v);
            }
        });
        addView(mProgressBar);
        addView(mTextTV);
        addView(mRetryTV);
        // The view starts in the loading look at 0%.
        setPercent(0);
    }

    public void setOnRetryClickListener(OnClickListener listener) {
        mOnRetryClickListener = listener;
    }

    /**
     * Back to the loading look, showing "Syncing n%".
     */
    public void setPercent(int percent) {
        // Off the main thread, the call is posted to the view's queue and runs later with the same
        // value; the percent is shown as given, without clamping.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            post(() -> setPercent(percent));
            return;
        }
        mProgressBar.setVisibility(VISIBLE);
        mRetryTV.setVisibility(GONE);
        mTextTV.setText(getContext().getString(R.string.syncing) + " " + percent + "%");
    }

    public void showErrorText(String errorText) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            post(() -> showErrorText(errorText));
            return;
        }
        // Hides the spinner and shows the retry button; the next setPercent reverses both.
        mProgressBar.setVisibility(GONE);
        mRetryTV.setVisibility(VISIBLE);
        mTextTV.setText(errorText);
    }
}
