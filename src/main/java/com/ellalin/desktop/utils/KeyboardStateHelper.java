/*
 * Tracks whether the soft keyboard is showing by comparing the root view's height with the
 * window's visible frame on each global layout pass, and tells registered listeners when it opens,
 * closes or changes height. The constructor registers the helper with the view tree observer at
 * once, so callbacks start without a separate start call, and onDestroy undoes that. The open
 * flag, the last recorded height and the pixel threshold are shared by the layout callback and the
 * notify methods, which carry the state into listener calls.
 */
package com.ellalin.desktop.utils;

import android.content.Context;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.LinkedList;
import java.util.List;

public class KeyboardStateHelper implements ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Threshold in dp, converted to pixels once in the constructor, so a gap between root height
     * and visible frame below it never counts as an open keyboard.
     */
    private static final int JUDGE_HEIGHT_IN_DP = 200;

    /**
     * Listeners are called in the order they were added; one added twice is called twice, and
     * remove drops only its first occurrence.
     */
    private final List<KeyboardStateListener> mListenerList = new LinkedList<>();
    /**
     * 根View
     */
    private View mActivityRootView;

    /**
     * 标识键盘是否打开，初始值为false
     */
    private boolean mIsSoftKeyboardOpened;
    /**
     * 键盘的高度
     */
    private int mLastSoftKeyboardHeightInPx;
    /**
     * 判断键盘状态的临界值
     */
    private int mJudgeHeight;

    public KeyboardStateHelper(View activityRootView) {
        this(activityRootView, false);
    }

    /**
     * The initial flag lets a caller start in the open state when the keyboard is already up;
     * otherwise the first layout with a large gap is reported as an open event. With a display
     * density of 3.0, the 200 dp threshold becomes 600 px.
     */
    public KeyboardStateHelper(View activityRootView, boolean isSoftKeyboardOpened) {
        mActivityRootView = activityRootView;
        mIsSoftKeyboardOpened = isSoftKeyboardOpened;
        mJudgeHeight = dp2px(activityRootView.getContext(), JUDGE_HEIGHT_IN_DP);
        mActivityRootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {

        // Example: a root height of 2000 px and a visible frame from 60 to 1200 give 2000 - 1140 =
        // 860, which passes a 600 px threshold while closed and fires an open event with 860.
        Rect r = new Rect();
//r will be populated with the coordinates of your view that area still visible. 获取可视区域
        mActivityRootView.getWindowVisibleDisplayFrame(r);

// 获取屏幕的高度，注意是需要RootView的高度，是activity的根视图
        int heightDiff = mActivityRootView.getRootView().getHeight() - (r.bottom - r.top);
        // A gap exactly equal to the threshold fires nothing in either state, and while closed any
        // gap at or below it is ignored.
        if (!mIsSoftKeyboardOpened && heightDiff > mJudgeHeight) {
            // 此处认为软件盘打开
            mIsSoftKeyboardOpened = true;
            // The notify method stores the height before calling listeners, so
            // getLastSoftKeyboardHeightInPx already returns the new value inside
            // onSoftKeyboardOpened.
            notifyOnSoftKeyboardOpened(heightDiff);
        } else if (mIsSoftKeyboardOpened && heightDiff < mJudgeHeight) {
            // 此处认为软件盘关闭
            mIsSoftKeyboardOpened = false;
            notifyOnSoftKeyboardClosed();
        } else if (mIsSoftKeyboardOpened && mLastSoftKeyboardHeightInPx != heightDiff) {
            mLastSoftKeyboardHeightInPx = heightDiff;
            // The height is stored before notifying because onSoftKeyboardChange carries no
            // argument; listeners read the new height from getLastSoftKeyboardHeightInPx.
            notifyOnSoftKeyboardChange();
        }
    }


    /**
     * dp 转px
     */
    private int dp2px(Context context, float dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics());
    }


    /**
     * Only the flag changes; the next layout pass compares against it, so a value that differs
     * from the real state can suppress or repeat an open or close event.
     */
    public void setIsSoftKeyboardOpened(boolean isSoftKeyboardOpened) {
        mIsSoftKeyboardOpened = isSoftKeyboardOpened;
    }

    public boolean isSoftKeyboardOpened() {
        return mIsSoftKeyboardOpened;
    }

    /**
     * Default value is zero (0)
     */
    public int getLastSoftKeyboardHeightInPx() {
        return mLastSoftKeyboardHeightInPx;
    }

    public void addSoftKeyboardStateListener(KeyboardStateListener listener) {
        if (listener != null) {
            mListenerList.add(listener);
        }
    }

    public void removeSoftKeyboardStateListener(KeyboardStateListener listener) {
        if (listener != null) {
            mListenerList.remove(listener);
        }
    }

    public void removeAllSoftKeyboardStateListener() {
        mListenerList.clear();
    }

    /**
     * After this no more layout callbacks arrive and no listener is held.
     */
    public void onDestroy() {
        removeAllSoftKeyboardStateListener();
        mActivityRootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }

    /**
     * Only the opening and change paths record the height, so the last open height is kept after
     * the keyboard closes.
     */
    private void notifyOnSoftKeyboardOpened(int keyboardHeightInPx) {
        this.mLastSoftKeyboardHeightInPx = keyboardHeightInPx;
        for (KeyboardStateListener l : mListenerList) {
            if (l != null) {
                l.onSoftKeyboardOpened(keyboardHeightInPx);
            }
        }
    }

    private void notifyOnSoftKeyboardClosed() {
        for (KeyboardStateListener l : mListenerList) {
            if (l != null) {
                l.onSoftKeyboardClosed();
            }
        }
    }

    private void notifyOnSoftKeyboardChange() {
        for (KeyboardStateListener l : mListenerList) {
            if (l != null) {
                l.onSoftKeyboardChange();
            }
        }
    }

    /**
     * onSoftKeyboardChange has no height parameter, so implementers query the helper for the
     * current height.
     */
    public interface KeyboardStateListener {
        public void onSoftKeyboardOpened(int keyboardHeightInPx);

        public void onSoftKeyboardClosed();

        void onSoftKeyboardChange();
    }
}
