/*
 * Routes each touch either to the list or to the row under it. onInterceptTouchEvent records the
 * down, remembers that row in mTouchView and hands it the down; a sideways move past the touch
 * slop makes the list take the gesture, after which onTouchEvent cancels the list's own press and
 * passes the moves and the release to that row. mTouchView outlives the gesture, so the next down
 * can find and close a row left open.
 */
package com.ellalin.desktop.module.dtb.ui.slidedeleteview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 滑动删除列表: a list view whose rows (SlideDeleteWrapLayout) can be swiped left to show their
 * right menu. At most one row is open; touching another row closes it first. The rows come from
 * the SlideDeleteWrapeAdapter set before setAdapter.
 */
public class SlideDeleteListView extends ListView {

    /**
     * Handed to each row's Scrollers by the wrapping adapter: opening slows down towards its end,
     * closing speeds up and then slows.
     */
    private final Interpolator mOpenInterpolator = new DecelerateInterpolator();
    private final Interpolator mCloseInterpolator = new AccelerateDecelerateInterpolator();
    private SlideDeleteWrapeAdapter mSlideDeleteWrapeAdapter;
    private DeleteListener mDeleteListener;
    private SlideDeleteWrapLayout mTouchView;
    private float mDownX;
    private float mDownY;
    private boolean mSwiping;
    private boolean mClosingTouch;
    private int mTouchSlop;

    public SlideDeleteListView(Context context) {
        super(context);
        init();
    }

    public SlideDeleteListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SlideDeleteListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    public void setSlideDeleteWrapeAdapter(SlideDeleteWrapeAdapter adapter) {
        mSlideDeleteWrapeAdapter = adapter;
    }

    /**
     * Shows the wrapping adapter's rows when one is set, else the plain adapter's.
     */
    @Override
    public void setAdapter(ListAdapter adapter) {
        // setSlideDeleteWrapeAdapter must be called first; once it is set, the adapter passed here
        // is ignored and the wrapper is shown instead.
        super.setAdapter(mSlideDeleteWrapeAdapter != null ? mSlideDeleteWrapeAdapter : adapter);
    }

    public void setOnDeleteListener(DeleteListener deleteListener) {
        mDeleteListener = deleteListener;
    }

    public DeleteListener getOnDeleteListener() {
        return mDeleteListener;
    }

    public Interpolator getOpenInterpolator() {
        return mOpenInterpolator;
    }

    public Interpolator getCloseInterpolator() {
        return mCloseInterpolator;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
            mDownY = ev.getY();
            mSwiping = false;
            mClosingTouch = false;
            // Adapter position minus first visible position gives the child index, e.g. 12 - 10 =
            // child 2; with no row under the finger the index is out of range and getChildAt
            // returns null.
            View view = getChildAt(pointToPosition((int) mDownX, (int) mDownY) - getFirstVisiblePosition());
            SlideDeleteWrapLayout touched = view instanceof SlideDeleteWrapLayout ? (SlideDeleteWrapLayout) view : null;
            // Touching the open row itself skips this, so that row gets the down and can be
            // dragged shut from its current offset.
            if (mTouchView != null && mTouchView != touched && mTouchView.isOpen()) {
                // The touch only closes the open row.
                mTouchView.smoothCloseMenu();
                mTouchView = null;
                // Returning true takes the whole gesture; mClosingTouch makes onTouchEvent swallow
                // it until it ends, so this touch neither clicks nor swipes any row.
                mClosingTouch = true;
                return true;
            }
            mTouchView = touched;
            if (mTouchView != null) {
                mTouchView.onSwipe(ev);
            }
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && isHorizontalSwipe(ev)) {
            // Taking over sends the child a cancel, and the rest of the gesture comes to
            // onTouchEvent.
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    private boolean isHorizontalSwipe(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - mDownX);
        // Sideways means the horizontal distance beats both the slop and the vertical distance:
        // with an 8 px slop, 10 across and 4 down counts, 10 across and 12 down does not.
        return dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mClosingTouch) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                mClosingTouch = false;
            }
            return true;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (!mSwiping && isHorizontalSwipe(ev)) {
                    mSwiping = true;
                    // The list drops its press highlight and pending item click once the gesture
                    // has turned into a swipe.
                    cancelListTouch(ev);
                }
                if (mSwiping) {
                    if (mTouchView != null) {
                        mTouchView.onSwipe(ev);
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mSwiping) {
                    mSwiping = false;
                    if (mTouchView != null) {
                        // The release lets the row settle open or shut; returning true keeps the
                        // list from treating it as a tap.
                        mTouchView.onSwipe(ev);
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Ends the list's own handling of the gesture (press state, item click) once it is a swipe.
     */
    private void cancelListTouch(MotionEvent ev) {
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        // super.onTouchEvent reaches ListView's own handling, not this class's override, so the
        // cancel cannot re-enter the swipe logic.
        super.onTouchEvent(cancel);
        cancel.recycle();
    }

    /**
     * Told the adapter position of a row whose delete menu was tapped.
     */
    public interface DeleteListener {
        void onDelete(int position);
    }
}
