/*
 * Widens one view's touchable area by giving its parent a TouchDelegate over a padded copy of the
 * view's hit rectangle; change() posts that work to the parent so the rectangle is read after
 * layout.
 */
package com.ellalin.android.common.view;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

/**
 * 扩大 View 的点击范围：TouchRange.let(view).bounds(px).change()
 * （通过父 View 的 TouchDelegate 实现，一个父 View 只能代理一个子 View）
 */
public class TouchRange {
    private final View mView;
    private int mLeft;
    private int mTop;
    private int mRight;
    private int mBottom;

    private TouchRange(View view) {
        mView = view;
    }

    public static TouchRange let(View view) {
        return new TouchRange(view);
    }

    /**
     * 四周各扩大 size 像素
     */
    public TouchRange bounds(float size) {
        // The float is truncated, so 12.7 pads 12 pixels per side.
        mLeft = mTop = mRight = mBottom = (int) size;
        return this;
    }

    /**
     * 在父 View 布局完成后生效
     */
    public void change() {
        // Without a View parent, nothing is changed.
        if (!(mView.getParent() instanceof View)) {
            return;
        }
        final View parent = (View) mView.getParent();
        parent.post(() -> {
            Rect bounds = new Rect();
            mView.getHitRect(bounds);
            bounds.left -= mLeft;
            bounds.top -= mTop;
            bounds.right += mRight;
            bounds.bottom += mBottom;
            // Replaces any delegate the parent already had.
            parent.setTouchDelegate(new TouchDelegate(bounds, mView));
        });
    }
}
