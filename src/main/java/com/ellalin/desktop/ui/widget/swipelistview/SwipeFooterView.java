/*
 * Builds a list footer from an inflated layout that holds a progress indicator and a hint text,
 * and lets the owning list collapse or restore it. Hiding sets the inflated layout's height to 0
 * rather than removing it, so the footer stays attached as a row. Show, hide and the margin
 * methods all edit the same layout params that initialization sets.
 */
package com.ellalin.desktop.ui.widget.swipelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellalin.desktop.R;

public class SwipeFooterView extends LinearLayout {

	private View mLayout;
	private View mProgressBar;
	private TextView mHintView;

	public SwipeFooterView(Context context) {
		super(context);
		initView(context);
	}

	public SwipeFooterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		// Inflating with no parent drops the root's XML layout params, so the next line sets them;
		// the later casts to LinearLayout.LayoutParams depend on this.
		mLayout = LayoutInflater.from(context).inflate(R.layout.layout_swipe_footer, null);
		mLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(mLayout);
		
        mProgressBar = mLayout.findViewById(R.id.footer_progressbar);
    	mHintView = (TextView) mLayout.findViewById(R.id.footer_hint_text);

	}
	
	public void setBottomMargin(int height) {
		// Negative heights are ignored, so the margin never drops below 0.
		if (height < 0) return ;
		
		LinearLayout.LayoutParams lp = (LayoutParams) mLayout.getLayoutParams();
		lp.bottomMargin = height;
		mLayout.setLayoutParams(lp);
	}
	
	public int getBottomMargin() {
		LinearLayout.LayoutParams lp = (LayoutParams) mLayout.getLayoutParams();
		return lp.bottomMargin;
	}
	
	/**
	 * hide footer when disable pull load more
	 */
	public void hide() {
		LinearLayout.LayoutParams lp = (LayoutParams) mLayout.getLayoutParams();
		lp.height = 0;
		mLayout.setLayoutParams(lp);
	}
	
	/**
	 * show footer
	 */
	public void show() {
		LinearLayout.LayoutParams lp = (LayoutParams) mLayout.getLayoutParams();
		lp.height = LayoutParams.WRAP_CONTENT;
		mLayout.setLayoutParams(lp);
	}
	
	public void setHint(String hint) {
	    // The null check keeps the footer working with a layout that lacks this view.
	    if (mHintView != null) {
		mHintView.setText(hint);
	    }
	}

	public void hideProgress() {
		if (mProgressBar != null) {
		    mProgressBar.setVisibility(View.GONE);
		}
	}

	public void showProgress() {

	    if (mProgressBar != null) {
		mProgressBar.setVisibility(View.VISIBLE);
	    }
	}
}
