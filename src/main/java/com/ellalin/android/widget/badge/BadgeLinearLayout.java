/*
 * Draws a badge over this layout's children, in the top-right corner: a dot when no text is set,
 * or the text in a rounded pill. The three public methods only change the two fields below and
 * invalidate, and dispatchDraw reads those fields on every draw.
 */
package com.ellalin.android.widget.badge;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A LinearLayout with a red badge at its top-right corner: a small dot, or a count in a pill.
 */
public class BadgeLinearLayout extends LinearLayout {
    /**
     * Fill colour shared by the dot and the pill.
     */
    private final Paint mBadgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private final float mDensity;
    private boolean mShowBadge;
    private String mBadgeText;

    public BadgeLinearLayout(Context context) {
        this(context, null);
    }

    public BadgeLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BadgeLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        // Density turns the dp offsets in dispatchDraw into pixels.
        mDensity = getResources().getDisplayMetrics().density;
        mBadgePaint.setColor(0xFFF5222D);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        // Scaled density makes the 10sp text follow the user's font-size setting.
        mTextPaint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void showCirclePointBadge() {
        mShowBadge = true;
        mBadgeText = null;
        invalidate();
    }

    public void showTextBadge(String text) {
        mShowBadge = true;
        mBadgeText = text;
        invalidate();
    }

    public void hiddenBadge() {
        mShowBadge = false;
        mBadgeText = null;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children draw first, so the badge painted afterwards sits on top of them.
        super.dispatchDraw(canvas);
        if (!mShowBadge) {
            return;
        }
        float right = getWidth() - 2 * mDensity;
        float top = 2 * mDensity;
        // A null or empty text both give the dot, so showTextBadge("") looks the same as
        // showCirclePointBadge().
        if (TextUtils.isEmpty(mBadgeText)) {
            // At density 2 the radius is 8 px and the inset is 4 px, so the dot is centred at
            // (width - 12, 12).
            float radius = 4 * mDensity;
            canvas.drawCircle(right - radius, top + radius, radius, mBadgePaint);
            return;
        }
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        float height = fm.descent - fm.ascent + 2 * mDensity;
        // A pill is at least as wide as it is tall, so a single character gives a circle and
        // longer text stretches it sideways.
        float width = Math.max(height, mTextPaint.measureText(mBadgeText) + 8 * mDensity);
        mRect.set(right - width, top, right, top + height);
        canvas.drawRoundRect(mRect, height / 2, height / 2, mBadgePaint);
        // Shifting the baseline by the mean of ascent and descent centres the glyphs vertically in
        // the pill.
        canvas.drawText(mBadgeText, mRect.centerX(), mRect.centerY() - (fm.ascent + fm.descent) / 2, mTextPaint);
    }
}
