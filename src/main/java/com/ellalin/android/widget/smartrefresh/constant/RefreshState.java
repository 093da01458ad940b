package com.ellalin.android.widget.smartrefresh.constant;

/**
 * States of a {@link com.ellalin.android.widget.smartrefresh.SmartRefreshLayout}. A refresh or a
 * load-more is under way while the state is Refreshing or Loading.
 */
public enum RefreshState {
    None,
    PullDownToRefresh,
    PullToUpLoad,
    ReleaseToRefresh,
    ReleaseToLoad,
    Refreshing,
    Loading
}
