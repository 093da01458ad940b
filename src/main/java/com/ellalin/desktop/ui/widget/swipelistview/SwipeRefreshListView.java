/*
 * Wraps a ListView in a SwipeRefreshLayout to give pull-to-refresh at the top and load-more at the
 * bottom. The list sits inside a vertical LinearLayout that is the refresh layout's content child.
 * The list's scroll and item-click events come back to this class, which forwards them to optional
 * listeners. Scrolling decides both whether refresh is enabled and when onLoadMore fires, and
 * isLoadingMore then blocks repeats until stopLoadMore clears it.
 */
package com.ellalin.desktop.ui.widget.swipelistview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ellalin.desktop.R;

public class SwipeRefreshListView extends SwipeRefreshLayout
	implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

    protected boolean mEnablePullLoad = true;
    protected SwipeFooterView mLoadMoreLayout;
    protected int mDividerHeight = 0;
    protected Drawable mDivider = null;

    protected LinearLayout mContentLayout;
    protected ListView mListView;
   

    protected boolean isLoadingMore;
    protected OnLoadMoreListener onLoadMoreListener;
    protected AbsListView.OnScrollListener onScrollListener;
    protected OnItemClickListener onItemClickListener;


    public SwipeRefreshListView(Context context) {
	this(context, null);
    }

    public SwipeRefreshListView(Context context, AttributeSet attrs) {
	super(context, attrs);

	// With no attributes, as from the one-argument constructor, the divider stays null with a
	// height of 0.
	if (attrs != null) {
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SwipeRefreshListView);
		// index 1: divider height, index 0: divider drawable
		mDividerHeight = a.getDimensionPixelSize(1, 0);
		mDivider = a.getDrawable(0);
		a.recycle();
	}
	
	initView(context);
    }


    private void initView(final Context context) {
	mContentLayout = new LinearLayout(context);
	mContentLayout.setOrientation(LinearLayout.VERTICAL);
	// This runs during construction, so an override of createListView executes before the
	// subclass's own fields are initialized. By then mDivider and mDividerHeight have already been
	// read.
	mListView = createListView(context);
	LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	mContentLayout.addView(mListView, lp);

	ViewGroup.LayoutParams lp1 =
	    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	// super.addView places the container directly in the refresh layout, so its swipe target is
	// the container and not the list.
	super.addView(mContentLayout, lp1);
	
	mLoadMoreLayout = new SwipeFooterView(context);
	mListView.addFooterView(mLoadMoreLayout);
	// The footer is attached but collapsed to zero height until a load starts.
	mLoadMoreLayout.hide();
	
	setColorSchemeResources(R.color.colorPrimary);

    }

    
   protected ListView createListView(Context context) {
       ListView listView = new ListView(context);
       listView.setId(android.R.id.list);
       listView.setDivider(mDivider);
       listView.setDividerHeight(mDividerHeight);
       listView.setOnScrollListener(this);
       listView.setOnItemClickListener(this);
       listView.setOverScrollMode(OVER_SCROLL_NEVER);

       return listView;
   }

    public void setAdapter(BaseAdapter adapter) {
	mListView.setAdapter(adapter);
    }

    @Override
    public void setRefreshing(boolean refreshing) {

	// When refreshing ends, the load-more footer is collapsed too. isLoadingMore is left as it is,
	// so stopLoadMore must still be called before the next load can start.
	if (refreshing == false) {
	    if (mLoadMoreLayout != null) {
		mLoadMoreLayout.hide();
	    }
	}

	super.setRefreshing(refreshing);
    }

    public void setPullLoadEnable(boolean enable) {
	mEnablePullLoad = enable;
	if (!enable) {
	    mLoadMoreLayout.hide();
	}
    }

    public void setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
	this.onLoadMoreListener = loadMoreListener;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
	this.onItemClickListener = itemClickListener;
    }

    public void stopLoadMore() {
	isLoadingMore = false;
	mLoadMoreLayout.hide();
    }

    public void setEmptyView(View emptyView) {
	mListView.setEmptyView(emptyView);
    }

    public ListView getListView() {
	return mListView;
    }

    /**
     * Views added here stack below the list inside the vertical container.
     */
    public void addContent(View view) {
	mContentLayout.addView(view);
    }

    public void setDivider(Drawable drawable) {
	if (mListView != null) {
	    mListView.setDivider(drawable);
	}
    }

    public void setDividerHeight(int height) {
	if (mListView != null) {
	    mListView.setDividerHeight(height);
	}
    }

    public interface OnLoadMoreListener {
	void onLoadMore();
    }

    public interface OnItemClickListener {
	void onItemClick(int position);
    }

    public void setOnExtraScrollListener(AbsListView.OnScrollListener l) {
	this.onScrollListener = l;
    }


    @Override public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	View firstChildView = view.getChildAt(0);
	// Refresh is allowed only when the list is at its very top: the first row is visible and its
	// top is at 0, or there are no children. With the first row scrolled 20 px up, its top is -20,
	// so the refresh layout is disabled and a downward drag scrolls the list.
	if ((firstVisibleItem == 0)
	    && (firstChildView == null || firstChildView.getTop() == 0)) {
	    setEnabled(true);
	} else {
	    setEnabled(false);
	}

	// firstVisibleItem must be nonzero, so a list whose rows and footer all fit on screen never
	// triggers a load here. Otherwise a load starts when the footer row is the last visible one.
	// onScroll fires repeatedly, so isLoadingMore keeps this to one request.
	if (firstVisibleItem != 0 && view.getLastVisiblePosition() == view.getCount() - 1 && mEnablePullLoad
	    && !isLoadingMore) {
	    loadMore();
	}

	if (onScrollListener != null) {
	    onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
	}

    }

    private void loadMore() {
	isLoadingMore = true;

	mLoadMoreLayout.show();

	if (mEnablePullLoad && onLoadMoreListener != null) {
	    onLoadMoreListener.onLoadMore();
	}
    }

    @Override public void onScrollStateChanged(AbsListView view, int scrollState) {
	if (onScrollListener != null) {
	    onScrollListener.onScrollStateChanged(view, scrollState);
	}
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	if (onItemClickListener != null) {
	    // The position comes from the list and counts header rows, so with one header the first
	    // adapter item arrives as 1.
	    onItemClickListener.onItemClick(position);
	}
    }


    public void smoothScrollToPosition(int position) {
	mListView.smoothScrollToPosition(position);
    }

    public void addHeaderView(View view) {
	mListView.addHeaderView(view);
    }

    public void removeHeaderView(View view) {
	mListView.removeHeaderView(view);
    }

    public int getHeaderViewsCount() {
	return mListView.getHeaderViewsCount();
    }

}
