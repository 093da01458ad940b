/*
 * Inflates one footer layout and shows at most one of its three child views (loading, load failed
 * or no more data) according to a status code. setLoadMoreStatus stores the code and then calls
 * changeLoadMoreStatus, which shows or hides each child in turn. Each visibility change is posted
 * to that child's message queue, so it takes effect later rather than during the call.
 */
package com.ellalin.android.widget.adaptivetablelayout.loadmore;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.ellalin.android.widget.R;

public class SimpleLoadMoreFooter implements LoadMoreFooter {
    private final View mFooterView;
    /**
     * Starts at 0, but no child visibility is applied until setLoadMoreStatus is first called.
     */
    private @LoadMoreStatus int mLoadMoreStatus = 0;

    public SimpleLoadMoreFooter(Context context) {
        // Inflated with a null root, so the layout attributes on the XML root are not applied
        // here.
        mFooterView = LayoutInflater.from(context).inflate(R.layout.footer_table_no_more_data, null);
    }

    @Override
    public View getView() {
        return mFooterView;
    }

    @Override
    public void setLoadMoreStatus(@LoadMoreStatus int mLoadMoreStatus) {
        this.mLoadMoreStatus = mLoadMoreStatus;
        // The field must be written first, because changeLoadMoreStatus reads it rather than
        // taking a parameter.
        changeLoadMoreStatus();
    }

    @Override
    public @LoadMoreStatus
    int getLoadMoreStatus() {
        return mLoadMoreStatus;
    }

    private void changeLoadMoreStatus() {
        // A value outside 0 to 3 matches no case and leaves every child's visibility as it was.
        switch (mLoadMoreStatus) {
            case 0: // everything hidden
                visibleLoading(false);
                visibleLoadFail(false);
                visibleLoadEnd(false);
                break;
            case 1: // loading
                visibleLoading(true);
                visibleLoadFail(false);
                visibleLoadEnd(false);
                break;
            case 2: // load failed
                visibleLoading(false);
                visibleLoadFail(true);
                visibleLoadEnd(false);
                break;
            case 3: // no more data
                visibleLoading(false);
                visibleLoadFail(false);
                visibleLoadEnd(true);
                break;
        }
    }

    private void visibleLoading(final boolean visible) {
        // The child is looked up on each call. View.post runs setVisibility on the UI thread, and
        // GONE frees the child's layout space.
        final View moreLoadingView = mFooterView.findViewById(R.id.load_more_loading_view);
        moreLoadingView.post(new Runnable() {
            @Override
            public void run() {
                moreLoadingView.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        });
    }

    private void visibleLoadFail(final boolean visible) {
        final View loadFailView = mFooterView.findViewById(R.id.load_more_load_fail_view);
        loadFailView.post(new Runnable() {
            @Override
            public void run() {
                loadFailView.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        });
    }

    private void visibleLoadEnd(final boolean visible) {
        final View loadEndView = mFooterView.findViewById(R.id.load_more_load_end_view);
        loadEndView.post(new Runnable() {
            @Override
            public void run() {
                loadEndView.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        });
    }
}
