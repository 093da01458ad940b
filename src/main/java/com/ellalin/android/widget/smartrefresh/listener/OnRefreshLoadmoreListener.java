package com.ellalin.android.widget.smartrefresh.listener;

/**
 * Refresh and load-more in one listener.
 */
public interface OnRefreshLoadmoreListener extends OnRefreshListener, OnLoadmoreListener {
}
