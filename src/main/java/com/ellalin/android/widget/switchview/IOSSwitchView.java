/*
 * Holds the on/off state in mIsOn and the drawn thumb position in mProgress, which an animator
 * moves from 0 to 1 or back. A click calls setOn with animation and notification. setOn updates
 * the state at once, then either animates mProgress or sets it directly. onDraw takes mProgress
 * both for the thumb position and for blending the track colour from grey to green.
 */
package com.ellalin.android.widget.switchview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * An iOS-style on/off switch: a rounded track, green when on, with a white thumb sliding between
 * the ends. A tap flips it and tells the listener.
 */
public class IOSSwitchView extends View {
    private static final int COLOR_ON = 0xFF4CD964;
    private static final int COLOR_OFF = 0xFFE5E5E5;

    private boolean mIsOn;
    /**
     * 0 thumb at the off end, 1 at the on end.
     */
    private float mProgress;
    /**
     * The running animation, if any; it is cancelled before a new one starts.
     */
    private ValueAnimator mAnimator;
    private OnSwitchStateChangeListener mListener;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    public interface OnSwitchStateChangeListener {
        void onStateSwitched(boolean isOn);
    }

    public IOSSwitchView(Context context) {
        this(context, null);
    }

    public IOSSwitchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IOSSwitchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
        setOnClickListener(v -> setOn(!mIsOn, true, true));
    }

    public void setOnSwitchStateChangeListener(OnSwitchStateChangeListener listener) {
        mListener = listener;
    }

    public boolean isOn() {
        return mIsOn;
    }

    /**
     * Switches with animation and tells the listener.
     */
    public void setOn(boolean on) {
        setOn(on, true, true);
    }

    public void setOn(boolean on, boolean animated, boolean notify) {
        // Computed before the assignment so the listener hears only real changes.
        boolean changed = mIsOn != on;
        mIsOn = on;
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        float target = on ? 1f : 0f;
        // Starts from the current mProgress, so reversing mid-slide carries on from where the
        // thumb is. A detached view jumps straight to the end.
        if (animated && isAttachedToWindow()) {
            mAnimator = ValueAnimator.ofFloat(mProgress, target);
            mAnimator.setDuration(200);
            mAnimator.addUpdateListener(animation -> {
                mProgress = (float) animation.getAnimatedValue();
                invalidate();
            });
            mAnimator.start();
        } else {
            mProgress = target;
            invalidate();
        }
        // The listener is told at once, before the animation has ended.
        if (changed && notify && mListener != null) {
            mListener.onStateSwitched(on);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Defaults to 51x31dp; resolveSize honours exact or at-most sizes from the parent.
        setMeasuredDimension(resolveSize((int) (51 * density), widthMeasureSpec),
                resolveSize((int) (31 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float radius = height / 2;
        mRect.set(left, top, left + width, top + height);
        mPaint.setColor(blend(COLOR_OFF, COLOR_ON, mProgress));
        canvas.drawRoundRect(mRect, radius, radius, mPaint);
        // Leaves a ring of track colour around the thumb, at least 1px wide; e.g. a height of 62
        // gives radius 31, inset 3.875 and a thumb radius of 27.125.
        float inset = Math.max(1f, height / 16);
        float thumbRadius = radius - inset;
        // The thumb centre travels width minus height; e.g. width 102 and height 62 move it from
        // left+31 at 0 to left+71 at 1.
        float cx = left + radius + (width - height) * mProgress;
        mPaint.setColor(Color.WHITE);
        canvas.drawCircle(cx, top + radius, thumbRadius, mPaint);
    }

    private static int blend(int from, int to, float ratio) {
        // Linear per channel: ratio 0 gives from, 1 gives to. The result is always fully opaque.
        int r = (int) (Color.red(from) + (Color.red(to) - Color.red(from)) * ratio);
        int g = (int) (Color.green(from) + (Color.green(to) - Color.green(from)) * ratio);
        int b = (int) (Color.blue(from) + (Color.blue(to) - Color.blue(from)) * ratio);
        return Color.rgb(r, g, b);
    }
}
