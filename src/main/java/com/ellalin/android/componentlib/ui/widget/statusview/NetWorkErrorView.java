/*
 * Builds a centred vertical stack of two text lines in code. The first line starts with the
 * network error string and can be replaced through setErrorMsg. The second line stays hidden until
 * setRefreshText gives it text. The refresh listener is set on the whole layout rather than on
 * either line.
 */
package com.ellalin.android.componentlib.ui.widget.statusview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.ellalin.android.componentlib.R;

/**
 * Error page of a MultiStateView: the error message (network error by default) and an optional
 * second line set by setRefreshText. A tap anywhere on it runs the refresh listener.
 */
public class NetWorkErrorView extends LinearLayout {

    private final TextView mErrorTV;
    private final TextView mRefreshTV;

    public NetWorkErrorView(Context context) {
        this(context, null);
    }

    public NetWorkErrorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NetWorkErrorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // Both lines come from createText with the same 16sp size and 8dp padding; only the colour
        // differs, black for the message and grey for the hint.
        mErrorTV = createText(context, R.color.black);
        mErrorTV.setText(R.string.network_error);
        mRefreshTV = createText(context, R.color.grey_AAAAAA);
        // GONE rather than INVISIBLE, so the hidden line takes no space and the message alone sits
        // in the centre.
        mRefreshTV.setVisibility(GONE);
        addView(mErrorTV);
        addView(mRefreshTV);
    }

    private TextView createText(Context context, int colorRes) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView.setTextColor(context.getResources().getColor(colorRes));
        // 8dp converted to pixels for this screen, e.g. 16px at density 2; the int cast drops any
        // fraction.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                context.getResources().getDisplayMetrics());
        textView.setPadding(padding, padding, padding, padding);
        return textView;
    }

    /**
     * An empty message falls back to the network error text.
     */
    public void setErrorMsg(String msg) {
        // Whitespace-only text counts as empty, so "  " restores the default string just as null
        // does.
        if (msg == null || msg.trim().isEmpty()) {
            mErrorTV.setText(R.string.network_error);
        } else {
            mErrorTV.setText(msg);
        }
    }

    public void setRefreshText(@StringRes int resId) {
        // Once shown the line stays visible; no method here hides it again.
        mRefreshTV.setText(resId);
        mRefreshTV.setVisibility(VISIBLE);
    }

    public void setOnRefreshListener(OnClickListener listener) {
        setOnClickListener(listener);
    }
}
