/*
 * Title bar for dialogs that inflates dialog_top_title_bar into itself and offers setters for the
 * title text. Clicks on the close area are forwarded to a listener that can be set after
 * construction.
 */
package com.ellalin.desktop.ui.widget.topbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellalin.desktop.R;

public class DialogTopBarView extends RelativeLayout {

    private LinearLayout mLlClose;

    private TextView mTvTitle;

    /**
     * May be null or replaced at any time, because the click handler reads it on every click.
     */
    private OnClickListener onCloseClickListener;

    public DialogTopBarView(Context context) {
        super(context);
        init(context);
    }

    public DialogTopBarView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public DialogTopBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {

        View.inflate(context, R.layout.dialog_top_title_bar, this);
        // The title id comes from com.ellalin.android.componentservice.R, so dialog_top_title_bar must
        // use that id.
        mTvTitle = findViewById(com.ellalin.android.componentservice.R.id.tv_title);
        mLlClose = findViewById(R.id.ll_close);
        // The field is checked at click time, so a listener set after init still receives clicks;
        // with no listener, a click does nothing.
        mLlClose.setOnClickListener(view -> {
            if (onCloseClickListener != null) onCloseClickListener.onClick(view);
        });
    }

    public void setTitleText(String text) {
        mTvTitle.setText(text);
    }

    public void setTitleText(int resId) {
        mTvTitle.setText(resId);
    }

    public void setOnCloseClickListener(OnClickListener onCloseClickListener) {
        this.onCloseClickListener = onCloseClickListener;
    }
}
