/*
 * Contract for a footer view whose display follows an integer load-more status.
 */
package com.ellalin.android.widget.adaptivetablelayout.loadmore;

import android.view.View;

public interface LoadMoreFooter {
    View getView();
    void setLoadMoreStatus(@LoadMoreStatus int status);
    @LoadMoreStatus
    int getLoadMoreStatus();
}
