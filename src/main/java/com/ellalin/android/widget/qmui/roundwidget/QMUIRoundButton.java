/*
 * Paints the button with one GradientDrawable built from the view's styled attributes: fill color,
 * border width and color, and a fixed corner radius. The constructor installs the drawable as the
 * background once. When the adjust-bounds flag was read as true, onSizeChanged replaces the fixed
 * radius with half the smaller side at every size change.
 */
package com.ellalin.android.widget.qmui.roundwidget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.ellalin.android.widget.R;

/**
 * A button on a rounded background with an optional border. With qmui_isRadiusAdjustBounds the
 * radius is half the height (a pill); otherwise qmui_radius.
 */
public class QMUIRoundButton extends AppCompatButton {
    /**
     * Held as a field so that onSizeChanged changes the radius of the same drawable the
     * constructor installed as the background.
     */
    private final GradientDrawable mBackground = new GradientDrawable();
    private final boolean mRadiusAdjustBounds;

    public QMUIRoundButton(Context context) {
        this(context, null);
    }

    public QMUIRoundButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QMUIRoundButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.QMUIRoundButton, defStyleAttr, 0);
        mBackground.setColor(a.getColor(R.styleable.QMUIRoundButton_qmui_backgroundColor, 0));
        int borderWidth = a.getDimensionPixelSize(R.styleable.QMUIRoundButton_qmui_borderWidth, 0);
        mBackground.setStroke(borderWidth, a.getColor(R.styleable.QMUIRoundButton_qmui_borderColor, 0));
        mBackground.setCornerRadius(a.getDimension(R.styleable.QMUIRoundButton_qmui_radius, 0));
        mRadiusAdjustBounds = a.getBoolean(R.styleable.QMUIRoundButton_qmui_isRadiusAdjustBounds, false);
        // Recycle only after every attribute has been read; the TypedArray must not be used
        // afterwards.
        a.recycle();
        setBackground(mBackground);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Example: a 300 by 100 pixel button gets radius 50, which turns its short ends into
        // semicircles.
        if (mRadiusAdjustBounds) {
            mBackground.setCornerRadius(Math.min(w, h) / 2f);
        }
    }
}
