package com.ellalin.android.widget.smartrefresh.listener;

import com.ellalin.android.widget.smartrefresh.api.RefreshLayout;

/**
 * Called once the footer is pulled up, or the content is scrolled to its end.
 */
public interface OnLoadmoreListener {
    void onLoadmore(RefreshLayout refreshlayout);
}
