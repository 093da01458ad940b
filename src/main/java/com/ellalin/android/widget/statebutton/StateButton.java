/*
 * Builds state-dependent backgrounds and text colours from attributes and applies them in the
 * constructor. Each background is a GradientDrawable with the given corner radius, kept in
 * mBackgrounds so that onSizeChanged can reset the radius to half the height when round is set.
 * Pressed and disabled colours fall back to the normal colour.
 */
package com.ellalin.android.widget.statebutton;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.ellalin.android.widget.R;

/**
 * A button whose background and text colours follow its state (normal, pressed, disabled), with
 * rounded corners: the given radius, or half the height when round. Without colour attributes it
 * keeps the look its style gives it.
 */
public class StateButton extends AppCompatButton {
    private final boolean mRound;
    private final float mRadius;
    /**
     * Pressed, disabled and normal shapes, in that order; null when no background colour was
     * given.
     */
    private GradientDrawable[] mBackgrounds;

    public StateButton(Context context) {
        this(context, null);
    }

    public StateButton(Context context, AttributeSet attrs) {
        // Passes the AppCompat button style, so the button looks like a normal button unless
        // colours are set.
        this(context, attrs, androidx.appcompat.R.attr.buttonStyle);
    }

    public StateButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The attributes come from the XML tag and its style only, not from a theme default.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.StateButton);
        mRadius = a.getDimension(R.styleable.StateButton_radius, 0);
        mRound = a.getBoolean(R.styleable.StateButton_round, false);
        if (a.hasValue(R.styleable.StateButton_normalBackgroundColor)) {
            int normal = a.getColor(R.styleable.StateButton_normalBackgroundColor, 0);
            int pressed = a.getColor(R.styleable.StateButton_pressedBackgroundColor, normal);
            int unable = a.getColor(R.styleable.StateButton_unableBackgroundColor, normal);
            // mRadius is already read by now, because shape() uses it.
            mBackgrounds = new GradientDrawable[]{shape(pressed), shape(unable), shape(normal)};
            StateListDrawable background = new StateListDrawable();
            // A StateListDrawable uses the first matching entry, so pressed comes before disabled,
            // and the empty catch-all comes last.
            background.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_pressed}, mBackgrounds[0]);
            background.addState(new int[]{-android.R.attr.state_enabled}, mBackgrounds[1]);
            background.addState(new int[]{}, mBackgrounds[2]);
            setBackground(background);
        }
        if (a.hasValue(R.styleable.StateButton_normalTextColor)) {
            int normal = a.getColor(R.styleable.StateButton_normalTextColor, 0);
            int pressed = a.getColor(R.styleable.StateButton_pressedTextColor, normal);
            int unable = a.getColor(R.styleable.StateButton_unableTextColor, normal);
            // The text colours follow the same order and fallbacks as the background.
            setTextColor(new ColorStateList(new int[][]{
                    {android.R.attr.state_enabled, android.R.attr.state_pressed},
                    {-android.R.attr.state_enabled}, {}}, new int[]{pressed, unable, normal}));
        }
        a.recycle();
    }

    private GradientDrawable shape(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(mRadius);
        return drawable;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Round overrides radius once the height is known; e.g. a height of 48px gives 24px
        // corners, a full pill. This only happens when the background came from colour attributes.
        if (mRound && mBackgrounds != null) {
            for (GradientDrawable drawable : mBackgrounds) {
                drawable.setCornerRadius(h / 2f);
            }
        }
    }
}
