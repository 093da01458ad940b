/*
 * A ListView that asks a listener for more data when the user stops scrolling at the bottom. It
 * registers itself as its own scroll listener and forwards events to an optional second listener.
 * It shows a footer while a load is pending, and isLoadingMore blocks further requests until
 * stopLoadMore clears it and hides the footer again.
 */
package com.ellalin.desktop.ui.widget.swipelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

public class SwipeLoadMoreListView extends ListView implements AbsListView.OnScrollListener {

	protected boolean mEnablePullLoad = true;
	protected SwipeFooterView mLoadMoreLayout;
	protected boolean isLoadingMore;
	protected OnLoadMoreListener onLoadMoreListener;
	protected OnScrollListener onScrollListener;

	public SwipeLoadMoreListView(Context context) {
		super(context);
		init(context);
	}

	public SwipeLoadMoreListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public SwipeLoadMoreListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {

		mLoadMoreLayout = new SwipeFooterView(context);
		addFooterView(mLoadMoreLayout);

		mLoadMoreLayout.hide();

		// Callers must use setOnExtraScrollListener, because calling setOnScrollListener again
		// would replace this listener and stop load-more detection.
		setOnScrollListener(this);

	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (!enable) {
			mLoadMoreLayout.hide();
		}
	}
	
	public boolean getPullLoadEnable() {
		return mEnablePullLoad;
	}
	
	public void stopLoadMore() {
		isLoadingMore = false;
		mLoadMoreLayout.hide();
	}

	/**
	 * This sets the flag and shows the footer even when pull load is disabled; only the listener
	 * call depends on mEnablePullLoad.
	 */
	public void loadMore() {
		isLoadingMore = true;

		mLoadMoreLayout.show();

		if (mEnablePullLoad && onLoadMoreListener != null) {
			onLoadMoreListener.onLoadMore();
		}
	}

	public void setOnLoadMoreListener(OnLoadMoreListener l) {
		this.onLoadMoreListener = l;
	}

	public void setOnExtraScrollListener(OnScrollListener l) {
		this.onScrollListener = l;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// getCount includes the footer, so with 20 items the count is 21. A load starts only when
		// position 20, the footer row, is the last visible one and scrolling has come to rest.
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1
				&& mEnablePullLoad && !isLoadingMore) {
			loadMore();
		}

		if (onScrollListener != null) {
			onScrollListener.onScrollStateChanged(view, scrollState);
		}

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (onScrollListener != null) {
			onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}


	public static interface OnLoadMoreListener {
		void onLoadMore();
	}
	
}
