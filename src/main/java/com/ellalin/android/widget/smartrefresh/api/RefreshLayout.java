package com.ellalin.android.widget.smartrefresh.api;

import com.ellalin.android.widget.smartrefresh.constant.RefreshState;
import com.ellalin.android.widget.smartrefresh.listener.OnLoadmoreListener;
import com.ellalin.android.widget.smartrefresh.listener.OnRefreshListener;
import com.ellalin.android.widget.smartrefresh.listener.OnRefreshLoadmoreListener;

/**
 * The refresh layout as its listeners see it. Every setter returns the layout itself.
 */
public interface RefreshLayout {

    RefreshLayout setEnableRefresh(boolean enable);

    RefreshLayout setEnableLoadmore(boolean enable);

    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    RefreshLayout setOnLoadmoreListener(OnLoadmoreListener listener);

    RefreshLayout setOnRefreshLoadmoreListener(OnRefreshLoadmoreListener listener);

    RefreshLayout finishRefresh();

    RefreshLayout finishRefresh(int delayed);

    RefreshLayout finishRefresh(boolean success);

    RefreshLayout finishRefresh(int delayed, boolean success);

    RefreshLayout finishLoadmore();

    RefreshLayout finishLoadmore(int delayed);

    RefreshLayout finishLoadmore(boolean success);

    RefreshLayout finishLoadmore(int delayed, boolean success);

    /**
     * Ends the load and marks that there is no more data.
     */
    RefreshLayout finishLoadmoreWithNoMoreData();

    /**
     * While finished, the footer shows "no more data" and load-more is not started again.
     */
    RefreshLayout setLoadmoreFinished(boolean finished);

    RefreshLayout resetNoMoreData();

    boolean autoRefresh();

    boolean autoRefresh(int delayed);

    boolean isRefreshing();

    boolean isLoading();

    RefreshState getState();
}
