/*
 * Makes a horizontal RadioGroup look like a segmented control. Each time children are inflated,
 * added or removed, updateBackground restyles every child that is not GONE. Each segment gets a
 * background that is filled with the primary color when checked and transparent otherwise,
 * outlined in that color either way. A RadioButton also loses its check circle, is centered, and
 * shows white text when checked and primary text otherwise.
 */
package com.ellalin.desktop.ui.widget.segment;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.core.content.ContextCompat;

import com.ellalin.desktop.R;

/**
 * 分段选择器: a horizontal radio group whose buttons are drawn as joined segments. The checked
 * segment is filled with the primary color and shows white text; the ends are rounded.
 */
public class SegmentedGroup extends RadioGroup {

    private final int mTintColor;
    private final float mRadius;
    private final int mStrokeWidth;

    public SegmentedGroup(Context context) {
        this(context, null);
    }

    public SegmentedGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        mTintColor = ContextCompat.getColor(context, R.color.colorPrimary);
        float density = getResources().getDisplayMetrics().density;
        mRadius = 4 * density;
        // The stroke is at least one pixel, about 1dp; for example, density 1.5 rounds to 2, and
        // low densities still get 1.
        mStrokeWidth = Math.max(1, Math.round(density));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        updateBackground();
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        updateBackground();
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        updateBackground();
    }

    /**
     * Gives every visible button the look of its place in the row (first, middle or last).
     */
    public void updateBackground() {
        // GONE children are left out of the count, so the last visible child gets the right-hand
        // corners. Changing a child's visibility later does not restyle anything, so
        // updateBackground must then be called again.
        int count = 0;
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).getVisibility() != GONE) {
                count++;
            }
        }
        int index = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            float left = index == 0 ? mRadius : 0;
            float right = index == count - 1 ? mRadius : 0;
            // Corner radii go in x/y pairs from top-left clockwise. A single visible child gets
            // all four corners rounded, since index 0 is then also count - 1.
            float[] radii = {left, left, right, right, right, right, left, left};
            StateListDrawable background = new StateListDrawable();
            background.addState(new int[]{android.R.attr.state_checked}, segment(radii, mTintColor));
            // The empty state set matches every state, so it must be added after the checked
            // state; StateListDrawable uses the first match.
            background.addState(new int[]{}, segment(radii, Color.TRANSPARENT));
            child.setBackground(background);
            if (child instanceof RadioButton) {
                RadioButton button = (RadioButton) child;
                button.setButtonDrawable(null);
                button.setGravity(Gravity.CENTER);
                button.setTextColor(new ColorStateList(
                        new int[][]{{android.R.attr.state_checked}, {}},
                        new int[]{Color.WHITE, mTintColor}));
            }
            index++;
        }
    }

    /**
     * Builds a fresh drawable on each call, so no two segments or states share one drawable.
     */
    private GradientDrawable segment(float[] radii, int fillColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadii(radii);
        drawable.setColor(fillColor);
        drawable.setStroke(mStrokeWidth, mTintColor);
        return drawable;
    }
}
