/*
 * Scroll listener for list views that pauses Glide requests for the given context while the user
 * drags or flings, as set by two flags, and resumes them once scrolling stops. Each scroll event
 * is then passed on to an optional wrapped listener, so this can replace a listener the list
 * already had.
 */
package com.ellalin.android.componentlib.common.imageloader;

import android.content.Context;
import android.widget.AbsListView;

import com.bumptech.glide.Glide;

public class GlidePauseOnScrollListener implements AbsListView.OnScrollListener {

    private Context context;
    private final boolean pauseOnScroll;
    private final boolean pauseOnFling;
    private final AbsListView.OnScrollListener externalListener;

    public GlidePauseOnScrollListener(Context context, boolean pauseOnScroll, boolean pauseOnFling) {
        this(context, pauseOnScroll, pauseOnFling, null);
    }

    public GlidePauseOnScrollListener(Context context, boolean pauseOnScroll, boolean pauseOnFling, AbsListView.OnScrollListener customListener) {
        this.context = context;
        this.pauseOnScroll = pauseOnScroll;
        this.pauseOnFling = pauseOnFling;
        this.externalListener = customListener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            // Resume runs on every idle state whatever the flags are, so requests paused here do
            // not stay paused after scrolling ends.
            case SCROLL_STATE_IDLE:
                Glide.with(context).resumeRequests();
                break;
            case SCROLL_STATE_TOUCH_SCROLL:
                if (pauseOnScroll) {
                    Glide.with(context).pauseRequests();
                }
                break;
            case SCROLL_STATE_FLING:
                if (pauseOnFling) {
                    Glide.with(context).pauseRequests();
                }
                break;
        }
        // Forwarding happens after Glide is paused or resumed; a null wrapped listener skips it.
        if (externalListener != null) {
            externalListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (externalListener != null) {
            externalListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

}
