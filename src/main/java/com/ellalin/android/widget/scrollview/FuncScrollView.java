/*
 * Extends ScrollView to report, besides each vertical scroll offset, whether the view sits at its
 * top or bottom edge. On API 9 and later the two flags are set in onOverScrolled from the clamp
 * result; below 9, where that callback does not exist, onScrollChanged works them out from
 * offsets. Both callbacks push the current flags to the listener.
 */
package com.ellalin.android.widget.scrollview;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class FuncScrollView extends ScrollView {
	
	private boolean isTop		= true;
	private boolean isBottom	= false;
	
	private OnFuncScrollListener onScrollListener;

	public FuncScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public FuncScrollView(Context context) {
		this(context, null);
	}

	public FuncScrollView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public void setOnScrollListener(OnFuncScrollListener listener) {
		onScrollListener = listener;
	}

	@Override
	protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
		super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
		// At offset 0 a clamp means the top edge; at any other offset it means the bottom edge.
		if(scrollY==0) {
			isTop=clampedY;
			isBottom=false;
		} else {
			isTop=false;
			isBottom=clampedY;
		}
		if (onScrollListener != null) {
			onScrollListener.onScrollToTop(isTop);
			onScrollListener.onScrollToBottom(isBottom);
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (Build.VERSION.SDK_INT<9) {
			if(getScrollY()==0){
				isTop=true;
				isBottom=false;	
			} else if(getScrollY()+getHeight()-getPaddingTop()-getPaddingBottom()==getChildAt(0).getHeight()) {
				isBottom=true;
				isTop=false;
			} else {
				isTop=false;
				isBottom=false;
			}
		}
		if (onScrollListener != null) {
			onScrollListener.onScroll(t);
			onScrollListener.onScrollToTop(isTop);
			onScrollListener.onScrollToBottom(isBottom);
		}
	}
	
	@Override
	protected int computeVerticalScrollRange() {
		return super.computeVerticalScrollRange();
	}

	public interface OnFuncScrollListener {
		void onScroll(int scrollY);
		void onScrollToTop(boolean isTop);
		void onScrollToBottom(boolean isBottom);
	}
}
