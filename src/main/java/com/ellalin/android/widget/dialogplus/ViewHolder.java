package com.ellalin.android.widget.dialogplus;

import android.view.View;

/**
 * The content of a DialogPlus: an already inflated view.
 */
public class ViewHolder {
    private final View mContentView;

    public ViewHolder(View contentView) {
        mContentView = contentView;
    }

    public View getInflatedView() {
        return mContentView;
    }
}
