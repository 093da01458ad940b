package com.ellalin.android.widget.smartrefresh.listener;

import com.ellalin.android.widget.smartrefresh.api.RefreshLayout;

/**
 * Called once the header is released past its height or autoRefresh starts.
 */
public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshlayout);
}
