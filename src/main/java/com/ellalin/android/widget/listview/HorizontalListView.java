/*
 * Builds one child per adapter item in resetChildren, measures each at its natural width, and
 * places them side by side shifted left by mScrollOffset. Drags and taps arrive through a
 * GestureDetector: drags call scrollToOffset, which clamps the offset and moves the existing
 * children without a new layout, and taps are hit-tested against child bounds. A DataSetObserver
 * rebuilds the children whenever the adapter reports a change, so child index i equals adapter
 * position i.
 */
package com.ellalin.android.widget.listview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * A list laid out left to right and scrolled sideways, for short lists (every item is made at
 * once). A tap on an item goes to the OnItemClickListener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter mAdapter;
    /**
     * How many pixels the content is shifted left; kept between 0 and content width minus view
     * width.
     */
    private int mScrollOffset;
    private int mSelectedPosition = INVALID_POSITION;
    private final GestureDetector mGestureDetector;
    private final Rect mHitRect = new Rect();

    private final DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            resetChildren();
        }

        @Override
        public void onInvalidated() {
            resetChildren();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true claims the gesture; otherwise the detector would not report the
                // scroll or tap that follows.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX is the previous x minus the current x, so dragging the finger left
                // gives a positive value and raises the offset, moving content left.
                scrollToOffset(mScrollOffset + (int) distanceX);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    child.getHitRect(mHitRect);
                    if (mHitRect.contains((int) e.getX(), (int) e.getY())) {
                        // The child index doubles as the adapter position because every item is
                        // added in order.
                        performItemClick(child, i, mAdapter.getItemId(i));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataObserver);
        }
        // A new adapter starts scrolled to its first item.
        mScrollOffset = 0;
        resetChildren();
    }

    @Override
    public View getSelectedView() {
        return mSelectedPosition == INVALID_POSITION ? null : getChildAt(mSelectedPosition);
    }

    /**
     * Scrolls just far enough to show the item at position.
     */
    @Override
    public void setSelection(int position) {
        mSelectedPosition = position;
        View child = getChildAt(position);
        if (child == null) {
            return;
        }
        // Example: with view width 300, a child right edge of 350 scrolls forward by 50; a child
        // left edge of -20 scrolls back by 20.
        if (child.getRight() > getWidth()) {
            scrollToOffset(mScrollOffset + child.getRight() - getWidth());
        } else if (child.getLeft() < 0) {
            scrollToOffset(mScrollOffset + child.getLeft());
        }
    }

    private void resetChildren() {
        // Every view is created from scratch with a null convertView; nothing is recycled.
        removeAllViewsInLayout();
        if (mAdapter != null) {
            for (int i = 0; i < mAdapter.getCount(); i++) {
                View child = mAdapter.getView(i, null, this);
                LayoutParams lp = child.getLayoutParams();
                // Added without triggering layout per child; the single requestLayout below then
                // measures all of them.
                addViewInLayout(child, -1, lp != null ? lp : new LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.MATCH_PARENT), true);
            }
        }
        requestLayout();
        invalidate();
    }

    private int contentWidth() {
        int width = 0;
        for (int i = 0; i < getChildCount(); i++) {
            width += getChildAt(i).getMeasuredWidth();
        }
        return width;
    }

    private void scrollToOffset(int offset) {
        // Example: content 500 wide in a 300-wide view gives max 200, so a request for 250 becomes
        // 200 and one for -10 becomes 0.
        int max = Math.max(0, contentWidth() - getWidth());
        int clamped = Math.max(0, Math.min(offset, max));
        // dx is old minus new, so a growing offset shifts children left; moving them directly
        // avoids a full layout during drags.
        int dx = mScrollOffset - clamped;
        mScrollOffset = clamped;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).offsetLeftAndRight(dx);
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = 0;
        int width = 0;
        // Children get the exact height only when the parent fixed it; otherwise they choose their
        // own height, and their width is always unconstrained.
        int childHeightSpec = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), childHeightSpec);
            height = Math.max(height, child.getMeasuredHeight());
            width += child.getMeasuredWidth();
        }
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Re-clamped here because the view or content width may have changed since the last
        // scroll.
        mScrollOffset = Math.max(0, Math.min(mScrollOffset, contentWidth() - (right - left)));
        int x = -mScrollOffset;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Taps and drags are all handled here, over the items.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Since onInterceptTouchEvent returns true, children get no touches; item clicks come only
        // from onSingleTapUp.
        return mGestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
