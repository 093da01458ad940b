package com.ellalin.desktop.module.dtb.ui.slidedeleteview;

import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Scroller;

/**
 * One row of a SlideDeleteListView: the adapter's row view with its right menu beside it, just
 * out of sight. Swiping left pulls the menu in; letting go past half of its width opens it fully,
 * otherwise it slides back.
 */
public class SlideDeleteWrapLayout extends FrameLayout {

    private static final int ANIMATION_MS = 350;

    private final View mContentView;
    private final RightMenuWraplayout mMenuView;
    private final Scroller mOpenScroller;
    private final Scroller mCloseScroller;
    private ImageView mRightIcon;
    private int mOffset;
    private int mDownX;
    private int mDownOffset;
    private int mPosition;

    public SlideDeleteWrapLayout(View contentView, RightMenuWraplayout menuView,
                                 Interpolator closeInterpolator, Interpolator openInterpolator) {
        super(contentView.getContext());
        mContentView = contentView;
        mMenuView = menuView;
        mOpenScroller = new Scroller(getContext(), openInterpolator);
        mCloseScroller = new Scroller(getContext(), closeInterpolator);
        setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(contentView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(menuView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Shows an icon at the right end of the row, moving with the row when it is swiped.
     */
    public void setRightIcon(ImageView rightIcon) {
        if (mRightIcon != null) {
            removeView(mRightIcon);
        }
        mRightIcon = rightIcon;
        addView(rightIcon, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mMenuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(mContentView.getMeasuredHeight(), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The menu waits just right of the row; the offset moves both into sight.
        int width = getMeasuredWidth();
        mMenuView.layout(width, 0, width + mMenuView.getMeasuredWidth(), mContentView.getMeasuredHeight());
        applyOffset(mOffset);
    }

    private void applyOffset(int offset) {
        mOffset = Math.max(0, Math.min(offset, mMenuView.getMeasuredWidth()));
        mContentView.setTranslationX(-mOffset);
        mMenuView.setTranslationX(-mOffset);
        if (mRightIcon != null) {
            mRightIcon.setTranslationX(-mOffset);
        }
    }

    /**
     * Follows one swipe gesture that the list view hands on.
     */
    public boolean onSwipe(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = (int) event.getX();
                mDownOffset = mOffset;
                break;
            case MotionEvent.ACTION_MOVE:
                applyOffset(mDownOffset + mDownX - (int) event.getX());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mOffset > mMenuView.getMeasuredWidth() / 2) {
                    smoothOpenMenu();
                } else {
                    smoothCloseMenu();
                }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        Scroller scroller = mOpenScroller.isFinished() ? mCloseScroller : mOpenScroller;
        if (scroller.computeScrollOffset()) {
            applyOffset(scroller.getCurrX());
            postInvalidateOnAnimation();
        }
    }

    public boolean isOpen() {
        return mOffset > 0;
    }

    public void smoothOpenMenu() {
        mCloseScroller.forceFinished(true);
        mOpenScroller.startScroll(mOffset, 0, mMenuView.getMeasuredWidth() - mOffset, 0, ANIMATION_MS);
        postInvalidateOnAnimation();
    }

    public void smoothCloseMenu() {
        mOpenScroller.forceFinished(true);
        mCloseScroller.startScroll(mOffset, 0, -mOffset, 0, ANIMATION_MS);
        postInvalidateOnAnimation();
    }

    public int getPosition() {
        return mPosition;
    }

    /**
     * The row's adapter position, also given to the menu so a menu tap can report it.
     */
    public void setPosition(int position) {
        mPosition = position;
        mMenuView.setPosition(position);
    }
}
